/*
 * Binds an upload task row; the action text is the state UploadItemChildClickListener acts on when
 * the button is tapped.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;

/**
 * An upload task with its progress; its button retries a failed task or removes a finished one.
 */
class UploadTaskAdapter extends BaseQuickAdapter<FileUploadEntity, BaseViewHolder> {
    final FileDiskUploadActivity activity;

    UploadTaskAdapter(FileDiskUploadActivity activity, int layoutResId) {
        super(layoutResId);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, FileUploadEntity item) {
        // Whole percent with the total floored at 1 against division by zero: 250 of 1000 gives
        // 25, and a total of 0 with progress 0 gives 0.
        int percent = (int) (item.getCurrentProgress() * 100 / Math.max(1, item.getTotalProgress()));
        ((ImageView) helper.getView(R.id.iv_icon)).setImageDrawable(item.getDrawable());
        helper.setText(R.id.tv_app_name, item.getAppName());
        ((ProgressBar) helper.getView(R.id.progressBar)).setProgress(percent);
        helper.setText(R.id.tv_progress, item.isFailed() ? "上传失败" : percent + "%");
        // Failed comes first, so a failed task offers retry even at 100 percent.
        helper.setText(R.id.tv_action, item.isFailed() ? "重试" : percent >= 100 ? "移除" : "上传中");
        // Routes taps on the action text to the adapter's child-click listener.
        helper.addOnClickListener(R.id.tv_action);
    }
}
