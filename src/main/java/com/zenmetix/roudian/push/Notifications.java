package com.zenmetix.roudian.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Shows a push message as a notification whose tap sends the given intent as a broadcast, and
 * cancels it again when that broadcast arrives.
 */
public final class Notifications {

    public static final Notifications I = new Notifications();

    private static final String CHANNEL_ID = "com.zenmetix.roudian.message";
    /**
     * The extra that carries the notification id back with the tap intent.
     */
    private static final String EXTRA_NID = "msg_id";

    private Context context;
    private NotificationManager manager;
    private int smallIcon;
    private Bitmap largeIcon;

    private Notifications() {
    }

    /**
     * Keeps the application context; from API 26 creates the message channel (again is a no-op).
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    /**
     * Posts the message under its nid (1 when it has none). The nid is also the PendingIntent's
     * request code, so each notification keeps its own tap extras.
     */
    public void notify(MPushMessage message, Intent clickIntent) {
        int nid = message.getNid() == null ? 1 : message.getNid();
        clickIntent.putExtra(EXTRA_NID, nid);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pending = PendingIntent.getBroadcast(context, nid, clickIntent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon)
                .setTicker(message.getTicker())
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pending);
        manager.notify(nid, builder.build());
    }

    /**
     * Cancels the notification a tap intent came from.
     */
    public void clean(Intent intent) {
        int nid = intent.getIntExtra(EXTRA_NID, 0);
        if (nid != 0) {
            manager.cancel(nid);
        }
    }
}
