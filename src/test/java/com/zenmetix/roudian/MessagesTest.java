/*
 * Drives the message features end to end under Robolectric against a live server: a second account
 * acts on the logged-in user's posts through api calls, and the tests check that the message tab,
 * the six per-type lists, push notifications and the reply box reflect those events. Each test
 * seeds events first, then builds the screen, waits for its asynchronous load with waitFor, idles
 * the main looper, and asserts on both the views and what the server then reports. Helpers turn
 * api JSON into lists, read row text by position, fake finger drags on refresh layouts, clear the
 * click throttle and look up posted notifications by title.
 */
package com.zenmetix.roudian;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmetix.roudian.activity.LevelTwoCommentActivity;
import com.zenmetix.roudian.activity.LoginActivity;
import com.zenmetix.roudian.activity.MainActivity;
import com.zenmetix.roudian.activity.MomentDetail2Activity;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.activity.SettingActivity;
import com.zenmetix.roudian.activity.SysCanActivity;
import com.zenmetix.roudian.activity.SysCommentActivity;
import com.zenmetix.roudian.activity.SysFollowActivity;
import com.zenmetix.roudian.activity.SysForwardActivity;
import com.zenmetix.roudian.activity.SysNoticeActivity;
import com.zenmetix.roudian.activity.SysPraiseActivity;
import com.zenmetix.roudian.fragment.MessageFragment;
import com.zenmetix.roudian.push.MPushService;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.zenmetix.roudian.ListsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 900dp tall screen lets every tab row and a full page of ten comments be laid out at once,
 * which matters because the tests read rows with getChildAt, and that only sees attached children.
 */
@Config(qualifiers = "h900dp")
public class MessagesTest extends AppTestBase {

    /**
     * Order matches the message tab's rows from top to bottom: a click on tab row i is expected to
     * start LISTS[i], and row i's latest text is latest[i] in the first test.
     */
    private static final Class<?>[] LISTS = {SysNoticeActivity.class, SysCommentActivity.class, SysFollowActivity.class,
            SysPraiseActivity.class, SysCanActivity.class, SysForwardActivity.class};

