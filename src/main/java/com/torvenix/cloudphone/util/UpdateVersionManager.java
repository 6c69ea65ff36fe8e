/*
 * Drives the update flow from one activity. check asks the backend and, for a newer version code,
 * stores the answer in AppState.updateInfo and opens the prompt; the prompt's update button starts
 * download, which writes update.apk and hands progress to UpdateDownloadCallback. The prompt is
 * kept in updateDialog, which the handler and onDownloadFailed both use, so it is replaced each
 * time show runs.
 */
package com.torvenix.cloudphone.util;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.torvenix.cloudphone.data.cloudphone.UpdateVersionInfo;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.RxSchedulers;
import com.torvenix.cloudphone.state.AppState;
import com.torvenix.cloudphone.ui.fragment.UpdateInfoDialogFragment;

import java.io.File;

/**
 * Asks the backend for the newest version; when it is newer than this one, the update prompt
 * offers it and its update downloads the APK (progress in the prompt for a forced update, in a
 * notification otherwise) and hands it to the installer.
 */
public class UpdateVersionManager {

    /**
     * The notification id the download's progress is posted and cancelled under.
     */
    private static final int NOTIFICATION_ID = 1001;
    final Activity activity;
    long lastProgressTime;
    UpdateInfoDialogFragment updateDialog;
    /**
     * A message with what 1001 and an Integer percent in obj moves the prompt's progress bar and
     * shows e.g. "42%" on its button; it is ignored while no prompt or bar exists.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 1001 && updateDialog != null && updateDialog.progressBar != null) {
            updateDialog.progressBar.setProgress((Integer) msg.obj);
            updateDialog.updateButton.setText(msg.obj + "%");
        }
        // Returning true marks every message as handled here.
        return true;
    });

    public UpdateVersionManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only status 1 with content and a version code above the installed one opens the prompt; an
     * equal version and any error do nothing.
     */
    public void check() {
        ApiManager.getInstance().getApi().getUpdateVersion()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(info -> {
                    if (info.getStatus() == 1 && info.getContent() != null
                            && info.getContent().getVersionCode() > AppInfoUtils.getVersionCode(activity)) {
                        AppState.updateInfo = info;
                        show(info.getContent());
                    }
                }, throwable -> {
                });
    }

    /**
     * Each call builds a new prompt and replaces updateDialog.
     */
    void show(UpdateVersionInfo.VersionInfo versionInfo) {
        updateDialog = UpdateInfoDialogFragment.newInstance2(versionInfo);
        updateDialog.setListener(new UpdateInfoDialogFragment.UpdateActionListener() {
            @Override
            public void onUpdateClick(View v) {
                download(versionInfo);
            }

            @Override
            public void onCloseClick(View v) {
                updateDialog.dismissAllowingStateLoss();
            }
        });
        // The activity must be a FragmentActivity, or this cast throws.
        updateDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "update");
    }

    private void download(UpdateVersionInfo.VersionInfo versionInfo) {
        NotificationUtil notificationUtil = new NotificationUtil(activity);
        // The APK goes to the app's external downloads folder under a fixed name, so each download
        // writes over the last.
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        // The notification title names the version, e.g. "正在下载 V2.1.0" for version name 2.1.0.
        DownloadUtil.download(versionInfo.getDownloadUrl(), apk, new UpdateDownloadCallback(this, versionInfo,
                notificationUtil.builder("正在下载 V" + versionInfo.getVersionName()), notificationUtil, NOTIFICATION_ID));
    }

    /** The prompt comes back, so the update can be tried again. */
    void onDownloadFailed(UpdateVersionInfo.VersionInfo versionInfo) {
        // Closes the current prompt and opens a new one for the same version.
        Toast.makeText(activity, "下载失败，请重试", Toast.LENGTH_SHORT).show();
        updateDialog.dismissAllowingStateLoss();
        show(versionInfo);
    }
}
