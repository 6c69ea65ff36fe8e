package com.torvenix.cloudphone.mvp.contract.authorize;

import com.torvenix.cloudphone.data.DataObject;

/** The screen that redeems an authorization code. */
public interface AuthorizeView {
    /** The backend's answer, or null when it could not be reached. */
    void onAuthorizeResult(DataObject result);

    void showLoading();

    void hideLoading();

    void onError(Throwable throwable);
}
