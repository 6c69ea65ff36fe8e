/*
 * Runs the home screen's requests and reports back to HomeFragment. list flattens the groups'
 * phones into one list and stores both in AppState before showing them. Screenshot results are
 * written into the phone item and the adapter refreshed, and a rename shows its outcome and
 * reloads. Request errors share one handler that shows a network error toast. Responses check view
 * for null before using it, but requestScreenCapture updates the phone item either way.
 */
package com.torvenix.cloudphone.mvp.presenter;

import android.content.Context;

import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.base.BasePresenter;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.group.CloudPhoneGroupInfo;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.ApiService;
import com.torvenix.cloudphone.network.RxSchedulers;
import com.torvenix.cloudphone.state.AppState;
import com.torvenix.cloudphone.ui.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab's requests: the phone list, screenshots, renaming and the device options.
 */
public class CloudPhoneControlPresenter extends BasePresenter<HomeFragment> {

    private final ApiService api = ApiManager.getInstance().getApi();

    /** Loads the groups with their phones matching the keyword into AppState and the view. */
    public void list(String keyword) {
        api.getGroupList(keyword)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(info -> {
                    if (view == null) {
                        return;
                    }
                    view.hideLoading();
                    // Status 1 is success; any other status shows the backend's message and leaves
                    // AppState unchanged.
                    if (info.getStatus() != 1) {
                        view.showToast(info.getMsg());
                        return;
                    }
                    // Flattening keeps group order: groups holding 2 and 3 phones give a list of
                    // 5, the first group's phones first.
                    List<CloudPhoneInfo.ContentBean> phones = new ArrayList<>();
                    for (CloudPhoneGroupInfo.ContentBean group : info.getContent()) {
                        phones.addAll(group.getPhoneList());
                    }
                    AppState.groupList = info.getContent();
                    AppState.cloudPhoneList = phones;
                    view.showPhones(info.getContent(), phones);
                }, this::onError);
    }

    public void requestScreenCapture(CloudPhoneInfo.ContentBean phone) {
        api.getScreenCapture(phone.getId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> {
                    // The loading flag is cleared on success, failed status and request error
                    // alike; a non-1 status keeps the phone's previous screenshot info.
                    phone.setShowLoading(false);
                    if (result.getStatus() == 1) {
                        phone.setScreenCaptureInfo(result.getContent());
                    }
                    if (view != null) {
                        view.phoneAdapter.notifyDataSetChanged();
                    }
                }, throwable -> phone.setShowLoading(false));
    }

    /** groupIndex -1: the phone is renamed wherever it is listed. */
    public void renameDevice(int groupIndex, String name, long id) {
        // groupIndex is not used here; whatever the status, the view reloads afterwards.
        api.renamePhone(id, name)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> {
                    if (view != null) {
                        view.showToast(result.getStatus() == 1 ? "修改成功" : result.getMsg());
                        view.reload();
                    }
                }, this::onError);
    }

    public void requestDeviceOptions(Context context, CloudPhoneInfo.ContentBean phone) {
        if (view != null) {
            view.hideLoading();
            // No request is made: the menu is built from AppState and shown at once.
            view.showDeviceOptions(phone, AppState.buildMenu(context));
        }
    }

    private void onError(Throwable throwable) {
        if (view != null) {
            view.hideLoading();
            // Every failure shows the same network error text, whatever the throwable.
            view.showToast(view.getString(R.string.network_err));
        }
    }
}
