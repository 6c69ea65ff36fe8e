package com.torvenix.cloudphone.mvp.contract;

public interface FileUploadContract {

    /** A screen that picks a local file to upload to phones. */
    interface UploadView {
        void showLoading();

        void hideLoading();

        void onError(Throwable throwable);
    }
}
