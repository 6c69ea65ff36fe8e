/*
 * Lists every group's phones in one grid so several can be checked and acted on together.
 * showGroups takes a list of groups, flattens their phones into cloudPhones and starts message 1
 * on refreshHandler; loading begins with presenter.loadGroups in initListeners. The message
 * handler and scroll listener are separate classes given this activity, which keeps the state they
 * can share in package fields: scrollState, the visible range and refreshInterval. Check marks
 * live on the phone objects themselves; updateCheckedState recounts them into the groups, and each
 * action collects the checked phones when clicked. onPause stops all refresh messages and onResume
 * restarts them once phones are loaded.
 */
package com.torvenix.cloudphone.ui.activity.multicontrol;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.base.BamenMvpActivity;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.group.CloudPhoneGroupInfo;
import com.torvenix.cloudphone.data.cloudphone.group.GroupSimpleListInfo;
import com.torvenix.cloudphone.dialog.GroupMoveDialog;
import com.torvenix.cloudphone.dialog.InputDialog;
import com.torvenix.cloudphone.mvp.presenter.MultiControlPresenter;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.RxSchedulers;
import com.torvenix.cloudphone.state.AppState;
import com.torvenix.cloudphone.ui.activity.AppInstallActivity;
import com.torvenix.cloudphone.ui.adapter.group.GroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls many phones at once: the groups to check phones in, a grid of the phones' previews kept
 * fresh every refreshInterval seconds (not while scrolling), and actions on the checked phones:
 * move them to a group, upload a file to them, install local apps on them.
 */
@DarkStatusBarTheme(true)
@Layout(R.layout.activity_multi_control)
public class MultiControlActivity extends BamenMvpActivity<MultiControlPresenter> {

    /**
     * Filled in place by showGroups because the group adapter holds this same list.
     */
    final List<CloudPhoneGroupInfo.ContentBean> groupList = new ArrayList<>();
    /**
     * All groups' phones in group order; the grid shows this list and refreshPreviews indexes it
     * by grid position.
     */
    final List<CloudPhoneInfo.ContentBean> cloudPhones = new ArrayList<>();
    /**
     * Message 1 starts a refresh; showGroups and onResume clear pending ones first so only one
     * chain runs.
     */
    final Handler refreshHandler = new ActivityMessageHandler(this);
    long refreshInterval = AppState.REFRESH_INTERVAL;
    int scrollState;
    int firstVisibleItem;
    /**
     * -1 means no visible range is known yet; refreshPreviews then runs to the end of the list.
     */
    int lastVisibleItem = -1;
    GridLayoutManager layoutManager;
    GroupAdapter groupAdapter;
    public BaseQuickAdapter<CloudPhoneInfo.ContentBean, BaseViewHolder> previewAdapter;
    /**
     * Kept as a field so the confirm lambda can dismiss the dialog it belongs to.
     */
    InputDialog groupNameDialog;
    private TextView checkedText;

    @Override
    public MultiControlPresenter createPresenter() {
        return new MultiControlPresenter();
    }

    @Override
    public void initViews() {
        checkedText = findViewById(R.id.tv_checked_count);
        RecyclerView groups = findViewById(R.id.rv_groups);
        groups.setLayoutManager(new LinearLayoutManager(this));
        groupAdapter = new GroupAdapter(R.layout.item_group_check, groupList);
        groupAdapter.setItemListener(new GroupItemListener(this));
        groups.setAdapter(groupAdapter);

        RecyclerView previews = findViewById(R.id.rv_previews);
        layoutManager = new GridLayoutManager(this, 3);
        previews.setLayoutManager(layoutManager);
        previewAdapter = new BaseQuickAdapter<CloudPhoneInfo.ContentBean, BaseViewHolder>(R.layout.item_phone_preview, cloudPhones) {
            @Override
            protected void convert(BaseViewHolder helper, CloudPhoneInfo.ContentBean item) {
                helper.setText(R.id.tv_preview_name, item.getPhoneId());
                // Any status other than "running" shows as stopped.
                helper.setText(R.id.tv_preview_status, "running".equals(item.getStatus()) ? "运行中" : "已停止");
                // The image loads only once refreshPreviews has stored a screenshot on the phone.
                if (item.getScreenCaptureInfo() != null) {
                    Glide.with(MultiControlActivity.this).load(item.getScreenCaptureInfo().getUrl())
                            .into((ImageView) helper.getView(R.id.iv_preview));
                }
            }
        };
        previews.setAdapter(previewAdapter);
        previews.addOnScrollListener(new ActivityScrollListener(this));
    }

    @Override
    public void initListeners() {
        findViewById(R.id.tv_move_group).setOnClickListener(v -> moveCheckedPhones());
        findViewById(R.id.tv_upload_file).setOnClickListener(v -> openForChecked(MultiControlFileUploadActivity.class));
        findViewById(R.id.tv_install_app).setOnClickListener(v -> openForChecked(AppInstallActivity.class));
        presenter.loadGroups();
    }

    public void showGroups(List<CloudPhoneGroupInfo.ContentBean> groups) {
        groupList.clear();
        groupList.addAll(groups);
        // Both lists are refilled, not replaced, since the adapters were built on these objects.
        cloudPhones.clear();
        for (CloudPhoneGroupInfo.ContentBean group : groups) {
            cloudPhones.addAll(group.getPhoneList());
        }
        updateCheckedState();
        groupAdapter.notifyDataSetChanged();
        previewAdapter.notifyDataSetChanged();
        // Clearing first keeps a single refresh chain when groups arrive again.
        refreshHandler.removeMessages(1);
        refreshHandler.sendEmptyMessage(1);
    }

