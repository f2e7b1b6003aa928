/*
 * Robolectric tests that drive the three home feeds (Recommend, Follow, Hot) of the main screen
 * against the server reached through `api`. Each test seeds posts, forwards and follows through
 * the API as fresh accounts, then logs in, opens `MainActivity`, and taps, scrolls or pulls rows.
 * It polls with `waitFor` until the adapter, a view or a toast reaches the expected state, then
 * reads server state back through the same API. The static helpers wrap the repeated steps: `row`
 * lays a position out before it is read, `click` and `clickText` run the main looper after a tap,
 * and `next` takes the next started activity and checks its class.
 */
package com.zenmetix.roudian;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.previewlibrary.GPreviewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenmetix.roudian.activity.ArticleDetailActivity;
import com.zenmetix.roudian.activity.DiscussDetail2Activity;
import com.zenmetix.roudian.activity.ForwardActivity;
import com.zenmetix.roudian.activity.LabelDetailActivity;
import com.zenmetix.roudian.activity.MainActivity;
import com.zenmetix.roudian.activity.MomentDetail2Activity;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.activity.ReportActivity;
import com.zenmetix.roudian.adapter.RecommendAdapter;
import com.zenmetix.roudian.bean.RecommendBean;
import com.zenmetix.roudian.fragment.FollowFragment;
import com.zenmetix.roudian.fragment.HotFragment;
import com.zenmetix.roudian.fragment.RecommendFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.zenmetix.roudian.ListsTest.feed;
import static com.zenmetix.roudian.ListsTest.openMain;
import static com.zenmetix.roudian.ListsTest.pullDown;
import static com.zenmetix.roudian.ListsTest.pullUp;
import static com.zenmetix.roudian.ListsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /** Publishes a post as this user; returns its id. */
    static int release(String token, int type, String title, String content, String extra) {
        // The JSON is built by plain concatenation, so title and content must not hold quotes or
        // backslashes. `extra` is spliced in just before the closing brace, so it must be empty or
        // begin with a comma, as in `,"imgs":"…","ids":[101]`. Status is fixed at 1 and the new
        // post's id is read from the response.
        return api(token, "article/release", "{\"type\":" + type + ",\"status\":1,\"title\":\"" + title + "\",\"content\":\""
                + content + "\"" + extra + "}").getAsJsonObject().get("id").getAsInt();
    }

    static JsonObject article(String token, int id) {
        // Tests call this fifty times in a row on one post before opening the Hot tab and then
        // expect that post to rank there, so the repeated lookups are what lift it.
        return api(token, "article/findArticleByArticleId", "{\"id\":" + id + "}").getAsJsonObject().getAsJsonObject("article");
    }

    /** The row at this adapter position, scrolled into view. */
    static View row(RecyclerView recycler, int position) {
        // `scrollToPosition` only requests a layout. Idling the main looper lets that layout run,
        // so `findViewHolderForAdapterPosition` finds a holder; for a position that was off screen
        // it would otherwise return null and `itemView` would throw.
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        // Throws if the row has no view with this id or the view is not a `TextView`; callers
        // probe with `findViewById` first where the row type may differ.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void click(View row, int id) {
        // Idling after the click lets work the handler posted to the main thread run before the
        // caller asserts.
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PopupWindow popup(Activity activity) {
        // Returns the most recent popup shown in the whole application, so it must be read right
        // after the tap that opened the wanted menu.
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    static void clickText(PopupWindow popup, String text) {
        // `withText` matches whole strings, so "关注" does not also pick "取消关注"; the first match is
        // clicked.
        withText(popup.getContentView(), text).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity activity, Class<?> type) {
        // `getNextStartedActivity` removes the intent from the shadow's queue, so successive calls
        // see successive launches. If nothing was started the intent is null and `getComponent`
        // throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static boolean follows(String token, int userId) {
        // Scans the user's full attention list and stops at the first id equal to `userId`; an
        // empty list gives false.
        for (JsonElement e : api(token, "user/attentionList", "{}").getAsJsonObject().getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("id").getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    /** J4: the Recommend feed loads rows of all three types, a pull down brings the next ones, a pull up appends. */
    @Test
    public void recommendFeed() throws Exception {
        // Twenty-one posts are seeded, newest last: moments "推荐1" to "推荐18", then an article, a
        // discussion and the moment "推荐此刻". A page of ten therefore starts with the three typed
        // posts followed by "推荐18" to "推荐12".
        String other = account("13720000001").get("token").getAsString();
        for (int i = 1; i <= 18; i++) {
            release(other, 2, "", "推荐" + i, "");
        }
        release(other, 0, "推荐文章", "<p>文章正文</p>", "");
        release(other, 1, "推荐讨论", "讨论正文", "");
        release(other, 2, "", "推荐此刻", "");
        logIn("13720000002");
        MainActivity main = openMain();
        View root = feed(main, RecommendFragment.class).getView();
        RecyclerView recycler = root.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() == 10);
        assertEquals("推荐此刻", text(row(recycler, 0), R.id.tv_content));
        assertEquals(View.VISIBLE, row(recycler, 0).findViewById(R.id.fl_like).getVisibility());
        View discuss = row(recycler, 1);
        assertEquals("推荐讨论", text(discuss, R.id.tv_title));
        assertEquals(View.VISIBLE, discuss.findViewById(R.id.tv_discuss).getVisibility());
        assertEquals(View.GONE, discuss.findViewById(R.id.tv_article).getVisibility());
        View article = row(recycler, 2);
        assertEquals("推荐文章", text(article, R.id.tv_title));
        // The article was released with "<p>文章正文</p>", so the row shows its content with the HTML
        // tags stripped.
        assertEquals("文章正文", text(article, R.id.tv_content));
        assertEquals(View.VISIBLE, article.findViewById(R.id.tv_article).getVisibility());

        SmartRefreshLayout layout = root.findViewById(R.id.smart_refresh_layout);
        // Scrolls back to the top first, because `pullDown` starts its drag near the top edge and
        // only counts as a refresh when the list is at its start.
        row(recycler, 0);
        pullDown(layout);
        // A pull down replaces the list with the next ten older posts, "推荐11" down to "推荐2". The
        // count stays 10, and the following pull up appends the last post, "推荐1", at position 10.
        waitFor(() -> "推荐11".equals(text(row(recycler, 0), R.id.tv_content)));
        assertEquals(10, recycler.getAdapter().getItemCount());
        assertEquals("推荐2", text(row(recycler, 9), R.id.tv_content));
        pullUp(layout, recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() > 10);
        assertEquals("推荐1", text(row(recycler, 10), R.id.tv_content));
    }

    /** J5: the Follow feed shows the posts and forwards of the people I follow; the arrow menu unfollows and follows. */
    @Test
    public void followFeed() throws Exception {
        JsonObject friend = account("13720000021");
        String friendToken = friend.get("token").getAsString();
        int friendId = friend.get("userId").getAsInt();
        String stranger = account("13720000022").get("token").getAsString();
        release(friendToken, 2, "", "朋友的此刻", "");
        int strangers = release(stranger, 0, "陌生人的文章", "<p>好文</p>", "");
        // The friend forwards the stranger's article with a comment. Only the friend is followed,
        // so the Follow feed holds two rows: this forward (newest, row 0) and the friend's moment
        // (row 1).
        api(friendToken, "article/addArticleForward", "{\"articleId\":" + strangers + ",\"content\":\"值得一看\"}");
        String me = logIn("13720000023");
        api(me, "user/addAttention", "{\"id\":" + friendId + "}");

        MainActivity main = openMain();
        // Tabs are switched by clicking the title text inside the indicator, exactly as a user
        // taps it.
        withText(main.findViewById(R.id.magic_indicator), "关注").get(0).performClick();
        RecyclerView recycler = feed(main, FollowFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() == 2);
        View forward = row(recycler, 0);
        // Display names end in the last four digits of the account's phone number, so the
        // forwarder is "0021" and the forwarded author, shown with a leading "@", is "0022".
        assertEquals("柔点用户0021", text(forward, R.id.tv_forward_username));
        assertEquals("值得一看", text(forward, R.id.tv_forward_content));
        assertEquals("@柔点用户0022", text(forward, R.id.tv_username));
        assertEquals("陌生人的文章", text(forward, R.id.tv_title));
        assertEquals("朋友的此刻", text(row(recycler, 1), R.id.tv_content));

        click(row(recycler, 0), R.id.iv_arrow_down);
        PopupWindow menu = popup(main);
        // Unfollowing from the arrow menu dismisses it; the server's attention list confirms the
        // change.
        clickText(menu, "取消关注");
        waitFor(() -> !menu.isShowing());
        assertFalse(follows(me, friendId));
        click(row(recycler, 0), R.id.iv_arrow_down);
        // After the unfollow, the same row's arrow menu offers "关注" instead, and the new popup is
        // read again before clicking.
        clickText(popup(main), "关注");
        waitFor(() -> !menu.isShowing());
        assertTrue(follows(me, friendId));
    }

    /** J6: the Hot tab shows the hot topics in its banner (a tap opens the label) over the hottest posts, paged past a failed page. */
    @Test
    public void hotFeed() throws Exception {
        String other = account("13720000031").get("token").getAsString();
        // Eleven plain moments plus one discussion that receives fifty detail lookups. Row 0 of
        // the Hot list is the banner, so a count of 11 is the banner plus ten posts.
        for (int i = 1; i <= 11; i++) {
            release(other, 2, "", "热门" + i, "");
        }
        int hottest = release(other, 1, "最热讨论", "大家来聊", "");
        for (int i = 0; i < 50; i++) {
            article(other, hottest);
        }
        String me = logIn("13720000032");
        MainActivity main = openMain();
        withText(main.findViewById(R.id.magic_indicator), "热门").get(0).performClick();
        View root = feed(main, HotFragment.class).getView();
        RecyclerView recycler = root.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() == 11);
        int at = 1;
        // Moment rows have no `tv_title`, so the null check comes before `text`. Every row passed
        // before "最热讨论" is reached must not be one of the "热门" moments, which shows the looked-up
        // discussion ranks above all of them.
        while (row(recycler, at).findViewById(R.id.tv_title) == null || !"最热讨论".equals(text(row(recycler, at), R.id.tv_title))) {
            assertFalse(text(row(recycler, at), R.id.tv_content).startsWith("热门"));
            at++;
        }

        // Hot topics are read with an empty token and no body; the first one must appear in the
        // banner as "#" plus its `lableName`.
        JsonObject topic = api("", "article/hotTopic", null).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        View banner = row(recycler, 0).findViewById(R.id.banner);
        View page = withText(banner, "#" + topic.get("lableName").getAsString()).get(0);
        // Climbs from the matched text view to the ancestor whose parent is the `ViewPager`, i.e.
        // the banner page itself; the click is sent to that page, and the test expects it to open
        // the topic's label screen with the topic id.
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        page.performClick();
        assertEquals(topic.get("id").getAsInt(), next(main, LabelDetailActivity.class).getIntExtra("id", 0));

        // a failed page ends the footer and is asked for again: the second page follows the first
        SmartRefreshLayout layout = root.findViewById(R.id.smart_refresh_layout);
        goOffline();
        pullUp(layout, recycler);
        // Waits until the footer no longer shows its loading text, meaning the failed request has
        // finished the load-more.
        waitFor(() -> withText(layout, "正在加载...").isEmpty());
        goOnline();
        pullUp(layout, recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() > 11);
        // Pages 1 and 2 of `HotArticle` are fetched directly and concatenated in order. Matching
        // the adapter's data exactly shows the retry after the failure loaded page 2 once, with
        // nothing skipped or repeated.
        List<Integer> expected = new ArrayList<>(), shown = new ArrayList<>();
        for (int n = 1; n <= 2; n++) {
            for (JsonElement e : api(me, "article/HotArticle", "{\"pageNum\":" + n + "}").getAsJsonObject().getAsJsonArray("list")) {
                expected.add(e.getAsJsonObject().get("id").getAsInt());
            }
        }
        for (RecommendBean bean : ((RecommendAdapter) recycler.getAdapter()).getData()) {
            shown.add(bean.getId());
        }
        assertEquals(expected, shown);
    }

    /** J7: like, unlike, tip, follow, quick forward, author, tag, picture and detail in Recommend; delete in Follow; like and unfollow in Hot. */
    @Test
    public void itemActions() throws Exception {
        JsonObject other = account("13720000041");
        String otherToken = other.get("token").getAsString();
        int otherId = other.get("userId").getAsInt();
        String me = logIn("13720000042");
        // Signs in before tipping; `refusalsAndDefaults` skips this step, and there a tip is
        // refused with "余额不足".
        api(me, "user/signin", "{}");
        int mine = release(me, 2, "", "我的此刻", "");
        int articleId = release(otherToken, 0, "动作文章", "<p>文章内容</p>", "");
        int discussId = release(otherToken, 1, "动作讨论", "讨论内容", "");
        String img = System.getProperty("roudian.baseUrl") + "files/none.png";
        // The `extra` fragment adds an image and label id 101. The row later shows that label as
        // "晒猫" in `tv_tag_1`, and tapping it opens the label screen with id 101. Fifty lookups
        // lift this moment in the Hot list used at the end.
        int momentId = release(otherToken, 2, "", "动作此刻", ",\"imgs\":\"" + img + "\",\"ids\":[101]");
        for (int i = 0; i < 50; i++) {
            article(otherToken, momentId);
        }

        MainActivity main = openMain();
        RecyclerView recycler = feed(main, RecommendFragment.class).getView().findViewById(R.id.recycler);
        // Recommend shows newest first: this moment, the discussion, then the article at rows 0 to
        // 2, which the detail loop below relies on.
        waitFor(() -> recycler.getAdapter().getItemCount() > 3);
        // The like control toggles: the first tap gives count 1 on screen and `praiseNums` 1 on
        // the server, and the second tap brings both back to 0.
        click(row(recycler, 0), R.id.fl_like);
        waitFor(() -> "1".equals(text(row(recycler, 0), R.id.tv_like_num)));
        assertEquals(1, article(otherToken, momentId).get("praiseNums").getAsInt());
        click(row(recycler, 0), R.id.fl_like);
        waitFor(() -> "0".equals(text(row(recycler, 0), R.id.tv_like_num)));
        assertEquals(0, article(otherToken, momentId).get("praiseNums").getAsInt());
        click(row(recycler, 0), R.id.fl_can);
        waitFor(() -> "1".equals(text(row(recycler, 0), R.id.tv_can_num)));
        // After one tip the tip control is disabled, the post's `fakeMoney` is 1, and the tipper's
        // total reads 4.
        assertFalse(row(recycler, 0).findViewById(R.id.fl_can).isEnabled());
        assertEquals(1, article(otherToken, momentId).get("fakeMoney").getAsInt());
        assertEquals(4, api(me, "user/getTotalMoney", null).getAsJsonObject().get("totalMoney").getAsInt());
        click(row(recycler, 0), R.id.btn_follow);
        // Records when the follow was tapped so that the unfollow in the Hot tab waits until at
        // least a second has passed.
        long followed = System.currentTimeMillis();
        waitFor(() -> "已关注".equals(text(row(recycler, 0), R.id.btn_follow)));
        assertTrue(follows(me, otherId));

        click(row(recycler, 0), R.id.iv_more);
        PopupWindow share = popup(main);
        // On another user's post, the share menu hides "删除" and shows "举报".
        assertEquals(View.GONE, withText(share.getContentView(), "删除").get(0).getVisibility());
        assertEquals(View.VISIBLE, withText(share.getContentView(), "举报").get(0).getVisibility());
        // "转发" forwards without opening the compose screen: a toast confirms it and the post's
        // `forwordNums` becomes 1.
        clickText(share, "转发");
        waitFor(() -> !share.isShowing());
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, article(otherToken, momentId).get("forwordNums").getAsInt());

        click(row(recycler, 0), R.id.ll_user_info);
        assertEquals(otherId, next(main, PersonalHomePageActivity.class).getIntExtra("userId", 0));
        assertEquals("晒猫", text(row(recycler, 0), R.id.tv_tag_1));
        click(row(recycler, 0), R.id.tv_tag_1);
        assertEquals(101, next(main, LabelDetailActivity.class).getIntExtra("id", 0));
        click(row(recycler, 0), R.id.iv_image);
        next(main, GPreviewActivity.class);
        Class<?>[] details = {MomentDetail2Activity.class, DiscussDetail2Activity.class, ArticleDetailActivity.class};
        int[] ids = {momentId, discussId, articleId};
        for (int i = 0; i < 3; i++) {
            // Clicking each whole row opens the detail screen matching its type, with the post id
            // and author id as extras.
            row(recycler, i).performClick();
            Intent detail = next(main, details[i]);
            assertEquals(ids[i], detail.getIntExtra("id", 0));
            assertEquals(otherId, detail.getIntExtra("userId", 0));
        }

        withText(main.findViewById(R.id.magic_indicator), "关注").get(0).performClick();
        View follow = feed(main, FollowFragment.class).getView();
        RecyclerView follows = follow.findViewById(R.id.recycler);
        // The Follow feed is refreshed so the follow made above shows. It then holds five rows,
        // newest first: my quick forward, the moment, the discussion, the article, and at row 4 my
        // own moment, which was released first.
        pullDown(follow.findViewById(R.id.smart_refresh_layout));
        waitFor(() -> follows.getAdapter().getItemCount() == 5);
        assertEquals("我的此刻", text(row(follows, 4), R.id.tv_content));
        click(row(follows, 4), R.id.iv_more);
        clickText(popup(main), "删除");
        // Deleting my moment from its menu removes the row, and the server's `totalRecord` for the
        // feed drops to 4 as well.
        waitFor(() -> follows.getAdapter().getItemCount() == 4);
        assertEquals(4, api(me, "article/findAttentionList", "{}").getAsJsonObject().get("totalRecord").getAsInt());

        withText(main.findViewById(R.id.magic_indicator), "热门").get(0).performClick();
        View hotRoot = feed(main, HotFragment.class).getView();
        RecyclerView hot = hotRoot.findViewById(R.id.recycler);
        pullDown(hotRoot.findViewById(R.id.smart_refresh_layout));
        // Waits for the refresh header's text to disappear, so the rows read below come from the
        // refreshed Hot list.
        waitFor(() -> withText(hotRoot, "正在刷新...").isEmpty());
        // The search starts at 1 because row 0 is the banner.
        int at = 1;
        while (!"动作此刻".equals(text(row(hot, at), R.id.tv_content))) {
            at++;
        }
        final int hotRow = at;
        assertEquals("已关注", text(row(hot, hotRow), R.id.btn_follow));
        click(row(hot, hotRow), R.id.fl_like);
        waitFor(() -> "1".equals(text(row(hot, hotRow), R.id.tv_like_num)));
        // Sleeps for whatever is left of one second since the follow tap. For example, 300 ms
        // after it this sleeps 700 ms; `Math.max` keeps the value at 0 when more than a second has
        // already passed.
        Thread.sleep(Math.max(0, followed + 1000 - System.currentTimeMillis()));
        click(row(hot, hotRow), R.id.btn_follow);
        waitFor(() -> "+ 关注".equals(text(row(hot, hotRow), R.id.btn_follow)));
        assertFalse(follows(me, otherId));
        // `praiseNums` of 1 shows that the like tapped in the Hot tab reached the server.
        assertEquals(1, article(otherToken, momentId).get("praiseNums").getAsInt());
    }

    /** J8: forward with a comment from the share menu, and report a post with the "other" reason and a text. */
    @Test
    public void forwardWithCommentAndReport() throws Exception {
        String other = account("13720000051").get("token").getAsString();
        int id = release(other, 2, "", "值得转发", "");
        String me = logIn("13720000052");
        MainActivity main = openMain();
        RecyclerView recycler = feed(main, RecommendFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() > 0);

        click(row(recycler, 0), R.id.iv_more);
        clickText(popup(main), "评论转发");
        // Robolectric records started activities rather than launching them, so the forward screen
        // is built by hand from the recorded intent.
        ForwardActivity forward = Robolectric.buildActivity(ForwardActivity.class, next(main, ForwardActivity.class)).setup().get();
        assertEquals("动态", ((TextView) forward.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("柔点用户0051", ((TextView) forward.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("值得转发", ((TextView) forward.findViewById(R.id.tv_content)).getText().toString());
        ((EditText) forward.findViewById(R.id.et_content)).setText("说得真好");
        forward.findViewById(R.id.tv_send).performClick();
        waitFor(forward::isFinishing);
        // A successful send finishes the screen with `RESULT_OK`. My newest feed entry then
        // carries the typed comment in `forwordBo.forwardContent`.
        assertEquals(Activity.RESULT_OK, shadowOf(forward).getResultCode());
        JsonObject mineForward = api(me, "article/findAttentionList", "{}").getAsJsonObject().getAsJsonArray("list")
                .get(0).getAsJsonObject().getAsJsonObject("forwordBo");
        assertEquals("说得真好", mineForward.get("forwardContent").getAsString());
        assertEquals(1, article(other, id).get("forwordNums").getAsInt());

        click(row(recycler, 0), R.id.iv_more);
        clickText(popup(main), "举报");
        Intent intent = next(main, ReportActivity.class);
        assertEquals(id, intent.getIntExtra("contentId", 0));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        RecyclerView reasons = report.findViewById(R.id.recycler);
        // Six report reasons are listed; the last, at position 5, is "其他", and choosing it reveals
        // the free-text field.
        waitFor(() -> reasons.getAdapter().getItemCount() == 6);
        EditText otherText = report.findViewById(R.id.et_other);
        assertEquals(View.GONE, otherText.getVisibility());
        click(row(reasons, 5), R.id.ll_content);
        assertEquals("其他", text(row(reasons, 5), R.id.tv_content));
        assertEquals(View.VISIBLE, otherText.getVisibility());
        otherText.setText("盗用别人的图");
        report.findViewById(R.id.tv_submit).performClick();
        waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    /** The first row holding this text in this view (on a forward's row, unless it is the forward content), scrolling down. */
    static int find(RecyclerView recycler, int id, String text) {
        // Every row up to a match is scrolled into view, so this works for rows outside the
        // screen. Forward rows are recognised by having a `tv_forward_content` view. A match
        // counts only when the row is a forward exactly when the searched id is the forward
        // content, so searching a `tv_title` skips a forward that embeds the same title. Throws
        // `AssertionError` when no row matches.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            View view = row(recycler, i).findViewById(id);
            boolean forward = row(recycler, i).findViewById(R.id.tv_forward_content) != null;
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                    && forward == (id == R.id.tv_forward_content)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    static int visibility(PopupWindow popup, String text) {
        // Reads the visibility of the first menu entry with exactly this text; throws if the menu
        // has none.
        return withText(popup.getContentView(), text).get(0).getVisibility();
    }

    /** My own rows in the Follow feed offer no follow arrow; my forward can be deleted, a friend's forward of my post only reported. */
    @Test
    public void ownRowsInTheFollowFeed() throws Exception {
        JsonObject friend = account("13720000061");
        String friendToken = friend.get("token").getAsString();
        String me = logIn("13720000062");
        // Four rows result: my article, the friend's article, my forward of the friend's article
        // and the friend's forward of my article. Two of them show the title "朋友的文章" and two
        // "自己的文章", which is why `find` tells forwards apart.
        int myPost = release(me, 0, "自己的文章", "<p>内容</p>", "");
        int friendsPost = release(friendToken, 0, "朋友的文章", "<p>内容</p>", "");
        api(me, "article/addArticleForward", "{\"articleId\":" + friendsPost + ",\"content\":\"我转的\"}");
        api(friendToken, "article/addArticleForward", "{\"articleId\":" + myPost + ",\"content\":\"他转的\"}");
        api(me, "user/addAttention", "{\"id\":" + friend.get("userId").getAsInt() + "}");
        MainActivity main = openMain();
        withText(main.findViewById(R.id.magic_indicator), "关注").get(0).performClick();
        RecyclerView recycler = feed(main, FollowFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() == 4);

        View mine = row(recycler, find(recycler, R.id.tv_title, "自己的文章"));
        // My own rows hide the follow arrow, while the friend's forward of my post shows it.
        assertEquals(View.GONE, mine.findViewById(R.id.iv_arrow_down).getVisibility());
        View theirs = row(recycler, find(recycler, R.id.tv_forward_content, "他转的"));
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.iv_arrow_down).getVisibility());
        click(theirs, R.id.iv_more);
        PopupWindow share = popup(main);
        assertEquals(View.GONE, visibility(share, "删除"));
        assertEquals(View.VISIBLE, visibility(share, "举报"));
        // Closes the menu before the next row's menu is opened.
        clickText(share, "取消");

        int at = find(recycler, R.id.tv_forward_content, "我转的");
        assertEquals(View.GONE, row(recycler, at).findViewById(R.id.iv_arrow_down).getVisibility());
        click(row(recycler, at), R.id.iv_more);
        assertEquals(View.VISIBLE, visibility(share, "删除"));
        assertEquals(View.GONE, visibility(share, "举报"));
        clickText(share, "删除");
        // Deleting my forward leaves three rows and closes the menu; the server's feed no longer
        // holds its comment.
        waitFor(() -> recycler.getAdapter().getItemCount() == 3);
        assertFalse(share.isShowing());
        assertFalse(api(me, "article/findAttentionList", "{}").toString().contains("我转的"));
    }

    /** A tip with no cans shows the server's refusal and leaves the row; a report needs a reason and "other" a text; an empty forward sends "转发". */
    @Test
    public void refusalsAndDefaults() throws Exception {
        String other = account("13720000071").get("token").getAsString();
        int id = release(other, 2, "", "没有罐头", "");
        String me = logIn("13720000072");
        MainActivity main = openMain();
        RecyclerView recycler = feed(main, RecommendFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() > 0);
        click(row(recycler, 0), R.id.fl_can);
        // Without a sign-in the tip is refused with the server's message, and the row keeps count
        // 0 with the control still enabled; the server's `fakeMoney` stays 0.
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(row(recycler, 0), R.id.tv_can_num));
        assertTrue(row(recycler, 0).findViewById(R.id.fl_can).isEnabled());
        assertEquals(0, article(other, id).get("fakeMoney").getAsInt());

        click(row(recycler, 0), R.id.iv_more);
        clickText(popup(main), "举报");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next(main, ReportActivity.class)).setup().get();
        RecyclerView reasons = report.findViewById(R.id.recycler);
        waitFor(() -> reasons.getAdapter().getItemCount() == 6);
        // Submitting with no reason selected shows a prompt; choosing "其他" without text shows
        // another; switching to reason 0 hides the text field and lets the submit go through.
        report.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        click(row(reasons, 5), R.id.ll_content);
        report.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写举报原因", ShadowToast.getTextOfLatestToast());
        click(row(reasons, 0), R.id.ll_content);
        assertEquals(View.GONE, report.findViewById(R.id.et_other).getVisibility());
        report.findViewById(R.id.tv_submit).performClick();
        waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        click(row(recycler, 0), R.id.iv_more);
        clickText(popup(main), "评论转发");
        ForwardActivity forward = Robolectric.buildActivity(ForwardActivity.class, next(main, ForwardActivity.class)).setup().get();
        // Sending with the comment left empty stores "转发" as the forward content.
        forward.findViewById(R.id.tv_send).performClick();
        waitFor(forward::isFinishing);
        assertEquals("转发", api(me, "article/findAttentionList", "{}").getAsJsonObject().getAsJsonArray("list")
                .get(0).getAsJsonObject().getAsJsonObject("forwordBo").get("forwardContent").getAsString());
    }
}
