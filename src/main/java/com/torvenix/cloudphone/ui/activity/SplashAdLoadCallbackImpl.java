/*
 * Receives the splash ad's load outcome for one SplashActivity1 and acts through that activity's
 * fields and goHome, logging each outcome under the activity's name.
 */
package com.torvenix.cloudphone.ui.activity;

import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;

/**
 * Loaded: the ad is shown in the splash container. Failed or timed out: the splash goes home.
 */
class SplashAdLoadCallbackImpl implements GMSplashAdLoadCallback {
    final SplashActivity1 splashActivity;

    SplashAdLoadCallbackImpl(SplashActivity1 activity) {
        this.splashActivity = activity;
    }

    @Override
    public void onSplashAdLoadFail(AdError adError) {
        Log.d("SplashActivity1", "onSplashAdLoadFail");
        splashActivity.goHome();
    }

    @Override
    public void onSplashAdLoadSuccess() {
        Log.d("SplashActivity1", "onSplashAdLoadSuccess");
        // Reads the activity's splashAd and splashContainer, so both must be set before the load
        // succeeds.
        splashActivity.splashAd.showAd(splashActivity.splashContainer);
    }

    @Override
    public void onAdLoadTimeout() {
        Log.d("SplashActivity1", "onAdLoadTimeout");
        splashActivity.goHome();
    }
}
