/*
 * Shows the device's total receive rate as text, refreshed once a second on the main looper.
 * startMonitor resets the byte baseline and runs the tick at once; each tick reads the total
 * received bytes, shows the difference from the previous reading, and posts itself again a second
 * later until stopMonitor removes it.
 */
package com.torvenix.cloudphone.ui.view;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import android.widget.TextView;

/**
 * Shows how fast this device receives data, measured once a second while monitoring.
 */
public class NetSeepView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastBytes = -1;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long bytes = TrafficStats.getTotalRxBytes();
            // The first tick after a reset has no baseline and shows 0, and a counter that went
            // backwards also shows 0 rather than a negative rate.
            long perSecond = lastBytes < 0 || bytes < lastBytes ? 0 : bytes - lastBytes;
            lastBytes = bytes;
            // From 1 MiB a second up it shows one decimal, e.g. 1572864 bytes gives "1.5MB/s";
            // below that it divides by 1024 in whole numbers, so 5000 bytes gives "4KB/s".
            setText(perSecond >= 1024 * 1024
                    ? String.format("%.1fMB/s", perSecond / 1048576f)
                    : (perSecond / 1024) + "KB/s");
            // Rescheduling itself is what keeps the loop alive; removing this callback from the
            // handler stops it.
            handler.postDelayed(this, 1000);
        }
    };

    public NetSeepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startMonitor() {
        // Removing any pending tick first keeps a second call from running two loops at once.
        handler.removeCallbacks(tick);
        lastBytes = -1;
        tick.run();
    }

    public void stopMonitor() {
        handler.removeCallbacks(tick);
    }
}
