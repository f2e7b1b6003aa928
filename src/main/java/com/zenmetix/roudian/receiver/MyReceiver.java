/*
 * Handles push broadcasts in two steps. For a received message it acknowledges the message id,
 * signals subscribers with a PushEvent, parses the payload's nested "content" JSON into a
 * NoticeBean posted on EventBus, and shows a system notification built by fromJson. The
 * notification's click intent points back at this receiver with the opened action and carries the
 * inner JSON as an extra. For the opened action it reads "type" from that extra and starts the
 * matching screen in a new task.
 */
package com.zenmetix.roudian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenmetix.roudian.activity.SysCanActivity;
import com.zenmetix.roudian.activity.SysCommentActivity;
import com.zenmetix.roudian.activity.SysFollowActivity;
import com.zenmetix.roudian.activity.SysForwardActivity;
import com.zenmetix.roudian.activity.SysNoticeActivity;
import com.zenmetix.roudian.activity.SysPraiseActivity;
import com.zenmetix.roudian.bean.NoticeBean;
import com.zenmetix.roudian.event.PushEvent;
import com.zenmetix.roudian.push.MPush;
import com.zenmetix.roudian.push.NotificationDO;
import com.zenmetix.roudian.push.Notifications;
import com.mpush.api.Constants;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("com.mpush.MESSAGE_RECEIVED".equals(intent.getAction())) {

            byte[] content = intent.getByteArrayExtra("push_message");

            // Defaults to 0 when the extra is absent, and only a positive id is acknowledged.
            int msgId = intent.getIntExtra("push_message_id", 0);

            String payload = new String(content, Constants.UTF_8);

            // The acknowledgement comes before the empty check, so a message with an empty payload
            // is still acknowledged.
            if (msgId > 0) {
                MPush.I.ack(msgId);
            }
            if (TextUtils.isEmpty(payload)) {
                return;
            }
            // Posted for every non-empty payload before any parsing, so subscribers are signalled
            // even when the JSON below fails to parse.
            EventBus.getDefault().post(new PushEvent());

            NoticeBean data = new NoticeBean();

            try {
                JSONObject obj = new JSONObject(payload);
                String contentStr = obj.optString("content");
                if (!TextUtils.isEmpty(contentStr)) {
                    // Every backslash is stripped so that a doubly escaped inner object such as
                    // {\"type\":1} parses as {"type":1}.
                    contentStr = contentStr.replace("\\", "");
                    JSONObject jsonObject = new JSONObject(contentStr);
                    data.setMsg(jsonObject.optString("content"));
                    data.setType(jsonObject.optInt("type"));
                    EventBus.getDefault().post(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Parses the payload separately; null means no notification is shown.
            NotificationDO nd = fromJson(payload);
            if (nd != null) {
                // Targeting this class routes the user's tap back into the opened branch of
                // onReceive.
                Intent clickIntent = new Intent(context, MyReceiver.class);
                clickIntent.setAction("com.mpush.NOTIFICATION_OPENED");
                if (nd.getExtras() != null) {
                    // The extras hold the whole inner JSON object, so its "type" field reaches the
                    // click handler.
                    clickIntent.putExtra("my_extra", nd.getExtras().toString());
                }

                // A blank title becomes "MPush", then a blank ticker and content fall back to that
                // title, so the order of these three lines matters.
                if (TextUtils.isEmpty(nd.getTitle())) nd.setTitle("MPush");
                if (TextUtils.isEmpty(nd.getTicker())) nd.setTicker(nd.getTitle());
                if (TextUtils.isEmpty(nd.getContent())) nd.setContent(nd.getTitle());

                Notifications.I.notify(nd, clickIntent);
            }

        } else if ("com.mpush.NOTIFICATION_OPENED".equals(intent.getAction())) {
            String myExtra = intent.getStringExtra("my_extra");
            Notifications.I.clean(intent);

            try {
                // A missing "type" reads as 0 and opens the system notice screen.
                int type = new JSONObject(myExtra).optInt("type");

                // Types 0 to 5 each open one screen; any other value starts nothing.
                switch (type) {
                    case 0:
                        //系统公告
                        Intent intent1 = new Intent(context, SysNoticeActivity.class);
                        // The receiver's context is not an activity, so starting an activity from
                        // it needs FLAG_ACTIVITY_NEW_TASK.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                        break;
                    case 1:
                        //帖子评论
                        Intent intent2 = new Intent(context, SysCommentActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                        break;
                    case 2:
                        //粉丝
                        Intent intent3 = new Intent(context, SysFollowActivity.class);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent3);
                        break;
                    case 3:
                        //点赞通知
                        Intent intent4 = new Intent(context, SysPraiseActivity.class);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent4);
                        break;
                    case 4:
                        //会餐邀请通知
                        Intent intent5 = new Intent(context, SysCanActivity.class);
                        intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent5);
                        break;
                    case 5:
                        //转发通知
                        Intent intent6 = new Intent(context, SysForwardActivity.class);
                        intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent6);
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Expects the payload to be an object whose "content" field holds JSON object text, parsed
     * here without the backslash stripping used above. Missing fields become empty strings, nid
     * defaults to 1, and any exception yields null.
     */
    private NotificationDO fromJson(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            JSONObject json = new JSONObject(obj.optString("content"));
            NotificationDO nd = new NotificationDO();
            nd.setContent(json.optString("content"));
            nd.setTitle(json.optString("title"));
            nd.setTicker(json.optString("ticker"));
            nd.setNid(json.optInt("nid", 1));//通知ID, 默认1
            nd.setExtras(json);
            return nd;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
