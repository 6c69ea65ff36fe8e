package com.torvenix.cloudphone.util;

import android.os.SystemClock;

public class ClickUtil {

    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * True for a click that comes less than 500 ms after the last one let through; only clicks let
     * through restart the interval.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now >= lastClickTime && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
