/*
 * Handles the app-update APK download for UpdateVersionManager: progress goes either to the
 * owner's handler for a forced update or to a notification progress bar otherwise, throttled
 * through the owner's lastProgressTime. On success it closes the dialog and notification, sets the
 * file to mode 644 and opens the system package installer, then finishes the owner's activity; on
 * failure it hands back to owner.onDownloadFailed.
 */
package com.torvenix.cloudphone.util;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.torvenix.cloudphone.data.cloudphone.UpdateVersionInfo;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.IOException;

class UpdateDownloadCallback implements DownloadUtil.OnDownloadListener {

    final UpdateVersionManager owner;
    final UpdateVersionInfo.VersionInfo versionInfo;
    final Notification.Builder builder;
    final NotificationUtil notificationUtil;
    final int id;

    UpdateDownloadCallback(UpdateVersionManager owner, UpdateVersionInfo.VersionInfo versionInfo, Notification.Builder builder, NotificationUtil notificationUtil, int id) {
        this.owner = owner;
        this.versionInfo = versionInfo;
        this.builder = builder;
        this.notificationUtil = notificationUtil;
        this.id = id;
    }

    @Override
    public void onProgress(long soFarBytes, long totalBytes, int progress) {
        Log.i("JJFFSDF", "onProgress:" + progress);
        // Callbacks within 200 ms of the last accepted one are dropped; the timestamp lives on the
        // owner, so it persists across callback instances sharing that owner.
        if (System.currentTimeMillis() - owner.lastProgressTime < 200)
            return;

        owner.lastProgressTime = System.currentTimeMillis();
        //强更
        if (TextUtils.equals("1", versionInfo.getIsForceUpdate())) {
            Message message = Message.obtain();
            message.what = 1001;
            // The percent travels boxed in obj.
            message.obj = progress;
            if (owner.handler != null) {
                owner.handler.sendMessage(message);
            }
        }
        //弱更
        else {
            // Max and current are the raw byte counts cast to int, not the percent.
            builder.setProgress((int) totalBytes, (int) soFarBytes, false);
            notificationUtil.updateNotification(id, builder);
        }
    }

    @Override
    public void onSuccess(File apk) {
        // Without an activity nothing happens, so the dialog and notification stay as they are.
        if (owner.activity == null)
            return;

        TCAgent.onEvent(owner.activity, "点击强更","下载成功");
        owner.updateDialog.dismissAllowingStateLoss();
        notificationUtil.cancelNotification(id);
        String[] command = {"chmod", "644", apk.getAbsolutePath()};
        ProcessBuilder processBuilder = new ProcessBuilder(command);
        try {
            // chmod runs as a separate process that is started but not waited for.
            processBuilder.start();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);// 设置临时授权
        Uri data;

        // From API level N a file URI handed to another app throws FileUriExposedException, so a
        // FileProvider content URI is used; its authority must match the provider declared in the
        // manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(owner.activity, owner.activity.getPackageName() + ".FileProvider", apk);
        } else {
            data = Uri.fromFile(apk);
        }

        intent.setDataAndType(data, "application/vnd.android.package-archive");
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }

    @Override
    public void onFailure(String info) {
        if (owner.activity == null)
            return;

        TCAgent.onEvent(owner.activity, "点击强更", "下载失败");
        notificationUtil.cancelNotification(id);
        owner.onDownloadFailed(versionInfo);
    }
}
