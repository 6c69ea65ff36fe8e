/*
 * Lists one phone's authorizations and lets the user answer, from a dialog, the pending ones they
 * received. The refresh handler drives reloading: setEvents sends it message 1, answering re-arms
 * it after 500 ms, and onDestroy clears it. The authorizations list and the adapter's rows are
 * rebuilt together, which keeps a tapped position matched to its authorization.
 */
package com.torvenix.cloudphone.ui.activity.authorize;

import android.app.AlertDialog;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.authorize.AuthorizeInfo;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The authorizations of one phone (the "contentBean" extra), reloaded every 60 s while open; a
 * pending one that the user received is accepted or refused.
 */
@DarkStatusBarTheme(true)
@Layout(R.layout.activity_cloud_phone_authorize)
public class CloudPhoneAuthorizeActivity extends BaseActivity {

    /** The phone whose authorizations are listed (its cloudPhoneId). */
    int requestParam;
    /**
     * Message 1 is the only message this class sends to it.
     */
    final Handler refreshHandler = new AuthorizeRefreshHandler(this);
    final List<AuthorizeInfo.ContentBean> authorizations = new ArrayList<>();
    private ArrayAdapter<String> rows;

    @Override
    public void initDatas(JumpParameter data) {
        CloudPhoneInfo.ContentBean phone = getIntent().getParcelableExtra("contentBean");
        requestParam = phone.getCloudPhoneId();
    }

    @Override
    public void initViews() {
        ListView list = findViewById(R.id.lv_authorize);
        rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(rows);
        list.setOnItemClickListener((parent, view, position, id) -> answer(authorizations.get(position)));
    }

    @Override
    public void setEvents() {
        refreshHandler.sendEmptyMessage(1);
    }

    void requestData(int cloudPhoneId) {
        // Sends an empty direction with this phone's id. Both lists are cleared and refilled in
        // the same callback, which keeps row positions aligned with authorizations. On failure the
        // previous rows stay.
        ApiManager.getInstance().getApi().getAuthorizations("", cloudPhoneId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(info -> {
                    authorizations.clear();
                    authorizations.addAll(info.getContent());
                    rows.clear();
                    for (AuthorizeInfo.ContentBean authorization : authorizations) {
                        rows.add(authorization.describe());
                    }
                }, throwable -> toast(getString(R.string.network_err)));
    }

    /** A pending authorization the user received is accepted (2) or refused (3). */
    private void answer(AuthorizeInfo.ContentBean authorization) {
        // Tapping any other row, such as one the user gave or one no longer pending, does nothing.
        if (!"pending".equals(authorization.getStatus()) || !"received".equals(authorization.getDirection())) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(authorization.getUserName() + "将" + authorization.getPhoneName() + "授权给您")
                .setItems(new String[]{"接受", "拒绝"}, (dialog, which) -> {
                    // The first item (0) accepts with type 2, and the second refuses with type 3.
                    // Any queued reload is dropped and a new one is sent 500 ms later instead.
                    AuthorizeUtils.authorizeCloudPhone(this, authorization.getId(), which == 0 ? 2 : 3);
                    refreshHandler.removeMessages(1);
                    refreshHandler.sendEmptyMessageDelayed(1, 500);
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        // Drops every queued message, so the handler does not act on this activity once it is
        // destroyed.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
