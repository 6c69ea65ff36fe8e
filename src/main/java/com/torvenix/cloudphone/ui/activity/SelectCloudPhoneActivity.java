/*
 * Lists every phone of every group by its phone id. Tapping one asks the backend to install the
 * file at the passed download URL on it. The list is filled once, from a single group request. A
 * success status closes the screen; any other status shows the backend's message.
 */
package com.torvenix.cloudphone.ui.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.group.CloudPhoneGroupInfo;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the phone on which the cloud disk's file ("downloadUrl") is installed.
 */
@Layout(R.layout.activity_select_cloud_phone)
public class SelectCloudPhoneActivity extends BaseActivity {

    private String downloadUrl;
    /**
     * Kept in the same order as the adapter's rows, so a tapped row's position is also the phone's
     * index here.
     */
    private final List<CloudPhoneInfo.ContentBean> phones = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void initDatas(JumpParameter data) {
        downloadUrl = getIntent().getStringExtra("downloadUrl");
    }

    @Override
    public void initViews() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.lv_phones);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> install(phones.get(position)));
    }

    @Override
    public void setEvents() {
        // An empty keyword asks for all groups. Phones are appended group by group, each to both
        // lists in the same step, which keeps the two aligned. The adapter must already exist when
        // the answer is delivered.
        ApiManager.getInstance().getApi().getGroupList("")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(info -> {
                    for (CloudPhoneGroupInfo.ContentBean group : info.getContent()) {
                        for (CloudPhoneInfo.ContentBean phone : group.getPhoneList()) {
                            phones.add(phone);
                            adapter.add(phone.getPhoneId());
                        }
                    }
                }, throwable -> toast(getString(R.string.network_err)));
    }

    private void install(CloudPhoneInfo.ContentBean phone) {
        ApiManager.getInstance().getApi().installOnPhone(phone.getId(), downloadUrl)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> {
                    // Status 1 means the install was accepted, and the screen closes. Otherwise
                    // the backend's msg is shown and the user can pick another phone.
                    if (result.getStatus() == 1) {
                        toast("已开始安装到" + phone.getPhoneId());
                        finish();
                    } else {
                        toast(result.getMsg());
                    }
                }, throwable -> toast(getString(R.string.network_err)));
    }
}
