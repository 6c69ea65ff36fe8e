/*
 * Streams a URL's response into a file on OkHttp's callback thread and sends every outcome to the
 * listener through a main-looper handler. A network failure, a non-success status or a read or
 * write error each end in onFailure; otherwise progress is posted once per chunk read, then
 * onSuccess.
 */
package com.torvenix.cloudphone.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into a file on OkHttp's threads and reports to the listener on the main thread.
 */
public class DownloadUtil {

    public interface OnDownloadListener {
        void onProgress(long soFarBytes, long totalBytes, int progress);

        void onSuccess(File file);

        void onFailure(String info);
    }

    /**
     * One client for all downloads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void download(String url, File file, OnDownloadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response, its body stream and the file stream are all closed on leaving this
                // block; the output file is opened, and so created or emptied, before the status
                // is checked.
                try (Response r = response; InputStream in = r.body().byteStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    if (!r.isSuccessful()) {
                        // A non-success status takes the same path as an I/O error, e.g. "HTTP
                        // 404" reaches onFailure.
                        throw new IOException("HTTP " + r.code());
                    }
                    // -1 when the server gives no length.
                    long total = r.body().contentLength();
                    byte[] buffer = new byte[8192];
                    long soFar = 0;
                    // Reads in 8 KiB chunks until the stream ends.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        soFar += n;
                        // A copy that the posted lambda can capture, since soFar keeps changing.
                        long done = soFar;
                        // For 4096 of 16384 bytes the percent is 4096*100/16384 = 25; with an
                        // unknown total it stays 0.
                        main.post(() -> listener.onProgress(done, total, total > 0 ? (int) (done * 100 / total) : 0));
                    }
                    // Reached only after the whole body was written without an exception.
                    main.post(() -> listener.onSuccess(file));
                } catch (IOException e) {
                    main.post(() -> listener.onFailure(e.getMessage()));
                }
            }
        });
    }
}