    /** J30: a second user's comment, follow, like, can and forward show as each row's latest text with its dot; opening a list reads it; a pull refetches, also after a failed one. */
    @Test
    public void messageTabShowsLatestAndOpensEachList() throws Exception {
        // a is the device user's token; logIn also leaves that user's id in SPUtils, which the
        // actOn call below reads as the target of the follow.
        String a = logIn("13709000001");
        // b acts only through api calls and is not logged in on the device.
        String b = account("13709000002").get("token").getAsString();
        String bName = name(b);
        // actOn runs before MainActivity is built, so the tab's first load already holds all five
        // of b's events.
        int post = actOn(a, b, (Integer) SPUtils.get("userId", 0), "nice");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MessageFragment tab = openMessageTab(main);
        final RecyclerView rows = tab.getView().findViewById(R.id.recycler);
        // Row 0 is a notice not caused by b; rows 1 to 5 follow actOn's events in tab order, with
        // the comment text "nice" appended on the comment row.
        String[] latest = {"罐头商城上新", bName + "评论了你：nice", bName + "关注了你", bName + "赞了你的此刻",
                bName + "给你投了1个罐头", bName + "转发了你的此刻"};
        for (int i = 0; i < 6; i++) {
            assertEquals(latest[i], text(rows, i, R.id.tv_content));
            // Expects the unread dot hidden on the notice row and shown on each of b's five rows,
            // since none of them has been opened yet.
            assertEquals(i > 0, rows.getChildAt(i).findViewById(R.id.view).getVisibility() == View.VISIBLE);
        }
        for (int i = 0; i < 6; i++) {
            rows.getChildAt(i).performClick();
            // getNextStartedActivity consumes the recorded start, so each pass sees only the
            // activity its own click launched.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(LISTS[i].getName(), opened.getComponent().getClassName());
            // The list is built from the very intent the row sent, so any extras the tab put on it
            // reach the list screen.
            final RecyclerView list = Robolectric.buildActivity(LISTS[i].asSubclass(Activity.class), opened).setup().get().findViewById(R.id.recycler);
            // Non-empty adapter data is the sign that the list's fetch came back, which is the
            // request the test counts on to mark that type read.
            waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
            // Flushes work the list posted before the next row click, so it does not interleave
            // with the next list's start.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After all six lists were opened, the server is expected to report state 1 on every tab
        // row.
        for (JsonObject row : each(api(a, "msg/getMsgList", null).getAsJsonArray())) {
            assertEquals(1, row.get("state").getAsInt());
        }
        // The tab refreshes on its own schedule, so this waits until each dot is GONE; INVISIBLE
        // would still fail the check.
        waitFor(() -> {
            for (int i = 0; i < 6; i++) {
                if (rows.getChildAt(i).findViewById(R.id.view).getVisibility() != View.GONE) return false;
            }
            return true;
        });

        // a pull that fails ends the refresh; the next pull fetches again
        View layout = tab.getView().findViewById(R.id.smart_refresh_layout);
        goOffline();
        pull(layout, 400);
        // Exactly one refresh header text shows while the offline request is in flight.
        assertEquals(1, withText(layout, "正在刷新...").size());
        // The failed request has to close the refresh header; the pull that follows relies on that
        // to start a fresh fetch.
        waitFor(() -> withText(layout, "正在刷新...").isEmpty());
        goOnline();
        // A new comment made only after going back online lets the second pull prove it fetched
        // again rather than showing what it already had.
        api(b, "article/addArticleComment", "{\"articleId\":" + post + ",\"content\":\"again\"}");
        pull(layout, 400);
        // Row 1 is the comment row; its text moves to "again" and its dot returns because the new
        // comment is unread.
        waitFor(() -> (bName + "评论了你：again").equals(text(rows, 1, R.id.tv_content))
                && rows.getChildAt(1).findViewById(R.id.view).getVisibility() == View.VISIBLE);

        // the push banner: 去开启 opens this app's notification settings, × hides it
        tab.getView().findViewById(R.id.tv_open).performClick();
        // The banner's tap is checked through the intent it starts, not through any settings
        // screen.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(main.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        shadowOf(Looper.getMainLooper()).idle();
        View cancel = tab.getView().findViewById(R.id.iv_cancel);
        cancel.performClick();
        // The × removes the whole banner, so the check is on its parent container, not on the
        // button itself.
        assertEquals(View.GONE, ((View) cancel.getParent()).getVisibility());
    }

    /** J31: each list shows the entry and opens its target; comments page by ten and reply, followers follow back. */
    @Test
    public void eachListShowsItsEntriesAndActs() throws Exception {
        String a = logIn("13709000011");
        JsonObject bAccount = account("13709000012");
        String b = bAccount.get("token").getAsString();
        int bId = bAccount.get("userId").getAsInt();
        String bName = name(b);
        // With c0 from actOn plus c1 to c10 below, b leaves eleven comments, one more than the
        // page of ten the list loads first.
        int post = actOn(a, b, (Integer) SPUtils.get("userId", 0), "c0");
        for (int i = 1; i <= 10; i++) {
            api(b, "article/addArticleComment", "{\"articleId\":" + post + ",\"content\":\"c" + i + "\"}");
        }

        RecyclerView notices = open(SysNoticeActivity.class, R.id.tv_title);
        // The notice list holds two entries, with "罐头商城上新" first.
        assertEquals(2, notices.getChildCount());
        assertEquals("罐头商城上新", text(notices, 0, R.id.tv_title));
        // Praise, can and forward lists each get exactly one row from b, and each row opens the
        // moment post by its id extra.
        for (Class<?> list : new Class<?>[]{SysPraiseActivity.class, SysCanActivity.class, SysForwardActivity.class}) {
            RecyclerView rows = open(list, R.id.tv_username);
            assertEquals(1, rows.getChildCount());
            assertEquals(bName, text(rows, 0, R.id.tv_username));
            assertOpens(rows, 0, MomentDetail2Activity.class, "id", post);
        }

        final SysCommentActivity comments = Robolectric.buildActivity(SysCommentActivity.class).setup().get();
        final RecyclerView rows = comments.findViewById(R.id.recycler);
        // The first page holds ten comments, newest first, so c10 sits at the top: page one runs
        // from c10 down to c1 and c0 waits for page two.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("c10", text(rows, 0, R.id.tv_praise_content));
        // Scrolling to the last loaded row, then dragging upwards with a negative dy, asks for the
        // next page, which adds c0 for eleven in all.
        rows.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        pull(comments.findViewById(R.id.smart_refresh_layout), -400);
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        // Back to the top so getChildAt(0) is the c10 row again; child index and adapter position
        // only match while the list is at its top.
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(0).findViewById(R.id.tv_reply).performClick();
        ((EditText) comments.findViewById(R.id.et_comment)).setText("thanks");
        // FastClickUtil would drop the send tap because the reply tap came moments earlier.
        allowClick();
        comments.findViewById(R.id.tv_send).performClick();
        waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful reply hides the input bar.
        assertEquals(View.GONE, comments.findViewById(R.id.ll_send_comment).getVisibility());
        // The reply, seen from b's side, carries both its own text and the text of the comment it
        // answers.
        JsonObject reply = each(api(b, "msg/findCommentList", "{\"page\":1,\"size\":10}").getAsJsonObject().getAsJsonArray("list")).get(0);
        assertEquals("thanks", reply.get("commentContent").getAsString());
        assertEquals("c10", reply.get("content").getAsString());
        assertOpens(rows, 0, MomentDetail2Activity.class, "id", post);

        // Waits on the status view so the row has its follow-button layout before it is read.
        final RecyclerView fans = open(SysFollowActivity.class, R.id.tv_status);
        // a does not yet follow b back, so the row offers "+关注".
        assertEquals("+关注", text(fans, 0, R.id.tv_status));
        allowClick();
        fans.getChildAt(0).findViewById(R.id.ll_attention).performClick();
        // The button text turns to "互相关注" once the follow-back call returns.
        waitFor(() -> "互相关注".equals(text(fans, 0, R.id.tv_status)));
        // a's own follow list now starts with b.
        assertEquals(bId, each(api(a, "user/attentionList", "{\"page\":1,\"size\":10}").getAsJsonObject().getAsJsonArray("list")).get(0).get("userId").getAsInt());
        assertOpens(fans, 0, PersonalHomePageActivity.class, "userId", bId);
    }

    /** J32: logged in on the log-in screen, each event of another user comes as a push: the row updates, a notification shows, its tap opens the list. */
    @Test
    public void pushUpdatesRowNotifiesAndOpensList() throws Exception {
        // Logging in through the screen, not by api, is what makes the app ask for the push
        // service, which startPushService then checks for.
        logInOnScreen("13709000021");
        // The on-screen log-in returns nothing, so the token is read back from where the app
        // stored it.
        String a = (String) SPUtils.get("token", "");
        String b = account("13709000022").get("token").getAsString();
        String bName = name(b);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView rows = openMessageTab(main).getView().findViewById(R.id.recycler);
        // The service starts only after the tab is built, so its pushes land in a live list.
        startPushService();

        actOn(a, b, (Integer) SPUtils.get("userId", 0), "nice");
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's own foreground notification (1001) counts too.
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().size() < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        String[] titles = {"评论", "新增关注", "赞", "收到的罐头", "转发"};
        String[] texts = {"评论了你：nice", "关注了你", "赞了你的此刻", "给你投了1个罐头", "转发了你的此刻"};
        // type runs 1 to 5, indexing titles and texts at type-1 and tab rows at type, because tab
        // row 0 is the notice row, which this test does not push.
        for (int type = 1; type <= 5; type++) {
            Notification n = notification(manager, titles[type - 1]);
            assertEquals(bName + texts[type - 1], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(bName + texts[type - 1], text(rows, type, R.id.tv_content));
            assertEquals(View.VISIBLE, rows.getChildAt(type).findViewById(R.id.view).getVisibility());
        }
        // The service has taken every queued event, so the server's pull queue for a is empty.
        assertTrue(api(a, "push/pull", null).getAsJsonArray().size() == 0);

        // Sending the notification's PendingIntent stands in for a tap on it.
        notification(manager, "新增关注").contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SysFollowActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The tapped notification is gone from the manager afterwards.
        assertNull(notification(manager, "新增关注"));
        // A second notification still opens its own list after the first was consumed.
        notification(manager, "收到的罐头").contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SysCanActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Log-out stops the push service and unbinds: a later event leaves no notification and waits on the server. */
    @Test
    public void logOutStopsPush() throws Exception {
        logInOnScreen("13709000031");
        // Read before log-out, which resets the stored id.
        int aId = (Integer) SPUtils.get("userId", 0);
        String a = (String) SPUtils.get("token", "");
        String b = account("13709000032").get("token").getAsString();
        startPushService();

        // The log-out tap on SettingActivity is what should stop the service started above.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.tv_logout).performClick();
        assertEquals(MPushService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        api(b, "user/addAttention", "{\"id\":" + aId + "}");
        // About 5 s of looper time in ten rounds gives a stray delivery the chance to show before
        // the check.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(notification(manager, "新增关注"));
        // The follow stays queued on the server, as nothing pulled it after the service stopped.
        assertEquals(1, api(a, "push/pull", null).getAsJsonArray().size());
    }

    /** Own actions and taken-back ones leave no message; a reply to my comment is answered to its author and opens the thread. */
    @Test
    public void onlyLiveEventsOfOthersAndReplyToReply() throws Exception {
        String a = logIn("13709000041");
        int aId = (Integer) SPUtils.get("userId", 0);
        JsonObject bAccount = account("13709000042");
        String b = bAccount.get("token").getAsString();
        int bId = bAccount.get("userId").getAsInt();
        int mine = post(a);
        // a likes its own post, which should leave no message.
        api(a, "article/editArticleLike", "{\"like\":1,\"likedId\":" + mine + ",\"type\":0}");
        // b likes and then takes the like back with like -1, and below follows and unfollows;
        // neither pair should leave a row.
        api(b, "article/editArticleLike", "{\"like\":1,\"likedId\":" + mine + ",\"type\":0}");
        api(b, "article/editArticleLike", "{\"like\":-1,\"likedId\":" + mine + ",\"type\":0}");
        api(b, "user/addAttention", "{\"id\":" + aId + "}");
        api(b, "user/removeAttention", "{\"id\":" + aId + "}");
        int theirs = post(b);
        // a's comment on b's post; its id is what b's reply points to and what the thread screen
        // later receives.
        int comment = api(a, "article/addArticleComment", "{\"articleId\":" + theirs + ",\"content\":\"mine\"}").getAsJsonObject().get("id").getAsInt();
        api(b, "article/addCommentComment", "{\"commentId\":" + comment + ",\"content\":\"yours\"}");

        final RecyclerView rows = openMessageTab(Robolectric.buildActivity(MainActivity.class).setup().get()).getView().findViewById(R.id.recycler);
        // Tab rows 2 and 3 are the follow and praise rows; with both events taken back they stay
        // empty and undotted.
        for (int i = 2; i <= 3; i++) {
            assertEquals("", text(rows, i, R.id.tv_content));
            assertEquals(View.GONE, rows.getChildAt(i).findViewById(R.id.view).getVisibility());
        }

        final SysCommentActivity comments = Robolectric.buildActivity(SysCommentActivity.class).setup().get();
        final RecyclerView list = comments.findViewById(R.id.recycler);
        // Waiting for tv_reply ensures the row has its full comment layout, not just that a child
        // exists.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_reply) != null);
        assertEquals(1, list.getChildCount());
        // The praise-content view shows b's reply and the comment-content view shows a's original
        // comment.
        assertEquals("yours", text(list, 0, R.id.tv_praise_content));
        assertEquals("mine", text(list, 0, R.id.tv_comment_content));
        list.getChildAt(0).findViewById(R.id.tv_reply).performClick();
        allowClick();
        // Sending with an empty field is refused at once, so the toast is read without waiting.
        comments.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) comments.findViewById(R.id.et_comment)).setText("ok");
        allowClick();
        comments.findViewById(R.id.tv_send).performClick();
        waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // The answer lands on b's side: addressed to b by name and filed under a's original
        // comment id.
        JsonObject got = each(api(b, "msg/findCommentList", "{\"page\":1,\"size\":10}").getAsJsonObject().getAsJsonArray("list")).get(0);
        assertEquals("ok", got.get("commentContent").getAsString());
        assertEquals(name(b), got.get("repliedName").getAsString());
        assertEquals(comment, got.get("commentId").getAsInt());

        list.getChildAt(0).performClick();
        // The thread screen gets the comment, the post it belongs to and the post's author.
        Intent thread = shadowOf(comments).getNextStartedActivity();
        assertEquals(LevelTwoCommentActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(comment, thread.getIntExtra("commentId", 0));
        assertEquals(theirs, thread.getIntExtra("articleId", 0));
        assertEquals(bId, thread.getIntExtra("userId", 0));
    }

    /** The cans list: a recycled row whose post has no picture shows the default one; a failed pull ends the refresh and the next one brings a new can. */
    @Test
    public void cansListRecyclesPicturesAndRefreshesAfterAFailure() throws Exception {
        String a = logIn("13709000051");
        String b = account("13709000052").get("token").getAsString();
        // b signs in first so it holds cans to give below.
        api(b, "user/signin", null);
        int plain = post(a);
        // The picture URL points at a file the test server serves under its base URL, taken from a
        // system property.
        int pictured = api(a, "article/release", "{\"type\":2,\"status\":1,\"content\":\"cat\",\"imgs\":\""
                + System.getProperty("roudian.baseUrl") + "files/pet.png\"}").getAsJsonObject().get("id").getAsInt();
        // One can given on each post gives the list two rows.
        api(b, "article/editArticleFakeMoney", "{\"payNum\":1,\"payedId\":" + plain + ",\"type\":0}");
        api(b, "article/editArticleFakeMoney", "{\"payNum\":1,\"payedId\":" + pictured + ",\"type\":0}");

        SysCanActivity cans = Robolectric.buildActivity(SysCanActivity.class).setup().get();
        RecyclerView rows = cans.findViewById(R.id.recycler);
        waitFor(() -> rows.getChildCount() == 2 && rows.getChildAt(0).findViewById(R.id.poi_pic) != null);
        ImageView pic = rows.getChildAt(0).findViewById(R.id.poi_pic);
        // Polls row 0 until it shows a loaded bitmap that is not the default avatar, that is, the
        // posted picture.
        waitFor(() -> pic.getDrawable() instanceof BitmapDrawable
                && shadowOf(pic.getDrawable()).getCreatedFromResId() != R.drawable.avatar_default);
        // Rebinding row 0's holder to position 1, the post with no picture, mimics scrolling
        // recycling it; the row must drop the picture it held and show the default.
        rows.getAdapter().onBindViewHolder(rows.findViewHolderForAdapterPosition(0), 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.avatar_default, shadowOf(pic.getDrawable()).getCreatedFromResId());

        View layout = cans.findViewById(R.id.smart_refresh_layout);
        // Same failure path as on the message tab: the offline pull has to close the refresh
        // before the next one.
        goOffline();
        pull(layout, 400);
        waitFor(() -> withText(layout, "正在刷新...").isEmpty());
        goOnline();
        // A third can on the plain post makes the next pull show three rows, proving that refresh
        // ran.
        api(b, "article/editArticleFakeMoney", "{\"payNum\":1,\"payedId\":" + plain + ",\"type\":0}");
        pull(layout, 400);
        waitFor(() -> rows.getChildCount() == 3);
    }

    // ---- helpers ----

    /** The second user signs in for cans, then comments on, follows, likes, tips and forwards a new moment of mine. */
    private static int actOn(String a, String b, int aId, String comment) {
        // The post is made by a so that each of b's actions below targets a's content.
        int post = post(a);
        // Sign-in gives b the cans that the tip below spends.
        api(b, "user/signin", null);
        api(b, "article/addArticleComment", "{\"articleId\":" + post + ",\"content\":\"" + comment + "\"}");
        api(b, "user/addAttention", "{\"id\":" + aId + "}");
        api(b, "article/editArticleLike", "{\"like\":1,\"likedId\":" + post + ",\"type\":0}");
        // payNum 1 matches the "给你投了1个罐头" text the tests expect.
        api(b, "article/editArticleFakeMoney", "{\"payNum\":1,\"payedId\":" + post + ",\"type\":0}");
        api(b, "article/addArticleForward", "{\"articleId\":" + post + ",\"content\":\"转发\"}");
        // Returns the post id so callers can check where list rows lead.
        return post;
    }

    private static int post(String token) {
        // Creates a type 2 post, the kind these tests open with MomentDetail2Activity, and returns
        // its server id.
        return api(token, "article/release", "{\"type\":2,\"status\":1,\"content\":\"my cat\"}").getAsJsonObject().get("id").getAsInt();
    }

    private static String name(String token) {
        // The display name the server holds for the token's user, used to build expected row and
        // notification texts.
        return api(token, "user/userInfo", null).getAsJsonObject().get("userName").getAsString();
    }

    private static List<JsonObject> each(JsonArray array) {
        List<JsonObject> l = new java.util.ArrayList<>();
        // getAsJsonObject throws for a non-object element, so the array must hold only objects.
        array.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    private static String text(RecyclerView rows, int position, int id) {
        // getChildAt counts laid-out children, so position equals adapter position only while the
        // list sits at its top.
        return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
    }

    private void logInOnScreen(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final EditText code = login.findViewById(R.id.et_code);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // The code request fills the code field; waiting on its length avoids tapping log-in
        // before the code arrives.
        login.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> code.length() > 0);
        login.findViewById(R.id.btn_login).performClick();
        // The screen finishes itself once log-in succeeds; the start it recorded is then checked
        // to be MainActivity.
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** FastClickUtil drops a click within a second of the last one: forget the last one. */
    private static void allowClick() throws Exception {
        java.lang.reflect.Field last = FastClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, hence the null target; zero makes the last click look long past.
        last.setLong(null, 0);
    }

    /** Robolectric only records the start log-in asked for; create the service it names. */
    private static void startPushService() {
        // Consumes the recorded start, so a second call needs a second start.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MPushService.class.getName(), started.getComponent().getClassName());
        // Creates the service from the recorded intent and gives it one start command with flags 0
        // and startId 1.
        Robolectric.buildService(MPushService.class, started).create().startCommand(0, 1);
    }

    private static MessageFragment openMessageTab(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_message).performClick();
        // Idling commits the fragment transaction the tab click posted, so findFragmentByTag can
        // see it.
        shadowOf(Looper.getMainLooper()).idle();
        MessageFragment tab = (MessageFragment) main.getSupportFragmentManager().findFragmentByTag(MessageFragment.TAG);
        final RecyclerView rows = tab.getView().findViewById(R.id.recycler);
        // Six rows means the tab has bound all its message types.
        waitFor(() -> rows.getChildCount() == 6);
        return tab;
    }

    private RecyclerView open(Class<?> list, final int id) throws Exception {
        final RecyclerView rows = Robolectric.buildActivity(list.asSubclass(Activity.class)).setup().get().findViewById(R.id.recycler);
        // Waiting for the given view id, not just a child, makes sure the row has the layout the
        // caller will read.
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(id) != null);
        return rows;
    }

    private static void assertOpens(RecyclerView rows, int position, Class<?> screen, String extra, int value) {
        rows.getChildAt(position).performClick();
        // Read from the application's record, so the check does not depend on which activity the
        // row lives in.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getIntExtra(extra, 0));
        // Flushes work posted by the click before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Notification notification(NotificationManager manager, String title) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing title into "null" instead of throwing, so a
            // notification without a title just fails to match.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        // null lets callers assert that no notification with that title was posted.
        return null;
    }

    /** A finger drag on the layout: dy > 0 pulls down to refresh, dy < 0 pulls up to load more. */
    private static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        // Down-pulls start 10 px below the top and up-pulls 10 px above the bottom, both at
        // mid-width; for dy 400 the finger moves from y 10 to 210 to 410.
        float x = layout.getWidth() / 2f, y = dy > 0 ? 10 : layout.getHeight() - 10;
        // All four events share the down time t, as one gesture, spaced 10 ms apart.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
