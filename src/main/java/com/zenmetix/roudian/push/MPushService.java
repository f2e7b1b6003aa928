/*
 * A polling loop on the main looper. onCreate enters the foreground, sets running and posts tick.
 * Each tick either re-arms itself or issues one GET push/pull, whose callback delivers the body
 * and schedules the next tick. Each instance therefore keeps at most one request in flight, and
 * the gap counts from the response rather than from the request. onDestroy clears running so that
 * a late response ends the loop, and it removes any pending tick.
 */
package com.zenmetix.roudian.push;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.mpush.api.Constants;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.zenmetix.roudian.util.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Started by MPush.startPush. Every 2 seconds, while MPush is pulling, it takes this user's
 * queued messages from GET push/pull ([{id, content}]) and sends each one to MyReceiver as
 * com.mpush.MESSAGE_RECEIVED with push_message (content in UTF-8) and push_message_id.
 */
public class MPushService extends Service {

    /**
     * Delay in milliseconds between the end of one pull and the next tick.
     */
    private static final long PERIOD = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The request callbacks check this flag, so a response that arrives after onDestroy does not
     * restart the loop.
     */
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            String token = (String) SPUtils.get("token", "");
            // When not pulling or logged out, the tick only re-arms itself. Polling therefore
            // resumes within two seconds after bindAccount, resumePush or a log-in, without
            // restarting the service.
            if (!MPush.I.isPulling() || TextUtils.isEmpty(token)) {
                handler.postDelayed(tick, PERIOD);
                return;
            }
            // The saved token goes in the Authorization header, and the server identifies the user
            // by it.
            ViseHttp.GET("push/pull").addHeader("Authorization", token).request(new ACallback<String>() {
                @Override
                public void onSuccess(String body) {
                    if (running) {
                        deliver(body);
                        // Rescheduling only here and in onFail keeps one request in flight at a
                        // time.
                        handler.postDelayed(tick, PERIOD);
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if (running) {
                        handler.postDelayed(tick, PERIOD);
                    }
                }
            });
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Done first: a service started through startForegroundService has to enter the foreground
        // shortly after starting, or the system stops the app.
        MPushFakeService.startForeground(this);
        running = true;
        handler.post(tick);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then restarts the loop.
        return START_STICKY;
    }

    /**
     * Reads the envelope {code, message, data}; only code 200 carries messages.
     */
    private void deliver(String body) {
        try {
            JSONObject envelope = new JSONObject(body);
            // optString turns a numeric code into text as well, so both 200 and "200" pass.
            if (!"200".equals(envelope.optString("code"))) {
                return;
            }
            JSONArray messages = envelope.getJSONArray("data");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                Intent intent = new Intent("com.mpush.MESSAGE_RECEIVED");
                // Limiting the broadcast to this package keeps other apps from receiving the
                // messages.
                intent.setPackage(getPackageName());
                intent.putExtra("push_message", message.getString("content").getBytes(Constants.UTF_8));
                intent.putExtra("push_message_id", message.getInt("id"));
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            // A parse error part-way through data stops the loop. Messages already broadcast stay
            // sent, and the rest of that batch is not delivered.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        running = false;
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
