// Stand-in for the GroMore ad SDK (not served): no banner ad is ever loaded.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd {
    public GMBannerAd(Activity activity, String adUnitId) {
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
    }

    /** Answers callback.onAdFailedToLoad with "no ad", posted on the main thread. */
    public void loadAd(GMAdSlotBanner adSlot, GMBannerAdLoadCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.onAdFailedToLoad(new AdError(AdError.ERROR_CODE_NO_AD, "no ad")));
        }
    }

    /** No ad is ever loaded, so there is no view. */
    public View getBannerView() {
        return null;
    }

    public boolean isReady() {
        return false;
    }

    public void destroy() {
    }
}
