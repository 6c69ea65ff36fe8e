// Stand-in for the GroMore ad SDK (not served): only onSplashAdLoadFail is ever called.
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

public interface GMSplashAdLoadCallback {
    void onSplashAdLoadFail(AdError adError);

    void onSplashAdLoadSuccess();

    void onAdLoadTimeout();
}
