/*
 * Drives a periodic reload for CloudPhoneAuthorizeActivity: each handled message requests data
 * with the activity's current requestParam, then queues the next message.
 */
package com.torvenix.cloudphone.ui.activity.authorize;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

class AuthorizeRefreshHandler extends Handler {
    final CloudPhoneAuthorizeActivity activity;

    AuthorizeRefreshHandler(CloudPhoneAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.requestData(activity.requestParam);

        // Rescheduling from inside the handler keeps the loop going for as long as the queued
        // message is not removed.
        activity.refreshHandler.sendEmptyMessageDelayed(1, 60 * 1000);//每隔60秒刷新一次
    }
}
