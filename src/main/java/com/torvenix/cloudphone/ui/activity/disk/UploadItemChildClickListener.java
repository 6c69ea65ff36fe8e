/*
 * Handles the action button of an upload row, reading AppState.uploadFiles by adapter position, so
 * that list must be the adapter's data in the same order. A task still running is left alone.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;
import com.torvenix.cloudphone.state.AppState;
import com.torvenix.cloudphone.ui.service.UploadServiceNew;

/**
 * A failed task is queued again; a finished one leaves the list.
 */
class UploadItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final FileDiskUploadActivity activity;

    UploadItemChildClickListener(FileDiskUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FileUploadEntity task = AppState.uploadFiles.get(position);
        if (task.isFailed()) {
            task.setFailed(false);
            // Progress goes back to 0, then the upload service is started again.
            task.setCurrentProgress(0);
            activity.startService(new Intent(activity, UploadServiceNew.class));
        } else if (task.getCurrentProgress() >= task.getTotalProgress()) {
            AppState.uploadFiles.remove(position);
        }
        // Pending refreshes are dropped and one runs now, so the list redraws once and polling
        // resumes if a task runs.
        activity.handler.removeMessages(1);
        activity.handler.sendEmptyMessage(1);
    }
}
