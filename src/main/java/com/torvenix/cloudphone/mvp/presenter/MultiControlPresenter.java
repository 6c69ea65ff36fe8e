/*
 * Serves the multi-control screen. loadGroups fetches every group with an empty keyword, and
 * refreshCloudPhones copies fresh states onto the phone items already shown. renameGroup,
 * deleteGroup and movePhones all go through change, which toasts the outcome and reloads the
 * groups. Request failures show a network error toast, except state refreshes, which fail
 * silently.
 */
package com.torvenix.cloudphone.mvp.presenter;

import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.base.BasePresenter;
import com.torvenix.cloudphone.data.DataObject;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.ApiService;
import com.torvenix.cloudphone.network.RxSchedulers;
import com.torvenix.cloudphone.ui.activity.multicontrol.MultiControlActivity;

import java.util.List;

import io.reactivex.Observable;

/**
 * Multi-control's requests: the groups, the phones' states, and changes to the groups.
 */
public class MultiControlPresenter extends BasePresenter<MultiControlActivity> {

    private final ApiService api = ApiManager.getInstance().getApi();

    public void loadGroups() {
        api.getGroupList("")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(info -> {
                    // A non-1 status is dropped with no message to the user.
                    if (view != null && info.getStatus() == 1) {
                        view.showGroups(info.getContent());
                    }
                }, this::onError);
    }

    /** Takes the phones' current states (ids: their cloudPhoneIds joined by commas). */
    public void refreshCloudPhones(List<CloudPhoneInfo.ContentBean> phones, String ids) {
        api.getPhoneStates(ids)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(states -> {
                    // Each returned state is compared with every phone by cloudPhoneId; a phone
                    // with no matching state keeps its old status, and the items change even when
                    // the view is gone.
                    for (CloudPhoneInfo.ContentBean state : states.getContent()) {
                        for (CloudPhoneInfo.ContentBean phone : phones) {
                            if (phone.getCloudPhoneId() == state.getCloudPhoneId()) {
                                phone.setStatus(state.getStatus());
                            }
                        }
                    }
                    if (view != null) {
                        view.previewAdapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                });
    }

    public void renameGroup(long id, String name) {
        change(api.renameGroup(id, name));
    }

    public void deleteGroup(long id) {
        change(api.deleteGroup(id));
    }

    /** groupId 0 creates a group named name for them. */
    public void movePhones(String ids, long groupId, String name) {
        change(api.movePhones(ids, groupId, name));
    }

    /**
     * Shared by the three group changes: each result is toasted, then the groups are reloaded.
     */
    private void change(Observable<DataObject> request) {
        request.compose(RxSchedulers.applySchedulers())
                .subscribe(result -> {
                    if (view != null) {
                        view.toast(result.getStatus() == 1 ? "操作成功" : result.getMsg());
                        // The reload follows any status, so the list is refreshed after a rejected
                        // change too, but only while the view is attached.
                        loadGroups();
                    }
                }, this::onError);
    }

    private void onError(Throwable throwable) {
        if (view != null) {
            // Every failure shows the same network error text, whatever the throwable.
            view.toast(view.getString(R.string.network_err));
        }
    }
}
