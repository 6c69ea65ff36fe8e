/*
 * Binds download record rows by passing each record's name, progress, total and failed flag to
 * FileUploadRecordAdapter.bindRecord, so both record lists compute percent and status the same way
 * and need the same view ids in their row layouts.
 */
package com.torvenix.cloudphone.ui.activity.filemanager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.data.cloudphone.FileDownloadEntity;

import java.util.List;

/**
 * A download record: the file, its progress and its state.
 */
class FileDownloadRecordAdapter extends BaseQuickAdapter<FileDownloadEntity, BaseViewHolder> {
    final FileDownloadRecordActivity activity;

    FileDownloadRecordAdapter(FileDownloadRecordActivity activity, int layoutResId, List<FileDownloadEntity> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, FileDownloadEntity item) {
        FileUploadRecordAdapter.bindRecord(helper, item.getFileName(), item.getCurrentProgress(),
                item.getTotalProgress(), item.isFailed());
    }
}
