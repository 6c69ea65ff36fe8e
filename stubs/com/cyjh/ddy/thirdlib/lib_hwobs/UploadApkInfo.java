// Stand-in for the cyjh OBS helper's upload answer (not served).
package com.cyjh.ddy.thirdlib.lib_hwobs;

public class UploadApkInfo {
    private final String objectKey;

    public UploadApkInfo(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