    /** Each group counts its checked phones and is checked when all of them are. */
    void updateCheckedState() {
        int total = 0;
        for (CloudPhoneGroupInfo.ContentBean group : groupList) {
            int count = 0;
            for (CloudPhoneInfo.ContentBean phone : group.getPhoneList()) {
                count += phone.isChecked() ? 1 : 0;
            }
            group.setCheckCount(count);
            // count > 0 keeps an empty group unchecked, since 0 == 0; with 3 phones, 3 checked
            // gives checked, 2 gives unchecked with checkCount 2.
            group.setChecked(count > 0 && count == group.getPhoneList().size());
            total += count;
        }
        checkedText.setText("已选 " + total + " 台");
    }

    private List<CloudPhoneInfo.ContentBean> checkedPhones() {
        List<CloudPhoneInfo.ContentBean> checked = new ArrayList<>();
        // Grid order, so the first checked phone in the grid becomes openForChecked's
        // "contentBean".
        for (CloudPhoneInfo.ContentBean phone : cloudPhones) {
            if (phone.isChecked()) {
                checked.add(phone);
            }
        }
        return checked;
    }

    /** Requests the screenshots of the visible previews. */
    void refreshPreviews() {
        // End index: the list's end while lastVisibleItem is -1, otherwise clamped to the last
        // index, e.g. last visible 11 with 8 phones gives 7; with no phones it is -1 and the loop
        // is skipped.
        int last = Math.min(lastVisibleItem < 0 ? cloudPhones.size() - 1 : lastVisibleItem, cloudPhones.size() - 1);
        for (int i = firstVisibleItem; i <= last; i++) {
            CloudPhoneInfo.ContentBean phone = cloudPhones.get(i);
            // One screenshot request per visible phone, by its id, on the schedulers from
            // RxSchedulers.
            ApiManager.getInstance().getApi().getScreenCapture(phone.getId())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(result -> {
                        // The result is stored on the phone object and the whole grid redraws;
                        // errors are dropped, so a failed request leaves the old preview.
                        phone.setScreenCaptureInfo(result.getContent());
                        previewAdapter.notifyDataSetChanged();
                    }, throwable -> {
                    });
        }
    }

    /** Position 0 of the picker creates a group for them. */
    private void moveCheckedPhones() {
        List<CloudPhoneInfo.ContentBean> checked = checkedPhones();
        if (checked.isEmpty()) {
            toast("请先选择云手机");
            return;
        }
        List<String> ids = new ArrayList<>();
        for (CloudPhoneInfo.ContentBean phone : checked) {
            // Cloud phone ids, later joined with commas, e.g. "12,15".
            ids.add(String.valueOf(phone.getCloudPhoneId()));
        }
        List<GroupSimpleListInfo.ContentBean> groups = new ArrayList<>();
        // A placeholder with id 0 and no name fills that first position; real groups follow in
        // groupList order.
        groups.add(new GroupSimpleListInfo.ContentBean(0, null));
        for (CloudPhoneGroupInfo.ContentBean group : groupList) {
            groups.add(new GroupSimpleListInfo.ContentBean(group.getId(), group.getName()));
        }
        GroupMoveDialog dialog = new GroupMoveDialog(this, groups, TextUtils.join(",", ids));
        dialog.setListener(new GroupMoveDialog.GroupMoveListener() {
            @Override
            public void onGroupSelected(long id, String phoneIds) {
                presenter.movePhones(phoneIds, id, null);
            }

            @Override
            public void onCreateGroup(String phoneIds) {
                groupNameDialog = new InputDialog(me, "新建分组", "请输入分组名称");
                groupNameDialog.setOnConfirmListener(name -> {
                    // An empty name leaves the dialog open with a toast; a name is passed with id
                    // 0 instead of a group id.
                    if (TextUtils.isEmpty(name)) {
                        toast("分组名称不能为空");
                    } else {
                        groupNameDialog.dismiss();
                        presenter.movePhones(phoneIds, 0, name);
                    }
                });
                groupNameDialog.show();
            }
        });
        dialog.show();
    }

    /** Opens the screen for the checked phones: the first as "contentBean", all by "sInstanceIds". */
    private void openForChecked(Class<?> screen) {
        List<CloudPhoneInfo.ContentBean> checked = checkedPhones();
        if (checked.isEmpty()) {
            toast("请先选择云手机");
            return;
        }
        List<String> instanceIds = new ArrayList<>();
        for (CloudPhoneInfo.ContentBean phone : checked) {
            instanceIds.add(phone.getInstanceId());
        }
        // Both target screens get the same three extras, with the source path fixed to
        // /sdcard/Download.
        startActivity(new Intent(this, screen)
                .putExtra("contentBean", checked.get(0))
                .putExtra("cloudSrcFilePath", "/sdcard/Download")
                .putExtra("sInstanceIds", TextUtils.join(",", instanceIds)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first groups arrive there is nothing to refresh; showGroups starts the chain
        // then.
        if (!cloudPhones.isEmpty()) {
            refreshHandler.removeMessages(1);
            refreshHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onPause() {
        // A null token removes every pending message and callback, so no refresh fires while
        // paused.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }
}
