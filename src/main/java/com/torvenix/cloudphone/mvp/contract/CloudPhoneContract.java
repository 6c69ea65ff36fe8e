package com.torvenix.cloudphone.mvp.contract;

import com.torvenix.cloudphone.data.cloudphone.group.CloudPhoneGroupInfo;

public interface CloudPhoneContract {

    /** A screen listing the user's phones by group. */
    interface View2 {
        void showGroups(CloudPhoneGroupInfo groups);

        void showLoading();

        void hideLoading();

        void onError(Throwable throwable);
    }
}
