/*
 * Relays splash-ad events from the mediation SDK to SplashActivity1. Every event is logged under
 * the activity's tag, and a dismiss or skip sends the user on through goHome, whose jumped flag
 * stops HomeActivity from being started twice.
 */
package com.torvenix.cloudphone.ui.activity;

import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;

class SplashAdListenerImpl implements GMSplashAdListener {
    final SplashActivity1 splashActivity;
    SplashAdListenerImpl(SplashActivity1 activity) {
        this.splashActivity = activity;
    }

    @Override
    public void onAdClicked() {
        Log.d("SplashActivity1", "onAdClicked");
    }

    @Override
    public void onAdDismiss() {
        Log.d("SplashActivity1", "onAdDismiss");
        splashActivity.goHome();
    }

    @Override
    public void onAdShow() {
        Log.d("SplashActivity1", "onAdShow");
    }

    @Override
    public void onAdShowFail(AdError adError) {
        Log.d("SplashActivity1", "onAdShowFail");
    }

    @Override
    public void onAdSkip() {
        Log.d("SplashActivity1", "onAdSkip");
        splashActivity.goHome();
    }
}
