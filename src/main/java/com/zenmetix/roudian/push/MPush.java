package com.zenmetix.roudian.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.mpush.client.ClientConfig;

/**
 * The push client: startPush starts MPushService, which pulls this user's messages from the
 * server while a user is bound and the client is not paused.
 */
public final class MPush {

    public static final MPush I = new MPush();

    private Context context;
    private ClientConfig clientConfig;
    /**
     * The bound user: the config's userId until bindAccount or unbindAccount changes it.
     */
    private volatile String userId;
    private volatile boolean paused;

    private MPush() {
    }

    public MPush checkInit(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        return this;
    }

    public void setClientConfig(ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
        userId = clientConfig.getUserId();
    }

    /**
     * Starts the service as a foreground service from API 26; it enters the foreground in onCreate.
     */
    public void startPush() {
        paused = false;
        ContextCompat.startForegroundService(context, new Intent(context, MPushService.class));
    }

    /**
     * Nothing to stop before the first startPush.
     */
    public void stopPush() {
        if (context != null) {
            context.stopService(new Intent(context, MPushService.class));
        }
    }

    public void pausePush() {
        paused = true;
    }

    public void resumePush() {
        paused = false;
    }

    /**
     * The server knows the caller by the log-in token, so the tags mean nothing to it.
     */
    public void bindAccount(String userId, String tags) {
        this.userId = userId;
    }

    public void unbindAccount() {
        userId = null;
    }

    /**
     * Nothing to ack: push/pull hands each message once and clears the queue.
     */
    public boolean ack(int messageId) {
        return true;
    }

    boolean isPulling() {
        return clientConfig != null && userId != null && !paused;
    }
}
