/*
 * Redraws FileDiskUploadActivity's upload list from AppState.uploadFiles when its handler gets
 * message 1, choosing the empty or content view. Other messages, or a screen without statusView,
 * return false and are left to the handler.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import android.os.Handler;
import android.os.Message;

import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;
import com.torvenix.cloudphone.state.AppState;

/**
 * Shows the queued uploads, again every 600 ms while one of them runs.
 */
class UploadRefreshCallback implements Handler.Callback {
    final FileDiskUploadActivity activity;

    UploadRefreshCallback(FileDiskUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 1 || activity.statusView == null) {
            return false;
        }
        activity.adapter.setNewData(AppState.uploadFiles);
        if (AppState.uploadFiles.isEmpty()) {
            activity.statusView.showEmptyView();
        } else {
            activity.statusView.showContentView();
        }
        for (FileUploadEntity task : AppState.uploadFiles) {
            // Rescheduling stops once every task has failed or reached its total.
            if (!task.isFailed() && task.getCurrentProgress() < task.getTotalProgress()) {
                // One delayed message, however many tasks still run.
                activity.handler.sendEmptyMessageDelayed(1, 600);
                break;
            }
        }
        return true;
    }
}
