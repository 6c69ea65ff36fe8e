// Stand-in for the cyjh OBS upload helper's callbacks (not served).
package com.cyjh.ddysdk.ddyobs;

public interface ObsContract {

    interface UploadCallback<T> {
        void onSuccess(T result);

        void onFail(long sent, int errorCode, String errorMsg);

        void onCancel(long sent);
    }

    interface Callback<T> {
        void onSuccess(T result);

        void onFail(int errorCode, String errorMsg);
    }
}
