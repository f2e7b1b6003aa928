/*
 * Helper service that lets another service run in the foreground and then withdraws its own
 * notification. The static startForeground starts this service and puts the calling service into
 * the foreground with NOTIFICATION_ID. When started, this service posts a notification under that
 * same id, stops itself at once, and removes its notification in onDestroy.
 */
package com.zenmetix.roudian.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * 隐藏推送的通知栏提示
 */
public final class MPushFakeService extends Service {

    /**
     * Shared by the caller and this service, so both notifications use one id.
     */
    public static final int NOTIFICATION_ID = 1001;

    public static void startForeground(Service service) {
        service.startService(new Intent(service, MPushFakeService.class));
        service.startForeground(NOTIFICATION_ID, getNotification(service));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, getNotification(this));
        // Stopping right after going foreground leads to onDestroy, which drops the notification.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    private static Notification getNotification(Context context) {
        final String CHANNEL_ID = "com.zenmetix.roudian.push";
        final NotificationManager manager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification notification;
        // From API 26 a notification needs a channel, and re-creating an existing channel with the
        // same id is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel
                    = new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            notification = new Notification.Builder(context, CHANNEL_ID).build();
        } else {
            notification = new Notification();
        }
        return notification;
    }
}
