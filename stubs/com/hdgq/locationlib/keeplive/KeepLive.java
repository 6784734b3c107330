/*
 * Stand-in for the locate SDK's keep-alive (outside code for the national freight platform): it
 * keeps the ongoing foreground notification up and tells the service that it is working.
 */
package com.hdgq.locationlib.keeplive;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;

public class KeepLive {
    public static final int NOTIFICATION_ID = 13691;
    private static final String CHANNEL_ID = "keeplive";

    public enum RunMode {
        ENERGY
    }

    /**
     * The runMode argument is ignored and no service is started: the notification is posted
     * directly and onWorking is called at once, whereas the keep-alive library starts services
     * that show the notification and call onWorking.
     */
    public static void startWork(Application application, RunMode runMode, ForegroundNotification foregroundNotification,
                                 KeepLiveService keepLiveService) {
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, foregroundNotification.getTitle(),
                NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(application, CHANNEL_ID)
                .setContentTitle(foregroundNotification.getTitle())
                .setContentText(foregroundNotification.getDescription())
                .setSmallIcon(foregroundNotification.getIconRes())
                .setOngoing(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
        keepLiveService.onWorking();
    }
}
