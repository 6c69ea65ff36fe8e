/*
 * Receives the result of the backend file-sync request made after a successful upload; both
 * outcomes are only logged, so a sync failure leaves the stored record and the upload queue
 * unchanged.
 */
package com.torvenix.cloudphone.ui.service;

import android.util.Log;

import com.cyjh.ddysdk.ddyobs.ObsContract;
import com.cyjh.ddysdk.ddyobs.bean.response.FileSyncInfoResponse;

class FileSyncCallback implements ObsContract.Callback<FileSyncInfoResponse> {

    final UploadResultCallback uploadResultCallback;

    FileSyncCallback(UploadResultCallback uploadResultCallback) {
        this.uploadResultCallback = uploadResultCallback;
    }

    @Override
    public void onSuccess(FileSyncInfoResponse fileSyncInfoResponse) {
        Log.d("obsFileSync" , "onSuccess");
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        Log.d("obsFileSync" , "onFail" +errorMsg);
    }
}
