/*
 * Reads the newest-version answer into DataObject's frame. VersionInfo holds the code, name,
 * change log, force flag and download URL.
 */
package com.torvenix.cloudphone.data.cloudphone;

import com.torvenix.cloudphone.data.DataObject;

import java.io.Serializable;

/**
 * The app's newest version.
 */
public class UpdateVersionInfo extends DataObject<UpdateVersionInfo.VersionInfo> {

    /**
     * Serializable, so it can be put into an Intent or Bundle as a whole.
     */
    public static class VersionInfo implements Serializable {
        private int versionCode;
        private String versionName;
        private String updateLog;
        /** "1": the update is forced. */
        private String isForceUpdate;
        private String downloadUrl;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUpdateLog() {
            return updateLog;
        }

        public String getIsForceUpdate() {
            return isForceUpdate;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
