/*
 * Reads a folder listing into DataObject's frame. Each FileBean names one entry by name and full
 * path, and dir tells folders from files.
 */
package com.torvenix.cloudphone.data.cloudphone;

import com.torvenix.cloudphone.data.DataObject;

import java.util.List;

/**
 * The entries of a folder on a phone.
 */
public class CloudPhoneFileInfo extends DataObject<List<CloudPhoneFileInfo.FileBean>> {

    public static class FileBean {
        private String name;
        private String path;
        private boolean dir;
        /**
         * A long, so sizes beyond Integer.MAX_VALUE fit.
         */
        private long size;
        private String downloadUrl;

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public boolean isDir() {
            return dir;
        }

        public long getSize() {
            return size;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
