/*
 * Shows the running cloud-disk upload tasks. The handler is built at construction with an
 * UploadRefreshCallback, and initViews sends it a first message 1 after 600 ms, then shows the
 * loading state until that callback acts. The adapter starts with no list, and taps on child views
 * of a row go to UploadItemChildClickListener. onDestroy removes every pending message before
 * unbinding, so no scheduled refresh runs against cleared views.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import android.os.Handler;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;
import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.shehuan.statusview.StatusView;

/**
 * 云盘上传列表
 */
@DarkStatusBarTheme(true)
@Layout(R.layout.activity_file_disk_upload)
public class FileDiskUploadActivity extends BaseActivity {

    @BindView(R.id.status_view_message)
    StatusView statusView;

    @BindView(R.id.recyclerview_file)
    RecyclerView recyclerView;

    private Unbinder unbinder;

    BaseQuickAdapter<FileUploadEntity, BaseViewHolder> adapter;

    @Override
    public void initDatas(JumpParameter parameter) {
    }

    /**
     * Built with the Handler(Callback) constructor, so it uses the looper of the thread that
     * creates the activity.
     */
    final Handler handler = new Handler(new UploadRefreshCallback(this));

    @Override
    public void initViews() {
        unbinder = ButterKnife.bind(this);
        // The what value 1 is the message delivered to the callback after 600 ms.
        handler.sendEmptyMessageDelayed(1, 600);
        statusView.showLoadingView();
        statusView.setOnEmptyViewConvertListener(holder -> {
            TextView tv = holder.getView(R.id.tv_empty);
            tv.setText("没有正在上传的任务了");
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No list is passed here, so the rows come from whatever the adapter is given later.
        adapter = new UploadTaskAdapter(this, R.layout.item_cloud_disk_process);
        adapter.setOnItemChildClickListener(new UploadItemChildClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setEvents() {
    }

    @Override
    protected void onDestroy() {
        /* 移除定时任务 */
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        super.onDestroy();
    }
}
