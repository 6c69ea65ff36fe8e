/*
 * Finishes one upload: on success or failure it records the outcome on the entity, persists it,
 * posts it on EventBus, resets the service's progress counter and schedules the next queued upload
 * 500 ms later on the service handler. Success also shows a toast and starts a backend sync of the
 * uploaded object key, whose result goes to FileSyncCallback.
 */
package com.torvenix.cloudphone.ui.service;

import android.util.Log;
import android.widget.Toast;

import com.cyjh.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.cyjh.ddysdk.ddyobs.ObsContract;
import com.cyjh.ddysdk.ddyobs.ObsFileHelper;
import com.google.gson.Gson;
import com.torvenix.cloudphone.BmApplication;
import com.torvenix.cloudphone.common.Constants;
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;
import com.torvenix.cloudphone.util.FileSizeUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

class UploadResultCallback implements ObsContract.UploadCallback<UploadApkInfo> {
    final UploadService service;
    final FileUploadEntity entity;
    final File file;

    UploadResultCallback(UploadService uploadService, FileUploadEntity fileUploadEntity, File file) {
        this.service = uploadService;
        this.file = file;
        this.entity = fileUploadEntity;
    }

    @Override
    public void onSuccess(UploadApkInfo uploadInfo) {
        Log.d("uploadFile" , "onSuccess"+ new Gson().toJson(uploadInfo));
        entity.setCurrentProgress(100);
        entity.setFailed(false);
        // The size is read from the local file after the upload, and the object key becomes the
        // cloud path stored with the record.
        entity.setFileSize(FileSizeUtils.getFileSize(file));
        entity.setCloudSrcFilePath(uploadInfo.getObjectKey());
        service.fileUploadEntityDao.insertOrReplace(entity);
        service.uploadProgress = 0;
        EventBus.getDefault().post(entity);
        // 同步上传下一个文件
        String tips = entity.getIsApkFile() ? "上传成功，请前往 云手机-上传管理-安装包 中安装" : "上传成功，请前往 云手机-上传管理-文件 中查看";
        Toast.makeText(BmApplication.getInstance(), tips, Toast.LENGTH_SHORT).show();
        // The delay runs on the service's handler, which onDestroy clears, so a pending next
        // upload does not start after the service is destroyed.
        service.handler.postDelayed(() -> service.startNextUpload(entity), 500);
        // 异步同步到后台
        ObsFileHelper.getInstance().obsFileSync(uploadInfo.getObjectKey(),  Constants.obsUserId, new FileSyncCallback(this));
    }

    @Override
    public void onFail(long sent, int errorCode, String errorMsg) {
        Log.d("uploadFile", "onFail" + errorMsg);
        // Keeps the last percent posted by UploadProgressListener, so a failed record shows how
        // far it got; this must be read before the reset below.
        entity.setCurrentProgress(service.uploadProgress);
        entity.setFailed(true);
        service.fileUploadEntityDao.insertOrReplace(entity);
        EventBus.getDefault().post(entity);
        service.uploadProgress = 0;
        // 同步上传下一个文件
        service.handler.postDelayed(() -> service.startNextUpload(entity), 500);
    }

    @Override
    public void onCancel(long sent) {}
}
