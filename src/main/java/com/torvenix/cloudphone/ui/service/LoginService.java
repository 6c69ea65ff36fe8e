/*
 * Signs the device in silently when the service starts. If a login is already stored, it only
 * restores the user id into Constants and stops. Otherwise it sends the device's ANDROID_ID to the
 * login API. A status 1 answer with content stores the token and user id and marks AppState as
 * logged in. The service stops once the answer or an error arrives.
 */
package com.torvenix.cloudphone.ui.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.torvenix.cloudphone.common.Constants;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.RxSchedulers;
import com.torvenix.cloudphone.state.AppState;
import com.torvenix.cloudphone.util.SharedPrefsUtil;

/**
 * Silent sign-in at start: without a stored token it signs this device in and stores the token
 * that AppState.isLoggedIn reads, then stops.
 */
public class LoginService extends Service {

    private static final String KEY_USER_ID = "userId";

    @SuppressLint("HardwareIds")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Already signed in: the saved user id is copied into Constants and the service stops
        // without a network call.
        if (AppState.isLoggedIn()) {
            AppState.loggedIn = true;
            Constants.obsUserId = (String) SharedPrefsUtil.get(this, KEY_USER_ID, "");
            // stopSelf with this startId stops the service only if no newer start request has
            // arrived since.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // ANDROID_ID identifies the device for login. When it is empty, the literal "unknown" is
        // sent instead.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        ApiManager.getInstance().getApi()
                .login(TextUtils.isEmpty(deviceId) ? "unknown" : deviceId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(info -> {
                    // Only status 1 with content stores the token and user id. Any other answer
                    // leaves the login state unchanged, but the service still stops.
                    if (info.getStatus() == 1 && info.getContent() != null) {
                        SharedPrefsUtil.put(this, AppState.KEY_TOKEN, info.getContent().getToken());
                        SharedPrefsUtil.put(this, KEY_USER_ID, info.getContent().getUserId());
                        Constants.obsUserId = info.getContent().getUserId();
                        AppState.loggedIn = true;
                    }
                    stopSelf(startId);
                }, throwable -> stopSelf(startId));
        // START_NOT_STICKY: if the system kills the service, it is not restarted to try again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
