package com.torvenix.cloudphone.data.cloudphone;

import com.torvenix.cloudphone.data.DataObject;

/**
 * The promotion to show on the home screen, if any.
 */
public class ActivityContentInfo extends DataObject<ActivityContentInfo.PropagandaInfoBean> {

    public static class PropagandaInfoBean {
        private String popCoverImageUrl;
        private String jumpLink;

        public String getPopCoverImageUrl() {
            return popCoverImageUrl;
        }

        public String getJumpLink() {
            return jumpLink;
        }
    }
}
