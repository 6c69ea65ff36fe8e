// Small working replacement for the cyjh OBS upload helper (not served): it reads the file and
// sends it to the backend stand-in (the app's api_base_url setting) as an object of the user's,
// reporting progress as it goes, and answers the object's key; obsFileSync tells the backend the
// object is there. Callbacks come on the main thread.
package com.cyjh.ddysdk.ddyobs;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.cyjh.ddy.thirdlib.lib_hwobs.OnUploadListener;
import com.cyjh.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.cyjh.ddysdk.ddyobs.bean.response.FileSyncInfoResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ObsFileHelper {

    private static final ObsFileHelper INSTANCE = new ObsFileHelper();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnUploadListener uploadListener;

    public static ObsFileHelper getInstance() {
        return INSTANCE;
    }

    public void setOnUploadListener(OnUploadListener listener) {
        uploadListener = listener;
    }

    public void uploadFile(String path, Object userId, ObsContract.UploadCallback<UploadApkInfo> callback) {
        OnUploadListener listener = uploadListener;
        new Thread(() -> {
            File file = new File(path);
            long start = System.currentTimeMillis();
            long sent = 0;
            try {
                HttpURLConnection connection = open("obs/upload?userId=" + encode(userId) + "&fileName=" + encode(file.getName()));
                connection.setFixedLengthStreamingMode(file.length());
                try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[64 * 1024];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        sent += n;
                        long chunk = n;
                        long done = sent;
                        if (listener != null) {
                            main.post(() -> listener.progress(chunk, done, file.length(), System.currentTimeMillis() - start));
                        }
                    }
                }
                String key = answer(connection, "objectKey");
                main.post(() -> callback.onSuccess(new UploadApkInfo(key)));
            } catch (IOException e) {
                long done = sent;
                main.post(() -> callback.onFail(done, -1, e.getMessage()));
            }
        }).start();
    }

    public void obsFileSync(String objectKey, Object userId, ObsContract.Callback<FileSyncInfoResponse> callback) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = open("obs/sync?userId=" + encode(userId) + "&objectKey=" + encode(objectKey));
                connection.getOutputStream().close();
                answer(connection, null);
                main.post(() -> callback.onSuccess(new FileSyncInfoResponse(objectKey)));
            } catch (IOException e) {
                main.post(() -> callback.onFail(-1, e.getMessage()));
            }
        }).start();
    }

    private static HttpURLConnection open(String pathAndQuery) throws IOException {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
        String base = app.getString(app.getResources().getIdentifier("api_base_url", "string", app.getPackageName()));
        HttpURLConnection connection = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        return connection;
    }

    /** The backend's answer: its content's field, or a failure with the backend's message. */
    private static String answer(HttpURLConnection connection, String field) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            org.json.JSONObject json = new org.json.JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (json.getInt("status") != 1) {
                throw new IOException(json.optString("msg"));
            }
            return field == null ? null : json.getJSONObject("content").getString(field);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static String encode(Object value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }
}
