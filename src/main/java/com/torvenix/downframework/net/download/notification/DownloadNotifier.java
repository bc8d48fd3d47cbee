/*
 * Creates a low-importance download channel on Android 8 and later, then builds notifications on
 * that channel through createBuilder, posts them by id and removes them by id. Posting again with
 * the same id replaces the notification already shown, which is how progress is updated.
 */
package com.torvenix.downframework.net.download.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The notification that shows a file download (the app's new version) and its progress.
 */
public class DownloadNotifier {

    private static final String CHANNEL_ID = "download";

    private final Context context;
    private final NotificationManager manager;

    public DownloadNotifier(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public Notification.Builder createBuilder(String title, String text) {
        // Android 8 and later need a channel id on the builder; older versions use the plain
        // constructor.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        return builder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOnlyAlertOnce(true);
    }

    public void showNotification(int id, Notification.Builder builder) {
        manager.notify(id, builder.build());
    }

    public void cancelNotification(int id) {
        manager.cancel(id);
    }
}
