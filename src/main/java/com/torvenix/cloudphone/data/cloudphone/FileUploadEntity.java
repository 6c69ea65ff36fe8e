/*
 * greenDAO entity for one upload. It either sends a file to phones (key, deviceId,
 * cloudSrcFilePath, instanceIds when several phones are targeted) or an app to the cloud disk
 * (isApkFile, appName). Progress and failure change through setters while the upload runs.
 * fileSize and the icon drawable are set after construction.
 */
package com.torvenix.cloudphone.data.cloudphone;

import android.graphics.drawable.Drawable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * One file upload: to a phone (key, deviceId, cloudSrcFilePath; several phones for multi-control)
 * or an app to the cloud disk (isApkFile). Progress runs from 0 to totalProgress.
 */
@Entity
public class FileUploadEntity {
    @Id
    private Long id;
    private String filePath;
    /**
     * Identifies the upload. Only id, currentProgress, failed, cloudSrcFilePath, fileSize and
     * drawable can change after construction.
     */
    private String key;
    private long currentProgress;
    private long totalProgress;
    private boolean failed;
    private String fileName;
    /**
     * When true, instanceIds names the phones the file goes to; deviceId is the single target
     * otherwise.
     */
    private boolean isMultiUpload;
    private boolean isApkFile;
    private String appName;
    private String deviceId;
    private String instanceIds;
    private String cloudSrcFilePath;
    /**
     * Not a constructor parameter, so it stays 0 until setFileSize is called.
     */
    private long fileSize;
    @Transient
    private Drawable drawable;

    /**
     * Parameter order differs from FileDownloadEntity: filePath comes before key here. Both are
     * Strings, so swapping them still compiles.
     */
    public FileUploadEntity(Long id, String filePath, String key, long currentProgress, long totalProgress,
                            boolean failed, String fileName, boolean isMultiUpload, boolean isApkFile,
                            String appName, String deviceId, String instanceIds, String cloudSrcFilePath) {
        this.id = id;
        this.filePath = filePath;
        this.key = key;
        this.currentProgress = currentProgress;
        this.totalProgress = totalProgress;
        this.failed = failed;
        this.fileName = fileName;
        this.isMultiUpload = isMultiUpload;
        this.isApkFile = isApkFile;
        this.appName = appName;
        this.deviceId = deviceId;
        this.instanceIds = instanceIds;
        this.cloudSrcFilePath = cloudSrcFilePath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getKey() {
        return key;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    /**
     * The new value is read against totalProgress. For example, 3 MB of a 12 MB file gives 25%.
     * totalProgress has no setter, so it is fixed at construction.
     */
    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public long getTotalProgress() {
        return totalProgress;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean getIsMultiUpload() {
        return isMultiUpload;
    }

    public boolean getIsApkFile() {
        return isApkFile;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInstanceIds() {
        return instanceIds;
    }

    public String getCloudSrcFilePath() {
        return cloudSrcFilePath;
    }

    /**
     * Lets the remote path be set after the row exists. This is one of the few values that can
     * change after construction.
     */
    public void setCloudSrcFilePath(String cloudSrcFilePath) {
        this.cloudSrcFilePath = cloudSrcFilePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
