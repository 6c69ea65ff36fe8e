/*
 * Drives a periodic refresh loop for the multi-control screen by reposting message 1 to the
 * activity's refresh handler after each pass. Each pass refreshes through RefreshManager, sends
 * the current phones and their joined ids to the presenter, and redraws the previews. The loop
 * runs until another component removes the pending message.
 */
package com.torvenix.cloudphone.ui.activity.multicontrol;

import android.os.Handler;
import android.os.Message;

import com.torvenix.cloudphone.core.manager.RefreshManager;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;

class ActivityMessageHandler extends Handler {
    final MultiControlActivity activity;

    ActivityMessageHandler(MultiControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs on every message whatever its what value, so any message posted to this handler
        // starts a full pass.
        RefreshManager.getInstance().refresh();
        // comma-separated ids of all cloud phones
        if (activity.cloudPhones.size() > 0) {
            // Builds the id string with no trailing comma, so phones with ids a, b and c give
            // "a,b,c". The size check above means an empty list skips the presenter call entirely.
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < activity.cloudPhones.size(); i++) {
                CloudPhoneInfo.ContentBean phone = activity.cloudPhones.get(i);
                if (i == activity.cloudPhones.size() - 1) {
                    ids.append(phone.getCloudPhoneId());
                } else {
                    ids.append(phone.getCloudPhoneId());
                    ids.append(",");
                }
            }
            // The presenter receives both the phone list and the joined ids.
            activity.presenter.refreshCloudPhones(activity.cloudPhones, ids.toString());
        }
        // Previews are refreshed even when there are no phones, and the next pass is always
        // scheduled afterwards. With refreshInterval 5 that is 5000 ms; with 0 or a negative value
        // it is 3500 ms.
        activity.refreshPreviews();
        // refreshInterval is in seconds; falls back to 3.5 s
        activity.refreshHandler.sendEmptyMessageDelayed(1, activity.refreshInterval > 0 ? activity.refreshInterval * 1000 : 3500L);
    }
}
