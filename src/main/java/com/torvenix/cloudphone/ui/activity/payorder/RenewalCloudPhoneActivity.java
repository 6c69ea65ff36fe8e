/*
 * Lets the user pick cloud phones to renew, then opens PurchaseCloudPhoneActivity1 with the
 * choice. initData reads the preselection and requests the group list, and showGroups builds an
 * expiring-soon group in front of the real groups with only the preselected phone checked. Each
 * checkbox change reruns updateSelectionSummary, and the pay button collects the checked phone
 * ids. A PayResultSuccessEvent closes the screen.
 */
package com.torvenix.cloudphone.ui.activity.payorder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.base.BamenMvpActivity;
import com.torvenix.cloudphone.mvp.contract.CloudPhoneContract;
import com.torvenix.cloudphone.mvp.presenter.RenewalPresenter;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.group.CloudPhoneGroupInfo;
import com.torvenix.cloudphone.data.event.PayResultSuccessEvent;
import com.torvenix.cloudphone.ui.adapter.CloudPhoneGroupAdapter;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.shehuan.statusview.StatusView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_renewal_select_phone)
public class RenewalCloudPhoneActivity extends BamenMvpActivity<RenewalPresenter> implements CloudPhoneContract.View2 {

    @BindView(R.id.expandableListView)      ExpandableListView     expandableListView;
    @BindView(R.id.status_view_group)       StatusView             statusViewGroup;
    @BindView(R.id.tv_devices_select)       TextView               devicesSelectTv;

    /**
     * Holds the expiring group at index 0 followed by the response's groups. showGroups clears and
     * refills this same list rather than replacing it.
     */
    private List<CloudPhoneGroupInfo.ContentBean> groups;
    private CloudPhoneGroupAdapter groupAdapter;

    /**
     * Zero means nothing is chosen. After any checkbox change this holds the billing id of the
     * last checked phone visited.
     */
    private int selectedCycleId;
    /**
     * This is the caller's preselected phone, used only by showGroups to set the initial check
     * state.
     */
    private int selectedPhoneId;

    @Override
    public void initData(JumpParameter intentData) {
        // Missing extras read as 0, which onClick treats as no selection.
        selectedCycleId = getIntent().getIntExtra("reNewalCycleId", 0);
        selectedPhoneId = getIntent().getIntExtra("reNewalPhoneId", 0);

        statusViewGroup.showLoadingView();

        groups = new ArrayList<>();
        presenter.loadGroupList("");
    }

    @Override
    public void initListeners() {
        // Relies on groups having already been created by initData.
        groupAdapter = new CloudPhoneGroupAdapter(this, groups);
        groupAdapter.setSelectedCycleId(selectedCycleId);
        groupAdapter.setOnChildCheckedListener((groupPosition, childPosition, isChecked) -> {
            // A phone in the expiring group is the same object as in its real group, so checking
            // it in either place checks it in both.
            groups.get(groupPosition).getPhoneList().get(childPosition).setChecked(isChecked);
            updateSelectionSummary();
            // updateSelectionSummary may have changed selectedCycleId, so the adapter gets the new
            // value before it redraws.
            groupAdapter.setSelectedCycleId(selectedCycleId);
            groupAdapter.notifyDataSetChanged();
        });
        expandableListView.setAdapter(groupAdapter);

        statusViewGroup.setOnEmptyViewConvertListener(helper -> {
            ImageView ivDefault = (ImageView) helper.getView(R.id.iv_default);
            Glide.with(me).load(R.mipmap.ic_def_home_group).into(ivDefault);
            TextView tvEmpty = (TextView) helper.getView(R.id.tv_empty);
            tvEmpty.setText("未找到设备");
        });
        statusViewGroup.setOnErrorViewConvertListener(helper -> helper.getView(R.id.tv_retry).setOnClickListener(v -> {
            statusViewGroup.showLoadingView();
            presenter.loadGroupList("");
        }));
    }

