package com.torvenix.cloudphone.mvp.contract;

import com.uber.autodispose.AutoDisposeConverter;

public interface UploadContract {

    /** The uploading side: told when uploading starts, stops or fails. */
    interface View {
        void onStart();

        void onStop();

        void onError(Throwable throwable);

        <T> AutoDisposeConverter<T> autoDisposeScope();
    }
}
