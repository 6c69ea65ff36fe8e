/*
 * Reads the disk-capacity answer into DataObject's frame. All three values stay strings as sent.
 */
package com.torvenix.cloudphone.data.cloudphone;

import com.torvenix.cloudphone.data.DataObject;

/**
 * The cloud disk's capacity: used, maximum and the share used ("37.5%").
 */
public class CloudDiskInfo extends DataObject<CloudDiskInfo.ContentBean> {

    public static class ContentBean {
        private String currentCapacity;
        private String maxCapacity;
        /**
         * Kept as text, so the percent sign stays in the value, as in "37.5%".
         */
        private String usageRate;

        public String getCurrentCapacity() {
            return currentCapacity;
        }

        public String getMaxCapacity() {
            return maxCapacity;
        }

        public String getUsageRate() {
            return usageRate;
        }
    }
}
