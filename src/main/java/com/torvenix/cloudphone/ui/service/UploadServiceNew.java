/*
 * Uploads the queued apps in AppState.uploadFiles to the cloud disk, one at a time, starting from
 * each onStartCommand. uploadNext picks the first task that has not failed and is not yet at full
 * progress, then sends its file through a ProgressBody that moves the task's progress as bytes go
 * out. finish marks the task done or failed, clears current and calls uploadNext again. This chain
 * keeps running until no waiting task remains, and then the service stops. The upload URL comes
 * from AppState.uploadContent, and "disk/upload" is used when that URL is null.
 */
package com.torvenix.cloudphone.ui.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.RxSchedulers;
import com.torvenix.cloudphone.state.AppState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Uploads the apps queued in AppState.uploadFiles to the cloud disk, one at a time, with their
 * progress; each ends done (full progress) or failed. Stops when none is left waiting.
 */
public class UploadServiceNew extends Service {

    /**
     * The task being uploaded now. While it is non-null, no other upload starts.
     */
    private FileUploadEntity current;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        uploadNext();
        return START_NOT_STICKY;
    }

    private void uploadNext() {
        // A start request that arrives during an upload does nothing, because finish of the
        // running task picks up the next one.
        if (current != null) {
            return;
        }
        for (FileUploadEntity task : AppState.uploadFiles) {
            // Picks the first task that has not failed and has progress below its total, in list
            // order.
            if (!task.isFailed() && task.getCurrentProgress() < task.getTotalProgress()) {
                current = task;
                break;
            }
        }
        // No task is waiting, so the service stops.
        if (current == null) {
            stopSelf();
            return;
        }
        FileUploadEntity task = current;
        File file = new File(task.getFilePath());
        // A missing file marks the task as failed and moves straight on to the next task.
        if (!file.exists()) {
            finish(task, false, file);
            return;
        }
        // the key names the disk's file <package>_<time>.apk
        String packageName = task.getKey().substring(0, task.getKey().lastIndexOf('_'));
        String version = "";
        // If the package is not installed, the version is sent as the empty string it started as.
        try {
            version = getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String url = AppState.uploadContent.getUploadUrl() == null ? "disk/upload" : AppState.uploadContent.getUploadUrl();
        ApiManager.getInstance().getApi()
                .uploadToDisk(url, task.getKey(), task.getAppName(), packageName, version, new ProgressBody(file, task))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> finish(task, result.getStatus() == 1, file), throwable -> finish(task, false, file));
    }

    private void finish(FileUploadEntity task, boolean done, File file) {
        if (done) {
            // On success, the progress is set to its total and the file size is recorded.
            task.setCurrentProgress(task.getTotalProgress());
            task.setFileSize(file.length());
        } else {
            task.setFailed(true);
        }
        // current must be cleared before uploadNext runs, or that call would return immediately
        // and the queue would stall.
        current = null;
        uploadNext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Sends the file and moves the task's progress with the bytes sent; the last step waits for the answer. */
    static class ProgressBody extends RequestBody {
        private final File file;
        private final FileUploadEntity task;

        ProgressBody(File file, FileUploadEntity task) {
            this.file = file;
            this.task = task;
        }

        @Override
        public MediaType contentType() {
            // The file is sent as raw bytes.
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            // The declared length is the file's size, which matches the bytes that writeTo sends.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The floor of 1 prevents division by zero for an empty file.
            long total = Math.max(1, file.length());
            long sent = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    // Progress is scaled to the task's total but capped one below it, so the task
                    // reads as complete only in finish. For example, with a total of 100 and a
                    // 1000-byte file, 500 bytes sent gives 50, and 1000 bytes gives min(99, 100) =
                    // 99.
                    task.setCurrentProgress(Math.min(task.getTotalProgress() - 1, sent * task.getTotalProgress() / total));
                }
            }
        }
    }
}
