/*
 * Reads a file page into DataObject's frame, whose content is a list of ContentDTO. Each entry
 * carries its id, a download URL and its app data as raw JSON in fileProperty.
 */
package com.torvenix.cloudphone.data.cloudphone;

import com.torvenix.cloudphone.data.DataObject;

import java.util.List;

/**
 * A page of the cloud disk's files.
 */
public class CloudDiskListInfo extends DataObject<List<CloudDiskListInfo.ContentDTO>> {

    public static class ContentDTO {
        private long id;
        /** The file's CloudPhoneProperty as JSON. */
        private String fileProperty;
        private String downloadUrl;
        /**
         * Transient, so Gson and Java serialization skip it. It stays null until setProperty is
         * called and is not derived from fileProperty by this class.
         */
        private transient CloudPhoneProperty property;

        public long getId() {
            return id;
        }

        public String getFileProperty() {
            return fileProperty;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public CloudPhoneProperty getProperty() {
            return property;
        }

        public void setProperty(CloudPhoneProperty property) {
            this.property = property;
        }
    }
}
