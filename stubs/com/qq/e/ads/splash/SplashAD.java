// Stand-in for the GDT ad SDK (not served): no splash ad is ever shown.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    /** GDT's code for "no ad filled". */
    private static final int NO_AD = 5004;

    private final SplashADListener listener;

    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    /** Answers listener.onNoAD, posted on the main thread; the container is left untouched. */
    public void fetchAndShowIn(ViewGroup container) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(NO_AD, "no ad")));
        }
    }
}
