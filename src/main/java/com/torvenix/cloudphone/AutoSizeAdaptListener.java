/*
 * Feeds AndroidAutoSize the screen width and height before each activity is adapted, so its size
 * calculations follow the orientation the activity requested; BmApplication.initAutoSize registers
 * it.
 */
package com.torvenix.cloudphone;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.ScreenUtils;

class AutoSizeAdaptListener implements onAdaptListener {

    final BmApplication app;

    AutoSizeAdaptListener(BmApplication app) {
        this.app = app;
    }

    @Override
    public void onAdaptBefore(Object target, Activity activity) {
        int[] sizes = ScreenUtils.getScreenSize(activity);
        // Only an exact SCREEN_ORIENTATION_LANDSCAPE request swaps the two entries: an array of
        // {1080, 2340} becomes width 2340 and height 1080, while sensor or unspecified
        // orientations use the array as given.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            AutoSizeConfig.getInstance().setScreenWidth(sizes[1]);
            AutoSizeConfig.getInstance().setScreenHeight(sizes[0]);
        } else {
            AutoSizeConfig.getInstance().setScreenWidth(sizes[0]);
            AutoSizeConfig.getInstance().setScreenHeight(sizes[1]);
        }
    }

    @Override
    public void onAdaptAfter(Object target, Activity activity) {

    }
}
