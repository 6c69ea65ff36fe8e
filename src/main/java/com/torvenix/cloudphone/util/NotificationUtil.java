/*
 * Wraps the system notification manager for download progress. The constructor registers the
 * "download" channel on Android O and later; builder gives a titled builder on that channel, and
 * updateNotification and cancelNotification post or remove it under a caller-chosen id.
 */
package com.torvenix.cloudphone.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Posts and removes the app's progress notifications on their own channel.
 */
public class NotificationUtil {

    private static final String CHANNEL_ID = "download";
    private final Context context;
    private final NotificationManager manager;

    public NotificationUtil(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O; low importance makes the notification appear
            // without sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public Notification.Builder builder(String title) {
        // Before O the builder has no channel argument.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // Uses the platform's download icon as the small icon.
        return builder.setContentTitle(title).setSmallIcon(android.R.drawable.stat_sys_download);
    }

    public void updateNotification(int id, Notification.Builder builder) {
        // Posting again under the same id replaces the shown notification, which is how progress
        // updates.
        manager.notify(id, builder.build());
    }

    public void cancelNotification(int id) {
        manager.cancel(id);
    }
}
