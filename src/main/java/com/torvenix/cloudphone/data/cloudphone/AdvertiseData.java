package com.torvenix.cloudphone.data.cloudphone;

import com.torvenix.cloudphone.data.DataObject;

/**
 * A config entry of the backend: content.value is its value, for the advertise entry a JSON
 * ValueBean.
 */
public class AdvertiseData extends DataObject<AdvertiseData.ContentBean> {

    public static class ContentBean {
        private String value;

        public String getValue() {
            return value;
        }

        public static class ValueBean {
            private int display_ads;
            private ActionBean action;

            public int getDisplay_ads() {
                return display_ads;
            }

            public ActionBean getAction() {
                return action;
            }

            public static class ActionBean {
                private String icon;

                public String getIcon() {
                    return icon;
                }
            }
        }
    }
}
