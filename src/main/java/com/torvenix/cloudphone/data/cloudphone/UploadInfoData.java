package com.torvenix.cloudphone.data.cloudphone;

import com.torvenix.cloudphone.data.DataObject;

/**
 * Where apps are uploaded to the cloud disk.
 */
public class UploadInfoData extends DataObject<UploadInfoData.ContentBean> {

    public static class ContentBean {
        private String uploadUrl;

        public String getUploadUrl() {
            return uploadUrl;
        }
    }
}
