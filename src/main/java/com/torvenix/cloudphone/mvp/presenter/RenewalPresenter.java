/*
 * Loads the groups for the renewal screen through the shared ApiService. It passes either the
 * whole answer or the failure to the view, and drops both when no view is attached.
 */
package com.torvenix.cloudphone.mvp.presenter;

import com.torvenix.cloudphone.base.BasePresenter;
import com.torvenix.cloudphone.mvp.contract.CloudPhoneContract;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.RxSchedulers;

public class RenewalPresenter extends BasePresenter<CloudPhoneContract.View2> {

    /** The groups with their phones whose name contains the keyword. */
    public void loadGroupList(String keyword) {
        ApiManager.getInstance().getApi().getGroupList(keyword)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(info -> {
                    if (view != null) {
                        view.showGroups(info);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(throwable);
                    }
                });
    }
}
