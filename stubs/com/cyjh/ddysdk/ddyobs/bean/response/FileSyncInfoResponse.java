// Stand-in for the cyjh OBS helper's sync answer (not served).
package com.cyjh.ddysdk.ddyobs.bean.response;

public class FileSyncInfoResponse {
    public final String objectKey;

    public FileSyncInfoResponse(String objectKey) {
        this.objectKey = objectKey;
    }
}
