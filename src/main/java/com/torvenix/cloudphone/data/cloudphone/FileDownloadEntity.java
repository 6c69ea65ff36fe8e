/*
 * greenDAO entity for one download from a phone. The key ties a row to the phone and the remote
 * path, fileName and filePath name the local file, and currentProgress against totalProgress plus
 * failed record its state. Only id, progress and failed have setters, so the other values are
 * fixed when the row is built.
 */
package com.torvenix.cloudphone.data.cloudphone;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One file downloaded from a phone; key is the phone and the file's path there.
 */
@Entity
public class FileDownloadEntity {
    /**
     * A Long rather than a long, so a null id can be passed and the database assigns one on
     * insert.
     */
    @Id
    private Long id;
    private String key;
    private String fileName;
    private String filePath;
    /**
     * Read against totalProgress. For example, 512 against 2048 is a quarter done, and 2048
     * against 2048 is finished.
     */
    private long currentProgress;
    private long totalProgress;
    /**
     * A failed row keeps its last progress, so the two must be read together.
     */
    private boolean failed;

    public FileDownloadEntity(Long id, String key, String fileName, String filePath, long currentProgress,
                              long totalProgress, boolean failed) {
        this.id = id;
        this.key = key;
        this.fileName = fileName;
        this.filePath = filePath;
        this.currentProgress = currentProgress;
        this.totalProgress = totalProgress;
        this.failed = failed;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public long getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(long totalProgress) {
        this.totalProgress = totalProgress;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }
}
