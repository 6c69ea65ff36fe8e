/*
 * Sends an authorization code to the backend and hands the answer to the view. A request error is
 * reported as a null result rather than through onError, and the loading indicator is hidden in
 * both cases.
 */
package com.torvenix.cloudphone.mvp.presenter;

import com.torvenix.cloudphone.base.BasePresenter;
import com.torvenix.cloudphone.mvp.contract.authorize.AuthorizeView;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.RxSchedulers;

public class AuthorizePresenter extends BasePresenter<AuthorizeView> {

    /** Redeems an authorization code: a valid one gives the user its phone. */
    public void findAuthorize(String code) {
        view.showLoading();
        ApiManager.getInstance().getApi().findAuthorize(code)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> {
                    // view is checked because it may be null by the time the response arrives; the
                    // result is then dropped.
                    if (view != null) {
                        view.hideLoading();
                        view.onAuthorizeResult(result);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.hideLoading();
                        view.onAuthorizeResult(null);
                    }
                });
    }
}
