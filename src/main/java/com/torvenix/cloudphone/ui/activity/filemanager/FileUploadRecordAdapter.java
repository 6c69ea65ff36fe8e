/*
 * Binds upload record rows; its static bindRecord holds the row logic and the download record
 * adapter calls it too, so a change there shows in both lists.
 */
package com.torvenix.cloudphone.ui.activity.filemanager;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;

import java.util.List;

/**
 * An upload record: the file, its progress and its state.
 */
class FileUploadRecordAdapter extends BaseQuickAdapter<FileUploadEntity, BaseViewHolder> {
    final FileUploadRecordActivity activity;

    FileUploadRecordAdapter(FileUploadRecordActivity activity, int layoutResId, List<FileUploadEntity> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, FileUploadEntity item) {
        bindRecord(helper, item.getFileName(), item.getCurrentProgress(), item.getTotalProgress(), item.isFailed());
    }

    /** Shared by the download records: name, progress bar and "n%", "失败" or "已完成". */
    static void bindRecord(BaseViewHolder helper, String name, long current, long total, boolean failed) {
        // Whole percent with the total floored at 1: 512 of 2048 gives 25, and a total of 0 with
        // current 0 gives 0.
        int percent = (int) (current * 100 / Math.max(1, total));
        helper.setText(R.id.tv_file_name, name);
        ((ProgressBar) helper.getView(R.id.progressBar)).setProgress(percent);
        // Failed wins; otherwise 100 or more reads as done, else the number with a percent sign.
        helper.setText(R.id.tv_status, failed ? "失败" : percent >= 100 ? "已完成" : percent + "%");
    }
}