    @OnClick(R.id.textview_pay)
    public void onClick(View v) {
        if (v.getId() == R.id.textview_pay) {

            if (selectedCycleId == 0) {
                toast((Object) "请选择要续费的设备");
                return;
            }

            // Collects the ids of the checked cloud phones, each followed by a comma. For example,
            // checking phones 12 and 34 gives "12,34,".
            StringBuilder selectedBillingId = new StringBuilder();

            // The "expiring soon" group (id 1001) only repeats phones of the real groups
            for (int i = 0; i < groups.size(); i++) {
                List<CloudPhoneInfo.ContentBean> phones = groups.get(i).getPhoneList();
                if (1001 == groups.get(i).getId() || null == phones) continue;
                for (int j = 0; j < phones.size(); j++) {
                    CloudPhoneInfo.ContentBean phoneInfo = phones.get(j);
                    if (!phoneInfo.isChecked()) continue;
                    selectedBillingId.append(phoneInfo.getCloudPhoneId());
                    selectedBillingId.append(",");
                }
            }

            String ids = selectedBillingId.toString();
            if (TextUtils.isEmpty(ids)) {
                toast((Object) "请选择要续费的设备");
                return;
            }
            Intent intent = new Intent(me, PurchaseCloudPhoneActivity1.class);
            intent.putExtra("isReNewal", true);
            intent.putExtra("reNewalCycleId", selectedCycleId);
            // ids is non-empty here, so dropping its last character removes only the trailing
            // comma, turning "12,34," into "12,34".
            intent.putExtra("reNewalPhoneIds", ids.substring(0, ids.length() - 1));
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccessEventBus(PayResultSuccessEvent info) {
        // Closes this screen when a payment success is posted, with delivery on the main thread.
        finish();
    }

    @Override
    public RenewalPresenter createPresenter() {
        return new RenewalPresenter();
    }

    @Override
    public void showGroups(CloudPhoneGroupInfo giftInfo) {
        // Null, missing or empty content shows the empty view and clears whatever was listed
        // before.
        if (null == giftInfo || null == giftInfo.getContent() || giftInfo.getContent().size() <= 0) {
            statusViewGroup.showEmptyView();
            groups.clear();
            groupAdapter.notifyDataSetChanged();
            return;
        }

        List<CloudPhoneInfo.ContentBean> expirePhones = new ArrayList<>();

        // This synthetic group, with id 1001, reuses phone objects from the real groups. onClick
        // and updateSelectionSummary skip id 1001 in their totals so those phones are not counted
        // twice.
        CloudPhoneGroupInfo.ContentBean expireGroup = new CloudPhoneGroupInfo.ContentBean();
        expireGroup.setPhoneList(expirePhones);
        expireGroup.setId(1001);
        expireGroup.setName("即将到期");

        List<CloudPhoneGroupInfo.ContentBean> realGroups = new ArrayList<>();
        // Index of the group to expand: the one holding the preselected phone
        int openIndex = 0;
        for (int i = 0; i < giftInfo.getContent().size(); i++) {
            CloudPhoneGroupInfo.ContentBean group = giftInfo.getContent().get(i);
            // Groups with a negative id are left out, and each one before the preselected group
            // shifts its position back by one. Example: ids [-1, 5, 7] with the preselected phone in
            // group 7 (i = 2) give -1 + 2 + 1 = 2, which is group 7 after the leading expiring group.
            // With no preselection the value stays at or below 0; once found it is at least 1.
            if (group.getId() < 0) {
                if (openIndex <= 0) openIndex--;
                continue;
            }

            if (null != group.getPhoneList()) {
                // The size is recorded so updateSelectionSummary can tell when every phone in the
                // group is checked.
                group.setListSize(group.getPhoneList().size());
                Collections.sort(group.getPhoneList(), (s1, s2) -> s1.getEndTime().compareTo(s2.getEndTime()));
                for (CloudPhoneInfo.ContentBean phone : group.getPhoneList()) {
                    // Every phone's checked flag is reset on each load, so only the preselected
                    // phone starts checked.
                    phone.setChecked(phone.getCloudPhoneId() == selectedPhoneId);
                    if (phone.getCloudPhoneId() == selectedPhoneId) group.setCheckCount(1);
                    if (TextUtils.isEmpty(phone.getRemainTimeStr())) continue;
                    // Phones with less than three days left also go into the "expiring soon" group
                    if (phone.getRemainTimeStr().contains("天")) {
                        // The text before the first 天 is parsed as a day count, so "2天" goes in
                        // and "5天" is skipped. Text without 天 skips this check and goes straight
                        // in.
                        String dayStr = phone.getRemainTimeStr().split("天")[0];
                        int day = Integer.parseInt(dayStr);
                        if (day >= 3) continue;
                    }
                    expirePhones.add(phone);
                    if (phone.getCloudPhoneId() == selectedPhoneId) expireGroup.setCheckCount(1);
                }
            }
            if (group.getCheckCount() == 1) {
                openIndex += i + 1;
            }
            realGroups.add(group);
        }

        // Expiring phones are gathered group by group, then sorted again as one list by end time.
        Collections.sort(expirePhones, (s1, s2) -> s1.getEndTime().compareTo(s2.getEndTime()));

        expireGroup.setListSize(expirePhones.size());

        statusViewGroup.showContentView();
        if (selectedCycleId > 0) devicesSelectTv.setText("已选择1台设备");
        groups.clear();
        groups.add(expireGroup);
        groups.addAll(realGroups);
        groupAdapter.notifyDataSetChanged();
        // With no negative ids and no preselection, openIndex stays 0 and the expiring group
        // opens. A negative value expands nothing.
        if (openIndex >= 0 && openIndex < groups.size()) expandableListView.expandGroup(openIndex);
    }

    /**
     * Recounts checked phones per group and overall, leaving the expiring group out of the overall
     * total. For example, a checked phone that also sits in the expiring group gives both groups a
     * check count of 1 but adds only 1 to the device count.
     */
    private void updateSelectionSummary() {
        int orderCount = 0;
        int selectedBillingId = 0;
        for (CloudPhoneGroupInfo.ContentBean contentBean: groups) {
            List<CloudPhoneInfo.ContentBean> phones = contentBean.getPhoneList();
            int checkCount = 0;
            if (null != phones) {
                for (CloudPhoneInfo.ContentBean phone : phones)
                    if (phone.isChecked()) {
                        // This is overwritten for each checked phone, so the result is the billing
                        // id of the last one visited, or 0 if none is checked.
                        selectedBillingId = phone.getBillingId();
                        checkCount++;
                    }
            }
            contentBean.setCheckCount(checkCount);
            if (1001 != contentBean.getId()) orderCount += checkCount;
            // A group is marked checked only when its checked count equals its recorded list size.
            contentBean.setChecked(checkCount == contentBean.getListSize());
        }
        selectedCycleId = selectedBillingId;
        devicesSelectTv.setText("已选择" + orderCount + "台设备");
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable throwable) {
        // the only request is the group list: its error view offers the retry
        statusViewGroup.showErrorView();
    }
}
