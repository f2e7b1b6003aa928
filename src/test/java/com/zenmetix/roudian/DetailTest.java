/*
 * Drives the post detail screens, their comment lists and their reply threads end to end under
 * Robolectric, against the backend whose address AppTestBase sets. Each test first builds its data
 * over HTTP as an author whose token is only used for api calls, then logs the app in as a second
 * user, opens screens by intent and taps views through click. Requests answer on other threads, so
 * every check that depends on one goes through waitFor. Results are confirmed twice: in the text
 * of the views, and by asking the backend again as the viewer. Each test uses its own distinct
 * pair of phone numbers, so accounts and balances are not shared between tests that run against
 * one backend.
 */
package com.zenmetix.roudian;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.previewlibrary.GPreviewActivity;
import com.zenmetix.roudian.activity.ArticleDetailActivity;
import com.zenmetix.roudian.activity.DiscussDetail2Activity;
import com.zenmetix.roudian.activity.DiscussDetailActivity;
import com.zenmetix.roudian.activity.ForwardActivity;
import com.zenmetix.roudian.activity.LevelTwoCommentActivity;
import com.zenmetix.roudian.activity.MomentCommentActivity;
import com.zenmetix.roudian.activity.MomentDetail2Activity;
import com.zenmetix.roudian.activity.MomentDetailActivity;
import com.zenmetix.roudian.activity.PartakeDiscussActivity;
import com.zenmetix.roudian.activity.ReportActivity;
import com.zenmetix.roudian.activity.SubDiscussDetailActivity;
import com.zenmetix.roudian.base.Constants;
import com.zenmetix.roudian.fragment.CustomPreviewFragment;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zhihu.matisse.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs on a screen 900dp tall, so the lists lay out more of their rows as children at
 * once, which the getChildCount checks depend on.
 */
@Config(qualifiers = "h900dp")
public class DetailTest extends AppTestBase {

    /** J9: a second user's article: related rows page with "more", follow, like, tip 3 of 5 cans, collect, uncollect, forward, report; the author deletes it. */
    @Test
    public void articleDetail() throws Exception {
        // The author acts only over HTTP. The app itself is logged in as the viewer on the next
        // line.
        String a = account("13755000001").get("token").getAsString();
        String b = viewer("13755000002");
        int id = post(a, 0, "A1", "<p>body</p>", "");
        // Eleven more articles by the same author, R0 to R10, give the related list more than one
        // page of ten.
        for (int i = 0; i < 11; i++) post(a, 0, "R" + i, "<p>r</p>", "");
        // The viewer's own first page of related articles supplies totalRecord and totalPage, so
        // the expected count after more follows whatever the backend counts.
        JsonObject related = api(b, "article/findRelevantArticleList", "{\"articleId\":" + id + ",\"page\":1,\"size\":10}").getAsJsonObject();

        ArticleDetailActivity host = open(ArticleDetailActivity.class, id, userId(a));
        View page = host.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> "A1".equals(text(page, R.id.tv_title)));
        RecyclerView rows = page.findViewById(R.id.recycler);
        // The counters for likes, cans, collections and forwards sit in one bar together with
        // ll_can, so the bar is reached through its parent.
        View bar = (View) page.findViewById(R.id.ll_can).getParent();
        // Read with the formula below: ten related rows plus one item holding tv_more, because a
        // second page exists.
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        click(page.findViewById(R.id.tv_more));
        // After page two the list holds at most twenty rows, and keeps the tv_more item only while
        // a third page remains. With totalRecord 11 and totalPage 2 this gives 11 + 0 = 11: the
        // count is unchanged, but the last item is now a row.
        waitFor(() -> rows.getAdapter().getItemCount() == Math.min(20, related.get("totalRecord").getAsInt()) + (related.get("totalPage").getAsInt() > 2 ? 1 : 0));

        click(page.findViewById(R.id.btn_follow));
        // The button's text changing is the sign that the follow request came back.
        waitFor(() -> "已关注".equals(text(page, R.id.btn_follow)));
        click(page.findViewById(R.id.ll_praise));
        waitFor(() -> "1".equals(text(bar, R.id.tv_praise_num)));
        click(page.findViewById(R.id.ll_can));
        View can = popup(R.id.tv_all_can);
        // The balance line shows the five cans the viewer got from signing in inside viewer.
        assertEquals("我的罐头：5", text(can, R.id.tv_all_can));
        click(can.findViewById(R.id.tv_plus));
        click(can.findViewById(R.id.tv_plus));
        // The sheet starts at one can, so two plus taps make three. The bar then shows 3, and the
        // backend later reports 3 received and 5 - 3 = 2 as userFakeMoney.
        click(can.findViewById(R.id.tv_confirm));
        waitFor(() -> "3".equals(text(bar, R.id.tv_can_num)));
        click(page.findViewById(R.id.ll_collect));
        // The popup object is kept now so the test can check later that picking a folder closed
        // it.
        PopupWindow chooser = latestPopup();
        // popup waits for the folder chooser, recognised by its tv_empty view. Its recycler then
        // fills asynchronously, and the wait is for exactly one folder row.
        RecyclerView folders = popup(R.id.tv_empty).findViewById(R.id.recycler);
        waitFor(() -> folders.getChildCount() == 1);
        click(folders.getChildAt(0));
        waitFor(() -> "1".equals(text(bar, R.id.tv_collect_num)));
        assertFalse(chooser.isShowing());
        // Each screen action is checked against the backend as the viewer. userFakeMoney equals
        // the five cans minus the three tipped.
        JsonObject seen = detail(b, id);
        assertEquals(1, seen.get("isAttention").getAsInt());
        assertEquals(1, seen.get("isLike").getAsInt());
        assertEquals(3, seen.get("fakeMoneyNums").getAsInt());
        assertEquals(2, seen.get("userFakeMoney").getAsInt());
        assertEquals(1, seen.get("isCollection").getAsInt());
        // A second tap on collect brings the counter back to 0, and the backend's isCollection to
        // 0.
        click(page.findViewById(R.id.ll_collect));
        waitFor(() -> "0".equals(text(bar, R.id.tv_collect_num)));
        assertEquals(0, detail(b, id).get("isCollection").getAsInt());

        click(host.findViewById(R.id.iv_share));
        View share = popup(R.id.tv_quick_forward);
        // Delete is hidden in the share menu because the viewer is not the author. deleteOwn later
        // relies on the author's menu having it.
        assertEquals(View.GONE, share.findViewById(R.id.tv_delete).getVisibility());
        click(share.findViewById(R.id.tv_forward));
        // ForwardActivity is started for a result. Robolectric only records the intent, so the
        // test builds that activity from the intent and hands the result back itself.
        Intent forward = shadowOf(host).getNextStartedActivityForResult().intent;
        ForwardActivity fa = Robolectric.buildActivity(ForwardActivity.class, forward).setup().get();
        ((EditText) fa.findViewById(R.id.et_content)).setText("look");
        click(fa.findViewById(R.id.tv_send));
        waitFor(fa::isFinishing);
        // Delivering RESULT_OK is what raises the forward counter, which is read right afterwards
        // without waiting.
        shadowOf(host).receiveResult(forward, Activity.RESULT_OK, null);
        assertEquals("1", text(bar, R.id.tv_forward_num));
        assertEquals(1, detail(b, id).get("isForward").getAsInt());
        click(host.findViewById(R.id.iv_share));
        // Report sits in the same share menu, found through popup by its tv_quick_forward view.
        click(popup(R.id.tv_quick_forward).findViewById(R.id.tv_report));
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(id, report.getIntExtra("contentId", 0));

        // Tapping a related row replaces the screen: the host finishes and another
        // ArticleDetailActivity is started.
        click(rows.getChildAt(0));
        assertTrue(host.isFinishing());
        assertEquals(ArticleDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The app switches to the author, whose own share menu offers delete. On the author's own
        // post the follow button is hidden.
        logIn("13755000001");
        View ownPage = deleteOwn(ArticleDetailActivity.class, id, userId(a), R.id.tv_title, "A1");
        assertEquals(View.GONE, ownPage.findViewById(R.id.btn_follow).getVisibility());
        assertEquals("成功删除", ShadowToast.getTextOfLatestToast());
        // Only the article opened here is gone; the author's eleven other articles remain.
        assertEquals(11, api(a, "personal/findArticleByUserIdAndType", "{\"type\":0}").getAsJsonObject().get("totalRecord").getAsInt());
    }

    /** J10: a second user's moment: its two pictures, the related moments, like, one can a tap, quick forward; the author deletes it. */
    @Test
    public void momentDetail() throws Exception {
        String a = account("13755000011").get("token").getAsString();
        String b = viewer("13755000012");
        // A moment (type 2) whose imgs are the URLs of two uploads joined by a comma. Each upload
        // holds a different single byte.
        int id = post(a, 2, "", "M1", upload(a, 1) + "," + upload(a, 2));
        // m2 is another moment by the author and B1 is a moment by the viewer, so the related list
        // holds someone else's moments as well as the viewer's own.
        int m2 = post(a, 2, "", "M2", "");
        post(b, 2, "", "B1", "");

        MomentDetail2Activity host = open(MomentDetail2Activity.class, id, userId(a));
        View page = host.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> "M1".equals(text(page, R.id.tvContent)));
        View bar = (View) page.findViewById(R.id.ll_can).getParent();
        RecyclerView pictures = page.findViewById(R.id.recycler_pic);
        RecyclerView related = page.findViewById(R.id.recycler_relevant);
        // Both pictures must be laid out, and the related list loaded with B1 first, before the
        // row menus are used.
        waitFor(() -> pictures.getChildCount() == 2 && "B1".equals(firstRow(related)));

        // a related moment's own menu: quick forward and forward take that moment; my own one is deleted
        click(row(related, 1).findViewById(R.id.iv_more));
        // Quick forward from a row's menu acts on that row's moment. m2 is forwarded and the
        // moment on screen is not, so the bar's counter stays 0.
        click(popup(R.id.tv_quick_forward).findViewById(R.id.tv_quick_forward));
        waitFor(() -> detail(b, m2).get("isForward").getAsInt() == 1);
        assertEquals(0, detail(b, id).get("isForward").getAsInt());
        assertEquals("0", text(bar, R.id.tv_forward_num));
        click(row(related, 1).findViewById(R.id.iv_more));
        click(popup(R.id.tv_forward).findViewById(R.id.tv_forward));
        // Forward from a row's menu opens the editor with articleId set to m2.
        assertEquals(m2, shadowOf(host).getNextStartedActivity().getIntExtra("articleId", 0));
        // Row 0 is the viewer's own B1, so its menu offers delete. Afterwards M2 moves up to row
        // 0, and the viewer has no moments left.
        click(row(related, 0).findViewById(R.id.iv_more));
        click(popup(R.id.tv_delete).findViewById(R.id.tv_delete));
        waitFor(() -> "M2".equals(firstRow(related)));
        assertEquals(0, api(b, "personal/findArticleByUserIdAndType", "{\"type\":2}").getAsJsonObject().get("totalRecord").getAsInt());

        click(page.findViewById(R.id.ll_praise));
        waitFor(() -> "1".equals(text(bar, R.id.tv_praise_num)));
        // On a moment each tap on ll_can tips one can at once, with no sheet: 1 after the first
        // tap, 2 after the second.
        click(page.findViewById(R.id.ll_can));
        waitFor(() -> "1".equals(text(bar, R.id.tv_can_num)));
        click(page.findViewById(R.id.ll_can));
        waitFor(() -> "2".equals(text(bar, R.id.tv_can_num)));
        click(host.findViewById(R.id.iv_share));
        click(popup(R.id.tv_quick_forward).findViewById(R.id.tv_quick_forward));
        waitFor(() -> "1".equals(text(bar, R.id.tv_forward_num)));
        // Two cans tipped leave the viewer 5 - 2 = 3, which userFakeMoney reports.
        JsonObject seen = detail(b, id);
        assertEquals(1, seen.get("isLike").getAsInt());
        assertEquals(2, seen.get("fakeMoneyNums").getAsInt());
        assertEquals(3, seen.get("userFakeMoney").getAsInt());
        assertEquals(1, seen.get("isForward").getAsInt());

        logIn("13755000011");
        deleteOwn(MomentDetail2Activity.class, id, userId(a), R.id.tvContent, "M1");
        // M2 is left, so the author still has one moment.
        assertEquals(1, api(a, "personal/findArticleByUserIdAndType", "{\"type\":2}").getAsJsonObject().get("totalRecord").getAsInt());
    }

    /** J11: a second user's discussion: related discussions page with "more", tip 2 cans, collect, forward with a comment; the author deletes it. */
    @Test
    public void discussionDetail() throws Exception {
        String a = account("13755000021").get("token").getAsString();
        String b = viewer("13755000022");
        int id = post(a, 1, "D1", "talk", "");
        // Twenty-one more discussions by the author, DR0 to DR20, so related rows run past two
        // pages of ten.
        for (int i = 0; i < 21; i++) post(a, 1, "DR" + i, "r", "");
        // Page 2, as the backend gives it to the viewer, decides how many rows more should add.
        JsonObject related = api(b, "article/findRelevantArticleList", "{\"articleId\":" + id + ",\"page\":2,\"size\":10}").getAsJsonObject();

        DiscussDetail2Activity host = open(DiscussDetail2Activity.class, id, userId(a));
        View page = host.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> "D1".equals(text(page, R.id.tv_title)));
        View bar = (View) page.findViewById(R.id.ll_can).getParent();
        RecyclerView rows = page.findViewById(R.id.recycler_relevant);
        waitFor(() -> rows.getChildCount() == 11);
        // DR20 heads the list, so page one holds DR20 down to DR11.
        assertEquals("DR20", text(rows.getChildAt(0), R.id.tv_title));
        click(rows.findViewById(R.id.tv_more));
        // Ten rows of page one, plus the rows of page two, plus the tv_more item only if a third
        // page exists. With page two full and totalPage 3 this is 10 + 10 + 1 = 21, and the first
        // row of page two, at index 10, is DR10.
        int shown = 10 + related.getAsJsonArray("list").size() + (related.get("totalPage").getAsInt() > 2 ? 1 : 0);
        waitFor(() -> rows.getChildCount() == shown);
        assertEquals("DR10", text(rows.getChildAt(10), R.id.tv_title));

        click(page.findViewById(R.id.ll_can));
        View can = popup(R.id.tv_all_can);
        assertEquals("我的罐头：5", text(can, R.id.tv_all_can));
        click(can.findViewById(R.id.tv_plus));
        // One plus tap from the sheet's starting one gives two cans. The backend then reports 2
        // received and 5 - 2 = 3 left.
        click(can.findViewById(R.id.tv_confirm));
        waitFor(() -> "2".equals(text(bar, R.id.tv_can_num)));
        click(page.findViewById(R.id.ll_collect));
        PopupWindow chooser = latestPopup();
        RecyclerView folders = popup(R.id.tv_empty).findViewById(R.id.recycler);
        waitFor(() -> folders.getChildCount() == 1);
        click(folders.getChildAt(0));
        waitFor(() -> "1".equals(text(bar, R.id.tv_collect_num)));
        assertFalse(chooser.isShowing());
        click(host.findViewById(R.id.iv_share));
        click(popup(R.id.tv_quick_forward).findViewById(R.id.tv_forward));
        Intent forward = shadowOf(host).getNextStartedActivityForResult().intent;
        // The forward editor is given the post's type as the string "1", the same number post uses
        // for a discussion.
        assertEquals("1", forward.getStringExtra("type"));
        ForwardActivity fa = Robolectric.buildActivity(ForwardActivity.class, forward).setup().get();
        // The forward is sent without typing any text.
        click(fa.findViewById(R.id.tv_send));
        waitFor(fa::isFinishing);
        shadowOf(host).receiveResult(forward, Activity.RESULT_OK, null);
        assertEquals("1", text(bar, R.id.tv_forward_num));
        JsonObject seen = detail(b, id);
        assertEquals(2, seen.get("fakeMoneyNums").getAsInt());
        assertEquals(3, seen.get("userFakeMoney").getAsInt());
        assertEquals(1, seen.get("isCollection").getAsInt());
        assertEquals(1, seen.get("isForward").getAsInt());

        logIn("13755000021");
        deleteOwn(DiscussDetail2Activity.class, id, userId(a), R.id.tv_title, "D1");
        // The other twenty-one discussions remain.
        assertEquals(21, api(a, "personal/findArticleByUserIdAndType", "{\"type\":1}").getAsJsonObject().get("totalRecord").getAsInt());
    }

    /** J12: comments under a second user's article: newest then hottest, post one, reply to one, like one, delete mine, report theirs. */
    @Test
    public void comments() throws Exception {
        String a = account("13755000031").get("token").getAsString();
        String b = viewer("13755000032");
        int id = post(a, 0, "C1", "<p>c</p>", "");
        // Two comments, old then new. The author then likes old (type 1 with a comment id), so
        // newest order puts new first and hottest order puts old first.
        int old = comment(a, id, "old");
        comment(a, id, "new");
        api(a, "article/editArticleLike", "{\"like\":1,\"likedId\":" + old + ",\"type\":1}");

        ArticleDetailActivity host = open(ArticleDetailActivity.class, id, userId(a));
        // The comment list is the second fragment, brought up by its tab.
        click(host.findViewById(R.id.tv_tab_comment));
        View page = host.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView rows = page.findViewById(R.id.recycler);
        // Both rows and the header's count of 2 must be in place before sorting is tested.
        waitFor(() -> rows.getChildCount() == 2 && "全部评论 · 2".equals(text(page, R.id.tv_all_comments)));
        assertEquals("new", text(rows.getChildAt(0), R.id.tv_content));
        // ll_sort switches the order from newest to hottest.
        click(page.findViewById(R.id.ll_sort));
        waitFor(() -> "old".equals(text(rows.getChildAt(0), R.id.tv_content)));
        assertEquals("最热", text(page, R.id.tv_sort));

        EditText input = page.findViewById(R.id.et_comment);
        input.setText("mine");
        click(page.findViewById(R.id.tv_send));
        waitFor(() -> rows.getChildCount() == 3);
        // In hottest order the viewer's new comment, with no likes, is added at the end as row 2,
        // and the header count rises to 3.
        assertEquals("mine", text(rows.getChildAt(2), R.id.tv_content));
        assertEquals("全部评论 · 3", text(page, R.id.tv_all_comments));
        // Tapping a row makes the next send a reply to that comment's author, as the input's hint
        // shows.
        click(rows.getChildAt(0));
        assertEquals("回复@" + name(a), input.getHint().toString());
        input.setText("re");
        click(page.findViewById(R.id.tv_send));
        // The reply appears as the first reply line under old, prefixed by the viewer's name.
        waitFor(() -> (name(b) + ": re").equals(text(rows.getChildAt(0), R.id.tv_comment_one)));
        // Row 1 is new, the author's comment without likes.
        click(rows.getChildAt(1).findViewById(R.id.ll_praise));
        waitFor(() -> "1".equals(text(rows.getChildAt(1), R.id.tv_praise_num)));
        // sortType 0 asks the backend for newest first: mine, new, old. So index 0 is mine and
        // index 1 is the new comment just liked.
        JsonObject shown = api(b, "article/findArticleCommentsListByArticleId", "{\"articleId\":" + id + ",\"sortType\":0}").getAsJsonObject();
        assertEquals(3, shown.get("totalRecord").getAsInt());
        JsonObject first = shown.getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("mine", first.get("content").getAsString());
        assertEquals("re", comment(b, old).getAsJsonArray("commentCommentsList").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(1, shown.getAsJsonArray("list").get(1).getAsJsonObject().get("isLiked").getAsInt());

        // Row 2 is the viewer's own comment, so its menu offers delete. Row 0, the author's old,
        // offers report.
        click(rows.getChildAt(2).findViewById(R.id.iv_more));
        click(popup(R.id.tv_del).findViewById(R.id.tv_del));
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(2, api(b, "article/findArticleCommentsListByArticleId", "{\"articleId\":" + id + "}").getAsJsonObject().get("totalRecord").getAsInt());
        click(rows.getChildAt(0).findViewById(R.id.iv_more));
        click(popup(R.id.tv_report).findViewById(R.id.tv_report));
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(old, report.getIntExtra("contentId", 0));
        // contentType 1 marks a comment; the thread tests report replies with 2.
        assertEquals(1, report.getIntExtra("contentType", 0));
    }

    /** J13: the reply thread of a comment, opened from its row: replies paged by ten, reply to the comment and to a person, like both, delete mine, report theirs, go to the post. */
    @Test
    public void replyThread() throws Exception {
        String a = account("13755000041").get("token").getAsString();
        String b = viewer("13755000042");
        int id = post(a, 0, "T1", "<p>t</p>", "");
        int top = comment(a, id, "top");
        int r0 = reply(a, top, "r0");
        // r0 to r10: eleven replies, one more than a page of ten.
        for (int i = 1; i < 11; i++) reply(a, top, "r" + i);

        ArticleDetailActivity host = open(ArticleDetailActivity.class, id, userId(a));
        View comments = host.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView list = comments.findViewById(R.id.recycler);
        waitFor(() -> firstRow(list) != null);
        // ll_level_2 in a comment row opens that comment's reply thread, which the test builds
        // from the recorded intent.
        click(list.getChildAt(0).findViewById(R.id.ll_level_2));
        LevelTwoCommentActivity thread = Robolectric.buildActivity(LevelTwoCommentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = thread.findViewById(R.id.recycler);
        // Eleven items: the comment itself as item 0, plus the first ten replies.
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        assertEquals("回复 · 11", text(row(rows, 0), R.id.tv_reply_num));
        // Scrolling to the last item puts the list at its end, where pulling up loads the next
        // page.
        row(rows, 10);
        // a page that fails offline is asked for again by the next pull
        goOffline();
        // Clearing toasts lets the wait below see the failure's toast rather than an older one.
        ShadowToast.reset();
        pull(thread.findViewById(R.id.smart_refresh_layout), -400);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        goOnline();
        pull(thread.findViewById(R.id.smart_refresh_layout), -400);
        // The retry asks for page two again, which adds the one reply left, r10.
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals("r10", text(row(rows, 11), R.id.tv_content));

        EditText input = thread.findViewById(R.id.et_comment);
        input.setText("to top");
        click(thread.findViewById(R.id.tv_send));
        // A reply to the comment itself is appended, giving 13 items.
        waitFor(() -> rows.getAdapter().getItemCount() == 13);
        // Row 1 is r0, by the author, so tapping it aims the next reply at that person.
        click(row(rows, 1));
        assertEquals("回复@" + name(a), input.getHint().toString());
        input.setText("to you");
        click(thread.findViewById(R.id.tv_send));
        waitFor(() -> rows.getAdapter().getItemCount() == 14);
        // A reply to a person is shown prefixed with that person's name.
        assertEquals("回复" + name(a) + ": to you", text(row(rows, 13), R.id.tv_content));
        click(row(rows, 0).findViewById(R.id.ll_praise));
        waitFor(() -> "1".equals(text(row(rows, 0), R.id.tv_praise_num)));
        click(row(rows, 1).findViewById(R.id.ll_praise));
        waitFor(() -> "1".equals(text(row(rows, 1), R.id.tv_praise_num)));
        // Backend page 2, at ten per page, holds r10, to top and to you in that order. to top has
        // repliedId 0 because it answers the comment; to you carries the author's user id.
        JsonObject replies = api(b, "article/findCommentCommentsListByCommentId", "{\"commentId\":" + top + ",\"pageNum\":2}").getAsJsonObject();
        assertEquals(13, replies.get("totalRecord").getAsInt());
        JsonObject toTop = replies.getAsJsonArray("list").get(1).getAsJsonObject();
        assertEquals("to top", toTop.get("content").getAsString());
        assertEquals(0, toTop.get("repliedId").getAsInt());
        assertEquals(userId(a), replies.getAsJsonArray("list").get(2).getAsJsonObject().get("repliedId").getAsInt());
        // Row 0's ll_praise liked the comment. Row 1's liked r0, which is the first entry of
        // commentCommentsList.
        assertEquals(1, comment(b, top).get("isLiked").getAsInt());
        assertEquals(1, comment(b, top).getAsJsonArray("commentCommentsList").get(0).getAsJsonObject().get("isLiked").getAsInt());

        // Row 12 is the viewer's to top. Deleting it drops the count to 12 both on screen and on
        // the backend, and r0 stays at row 1.
        click(row(rows, 12).findViewById(R.id.iv_more));
        click(popup(R.id.tv_del).findViewById(R.id.tv_del));
        waitFor(() -> rows.getAdapter().getItemCount() == 13);
        assertEquals("回复 · 12", text(row(rows, 0), R.id.tv_reply_num));
        assertEquals(12, api(b, "article/findCommentCommentsListByCommentId", "{\"commentId\":" + top + "}").getAsJsonObject().get("totalRecord").getAsInt());
        assertEquals("r0", text(row(rows, 1), R.id.tv_content));
        click(row(rows, 1).findViewById(R.id.iv_more));
        click(popup(R.id.tv_report).findViewById(R.id.tv_report));
        Intent report = shadowOf(thread).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(2, report.getIntExtra("contentType", 0));
        assertEquals(r0, report.getIntExtra("contentId", 0));

        // A thread opened from a message gets only ids and the post type. It loads the comment
        // itself, and its tv_detail leads to the article by id.
        Intent fromMessage = new Intent(RuntimeEnvironment.getApplication(), LevelTwoCommentActivity.class)
                .putExtra("commentId", top).putExtra("articleId", id).putExtra("articleType", 0).putExtra("userId", userId(a));
        LevelTwoCommentActivity alone = Robolectric.buildActivity(LevelTwoCommentActivity.class, fromMessage).setup().get();
        RecyclerView aloneRows = alone.findViewById(R.id.recycler);
        // The same first page as before the deletion: the comment plus ten replies.
        waitFor(() -> aloneRows.getAdapter().getItemCount() == 11);
        assertEquals("文章详情", text(alone.getWindow().getDecorView(), R.id.tv_detail));
        click(alone.findViewById(R.id.tv_detail));
        Intent post = shadowOf(alone).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(id, post.getIntExtra("id", 0));
    }

    /** J14: comments of a second user's discussion: newest then hottest, join with text and three photos (album, camera), reply, like, tip, follow, delete mine, report theirs. */
    @Test
    public void discussionComments() throws Exception {
        String a = account("13755000051").get("token").getAsString();
        String b = viewer("13755000052");
        int id = post(a, 1, "DC", "d", "");
        int old = comment(a, id, "old");
        int fresh = comment(a, id, "new");
        // old is liked, so the hottest order puts it first.
        api(a, "article/editArticleLike", "{\"like\":1,\"likedId\":" + old + ",\"type\":1}");

        DiscussDetail2Activity host = open(DiscussDetail2Activity.class, id, userId(a));
        View page = host.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView rows = page.findViewById(R.id.recycler);
        waitFor(() -> rows.getChildCount() == 2);
        // The sort control starts on its first setting, with new on top.
        assertEquals("最新", text(page, R.id.tv_sort));
        assertEquals("new", text(rows.getChildAt(0), R.id.tv_content));
        click(page.findViewById(R.id.ll_sort));
        waitFor(() -> "old".equals(text(rows.getChildAt(0), R.id.tv_content)));

        // On a discussion the comment box does not take text. Tapping it starts
        // PartakeDiscussActivity for a result.
        click(page.findViewById(R.id.et_comment));
        Intent join = shadowOf(host).getNextStartedActivityForResult().intent;
        PartakeDiscussActivity partake = Robolectric.buildActivity(PartakeDiscussActivity.class, join).setup().get();
        ((EditText) partake.findViewById(R.id.et_content)).setText("joined");
        RecyclerView photos = partake.findViewById(R.id.recycler);
        // Row 0 of the photo grid is the add tile, and the menu's entry 1 is the album picker.
        click(row(photos, 0).findViewById(R.id.iv_add));
        bottomMenu(partake, 1);
        Intent picker = shadowOf(partake).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(picture("a.png"), picture("b.png")));
        // The picker's answer is two file paths under the result key the editor reads. The grid
        // then holds two pictures plus the add tile.
        shadowOf(partake).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path", picked));
        waitFor(() -> photos.getAdapter().getItemCount() == 3);
        // With both permissions granted, the camera entry starts the camera right away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(row(photos, 2).findViewById(R.id.iv_add));
        bottomMenu(partake, 0);
        Intent camera = shadowOf(partake).getNextStartedActivity();
        // The capture target is a FileProvider uri whose path after /external/ is the file's
        // location under external storage. Writing bytes there is what a camera would do.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length())).toPath(), new byte[]{9, 9});
        shadowOf(partake).receiveResult(camera, Activity.RESULT_OK, null);
        // Three pictures plus the add tile.
        waitFor(() -> photos.getAdapter().getItemCount() == 4);
        click(partake.findViewById(R.id.tv_publish));
        waitFor(partake::isFinishing);
        // The editor's own result intent is handed back to the discussion screen, which then shows
        // the new entry.
        shadowOf(host).receiveResult(join, Activity.RESULT_OK, shadowOf(partake).getResultIntent());
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("joined", text(rows.getChildAt(2), R.id.tv_content));
        // With three pictures the third image view is shown.
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.iv_image_3).getVisibility());
        assertEquals("讨论 · 3", text(page, R.id.tv_all_comments));
        JsonObject joined = api(b, "article/findArticleCommentsListByArticleId", "{\"articleId\":" + id + "}")
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        // The backend's first entry is the joined one, carrying three image URLs.
        assertEquals(3, joined.get("imgs").getAsString().split(",").length);

        // Tapping a comment row of a discussion keeps the box for a typed reply instead of opening
        // the editor.
        click(rows.getChildAt(0));
        EditText input = page.findViewById(R.id.et_comment);
        assertTrue(input.isFocusable());
        input.setText("re");
        click(page.findViewById(R.id.tv_send));
        waitFor(() -> (name(b) + ": re").equals(text(rows.getChildAt(0), R.id.tv_comment_one)));
        // In hottest order row 1 is new, so this like lands on the comment fresh.
        click(rows.getChildAt(1).findViewById(R.id.fl_like));
        waitFor(() -> "1".equals(text(rows.getChildAt(1), R.id.tv_like_num)));
        click(rows.getChildAt(0).findViewById(R.id.fl_can));
        View can = popup(R.id.tv_all_can);
        // The default one plus one tap gives two cans on old, which leaves the viewer 5 - 2 = 3.
        click(can.findViewById(R.id.tv_plus));
        click(can.findViewById(R.id.tv_confirm));
        waitFor(() -> "2".equals(text(rows.getChildAt(0), R.id.tv_can_num)));
        click(rows.getChildAt(0).findViewById(R.id.btn_follow));
        waitFor(() -> "已关注".equals(text(rows.getChildAt(0), R.id.btn_follow)));
        JsonObject first = comment(b, old);
        assertEquals("re", first.getAsJsonArray("commentCommentsList").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(2, first.get("fakeMoney").getAsInt());
        assertEquals(1, first.get("isAttention").getAsInt());
        assertEquals(3, api(b, "user/getTotalMoney", null).getAsJsonObject().get("totalMoney").getAsInt());
        assertEquals(1, comment(b, fresh).get("isLiked").getAsInt());

        // Row 2 is the viewer's joined entry. Row 1, the author's new, is then reported.
        click(rows.getChildAt(2).findViewById(R.id.iv_more));
        click(popup(R.id.tv_del).findViewById(R.id.tv_del));
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(2, api(b, "article/findArticleCommentsListByArticleId", "{\"articleId\":" + id + "}").getAsJsonObject().get("totalRecord").getAsInt());
        click(rows.getChildAt(1).findViewById(R.id.iv_more));
        click(popup(R.id.tv_report).findViewById(R.id.tv_report));
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(fresh, report.getIntExtra("contentId", 0));
    }

    /** J15: the thread under a discussion comment, opened from its row: hottest then newest, reply to the comment and to a person, like, tip, follow, delete mine, report theirs, go to the discussion. */
    @Test
    public void subDiscussionThread() throws Exception {
        String a = account("13755000061").get("token").getAsString();
        String b = viewer("13755000062");
        int id = post(a, 1, "ST", "s", "");
        int top = comment(a, id, "top");
        int liked = reply(a, top, "r1");
        int r2 = reply(a, top, "r2");
        // The author likes r1 (type 2 with a reply id), so the hottest order puts r1 before the
        // newer r2.
        api(a, "article/editArticleLike", "{\"like\":1,\"likedId\":" + liked + ",\"type\":2}");

        DiscussDetail2Activity host = open(DiscussDetail2Activity.class, id, userId(a));
        RecyclerView list = host.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler);
        waitFor(() -> firstRow(list) != null);
        click(list.getChildAt(0).findViewById(R.id.ll_level_2));
        SubDiscussDetailActivity thread = Robolectric.buildActivity(SubDiscussDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = thread.findViewById(R.id.recycler);
        View bar = (View) thread.findViewById(R.id.ll_can).getParent();
        // Three items: the comment as row 0, then its two replies.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("r1", text(rows.getChildAt(1), R.id.tv_content));
        // The sort control lives in row 0. Switching to newest puts r2 first.
        click(rows.getChildAt(0).findViewById(R.id.ll_sort));
        waitFor(() -> "r2".equals(text(rows.getChildAt(1), R.id.tv_content)));
        assertEquals("最新", text(rows.getChildAt(0), R.id.tv_sort));

        EditText input = thread.findViewById(R.id.et_comment);
        input.setText("to top");
        click(thread.findViewById(R.id.tv_send));
        waitFor(() -> rows.getChildCount() == 4);
        // In newest order row 1 is r2, so tapping it aims the next reply at its author.
        click(rows.getChildAt(1));
        input.setText("to you");
        click(thread.findViewById(R.id.tv_send));
        waitFor(() -> rows.getChildCount() == 5);
        // Two replies added to the two already there make four.
        assertEquals("回复 · 4", text(rows.getChildAt(0), R.id.tv_reply_num));
        // The bar's ll_praise likes the comment that the thread belongs to.
        click(bar.findViewById(R.id.ll_praise));
        waitFor(() -> "1".equals(text(bar, R.id.tv_praise_num)));
        // Row 1 is still r2, so r2 is the reply liked here.
        click(rows.getChildAt(1).findViewById(R.id.ll_praise));
        waitFor(() -> "1".equals(text(rows.getChildAt(1), R.id.tv_praise_num)));
        click(thread.findViewById(R.id.ll_can));
        // Confirming without any plus tap tips the sheet's starting one can.
        click(popup(R.id.tv_all_can).findViewById(R.id.tv_confirm));
        waitFor(() -> "1".equals(text(bar, R.id.tv_can_num)));
        click(rows.getChildAt(0).findViewById(R.id.btn_follow));
        waitFor(() -> "已关注".equals(text(rows.getChildAt(0), R.id.btn_follow)));
        JsonObject first = comment(b, top);
        assertEquals(1, first.get("isLiked").getAsInt());
        assertEquals(1, first.get("fakeMoney").getAsInt());
        assertEquals(1, first.get("isAttention").getAsInt());
        // sortType 0 asks for newest first: to you (aimed at the author), then to top, then r2,
        // the one just liked.
        JsonObject replies = api(b, "article/findCommentCommentsListByCommentId", "{\"commentId\":" + top + ",\"sortType\":0}").getAsJsonObject();
        assertEquals(userId(a), replies.getAsJsonArray("list").get(0).getAsJsonObject().get("repliedId").getAsInt());
        assertEquals("to top", replies.getAsJsonArray("list").get(1).getAsJsonObject().get("content").getAsString());
        assertEquals(1, replies.getAsJsonArray("list").get(2).getAsJsonObject().get("isLiked").getAsInt());

        // Row 3 is the viewer's to top. After it is deleted, three replies remain, with r2 still
        // at row 1.
        click(rows.getChildAt(3).findViewById(R.id.iv_more));
        click(popup(R.id.tv_del).findViewById(R.id.tv_del));
        waitFor(() -> rows.getChildCount() == 4);
        assertEquals(3, api(b, "article/findCommentCommentsListByCommentId", "{\"commentId\":" + top + "}").getAsJsonObject().get("totalRecord").getAsInt());
        assertEquals("r2", text(rows.getChildAt(1), R.id.tv_content));
        click(rows.getChildAt(1).findViewById(R.id.iv_more));
        click(popup(R.id.tv_report).findViewById(R.id.tv_report));
        Intent report = shadowOf(thread).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(2, report.getIntExtra("contentType", 0));
        assertEquals(r2, report.getIntExtra("contentId", 0));

        // Opened from a message with ids only, the thread loads the comment and its three
        // remaining replies, and tv_detail leads to the discussion.
        Intent fromMessage = new Intent(RuntimeEnvironment.getApplication(), SubDiscussDetailActivity.class)
                .putExtra("commentId", top).putExtra("articleId", id).putExtra("userId", userId(a));
        SubDiscussDetailActivity alone = Robolectric.buildActivity(SubDiscussDetailActivity.class, fromMessage).setup().get();
        RecyclerView aloneRows = alone.findViewById(R.id.recycler);
        waitFor(() -> aloneRows.getChildCount() == 4);
        click(alone.findViewById(R.id.tv_detail));
        Intent discussion = shadowOf(alone).getNextStartedActivity();
        assertEquals(DiscussDetail2Activity.class.getName(), discussion.getComponent().getClassName());
        assertEquals(id, discussion.getIntExtra("id", 0));
    }

    /** J16: the second picture of a moment opens the full-screen pager of its pictures there; saving writes it to the device. */
    @Test
    public void previewAndSave() throws Exception {
        String a = account("13755000071").get("token").getAsString();
        viewer("13755000072");
        String second = upload(a, 2);
        // The second picture's URL is kept so it can be recognised in the preview. Its content is
        // the single byte 2.
        int id = post(a, 2, "", "P1", upload(a, 1) + "," + second);

        MomentDetail2Activity host = open(MomentDetail2Activity.class, id, userId(a));
        RecyclerView pictures = host.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_pic);
        waitFor(() -> pictures.getChildCount() == 2);
        // Tapping the second picture opens the pager at that picture.
        click(pictures.getChildAt(1));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(GPreviewActivity.class.getName(), opened.getComponent().getClassName());
        GPreviewActivity preview = Robolectric.buildActivity(GPreviewActivity.class, opened).setup().get();
        CustomPreviewFragment shown = null;
        // The page on screen is the CustomPreviewFragment whose user-visible hint is set.
        for (Fragment f : preview.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomPreviewFragment && f.getUserVisibleHint()) shown = (CustomPreviewFragment) f;
        }
        assertEquals(second, shown.getBeanViewInfo().getUrl());
        ViewGroup screen = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        // The screen's second child is the position indicator, marking the second of two.
        assertEquals("○ ●", ((TextView) screen.getChildAt(1)).getText().toString());
        File dir = new File(Constants.CACHE_PATH, "粉爪");
        // The folder may already exist and hold files, so the count before saving is the baseline.
        int before = dir.exists() ? dir.list().length : 0;
        click(shown.getView().findViewById(R.id.tv_save));
        waitFor(() -> "下载图片成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = dir.listFiles();
        assertEquals(before + 1, saved.length);
        Arrays.sort(saved);
        // After sorting by path, the last file is taken as the new one, and it must hold the
        // uploaded byte 2.
        assertTrue(Arrays.equals(new byte[]{2}, Files.readAllBytes(saved[saved.length - 1].toPath())));
    }

    /** J17: the single-page moment screen (three comments, post one, like, all comments in MomentCommentActivity) and discussion screen (follow, a comment's tip and thread, its comments, join) opened with their extras. */
    @Test
    public void singlePageScreens() throws Exception {
        String a = account("13755000081").get("token").getAsString();
        String b = viewer("13755000082");
        int moment = post(a, 2, "", "SM", "");
        // Four comments, m0 to m3, on the moment.
        for (int i = 0; i < 4; i++) comment(a, moment, "m" + i);

        MomentDetailActivity single = open(MomentDetailActivity.class, moment, userId(a));
        RecyclerView preview = single.findViewById(R.id.recycler_comment);
        // The single-page screen holds the moment and a preview list of its comments in one
        // activity.
        waitFor(() -> "SM".equals(text(single.getWindow().getDecorView(), R.id.tvContent)) && preview.getChildCount() == 4);
        ((EditText) single.findViewById(R.id.et_comment)).setText("mine");
        click(single.findViewById(R.id.tv_send));
        // The count line and the refilled preview list are each waited for.
        waitFor(() -> "评论 · 5".equals(text(single.getWindow().getDecorView(), R.id.tv_comment_num)));
        waitFor(() -> preview.getChildCount() == 5);
        assertEquals("mine", text(preview.getChildAt(3), R.id.tv_content));
        click(single.findViewById(R.id.ll_like));
        waitFor(() -> detail(b, moment).get("isLike").getAsInt() == 1);
        // Child 4 of the preview holds tv_more, which opens every comment in
        // MomentCommentActivity, where the viewer's comment comes first.
        click(preview.getChildAt(4).findViewById(R.id.tv_more));
        Intent all = shadowOf(single).getNextStartedActivity();
        assertEquals(MomentCommentActivity.class.getName(), all.getComponent().getClassName());
        MomentCommentActivity comments = Robolectric.buildActivity(MomentCommentActivity.class, all).setup().get();
        RecyclerView rows = comments.findViewById(R.id.recycler);
        waitFor(() -> rows.getChildCount() == 5);
        assertEquals("mine", text(rows.getChildAt(0), R.id.tv_content));
        assertEquals("全部评论 · 5", text(comments.getWindow().getDecorView(), R.id.tv_all_comments));

        int discussion = post(a, 1, "SD", "d", "");
        int d0 = comment(a, discussion, "d0");
        // DiscussDetailActivity shows the discussion and its comments on one page.
        DiscussDetailActivity page = open(DiscussDetailActivity.class, discussion, userId(a));
        RecyclerView discussRows = page.findViewById(R.id.recycler_sub_discuss);
        waitFor(() -> "SD".equals(text(page.getWindow().getDecorView(), R.id.tv_title)) && firstRow(discussRows) != null);
        assertEquals("d0", firstRow(discussRows));
        // another user's discussion: follow its author; a comment's can tips it, its reply count opens its thread
        View follow = page.findViewById(R.id.btn_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        click(follow);
        waitFor(() -> detail(b, discussion).get("isAttention").getAsInt() == 1);
        // A comment's fl_can opens the tip sheet, and confirming right away tips one can.
        click(row(discussRows, 0).findViewById(R.id.fl_can));
        click(popup(R.id.tv_all_can).findViewById(R.id.tv_confirm));
        waitFor(() -> comment(b, d0).get("fakeMoney").getAsInt() == 1);
        // The comment's reply count opens its thread, passing the comment's id.
        click(row(discussRows, 0).findViewById(R.id.tv_comment_num));
        assertEquals(d0, shadowOf(page).getNextStartedActivity().getIntExtra("commentId", 0));
        click(page.findViewById(R.id.btn_join));
        Intent join = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(discussion, join.getIntExtra("articleId", 0));
        PartakeDiscussActivity partake = Robolectric.buildActivity(PartakeDiscussActivity.class, join).setup().get();
        ((EditText) partake.findViewById(R.id.et_content)).setText("d1");
        click(partake.findViewById(R.id.tv_publish));
        waitFor(partake::isFinishing);
        shadowOf(page).receiveResult(join, Activity.RESULT_OK, shadowOf(partake).getResultIntent());
        // After the result comes back, the joined entry d1 follows d0, and the backend counts two
        // comments.
        waitFor(() -> discussRows.getAdapter().getItemCount() >= 2 && "d1".equals(text(row(discussRows, 1), R.id.tv_content)));
        assertEquals(2, api(b, "article/findArticleCommentsListByArticleId", "{\"articleId\":" + discussion + "}").getAsJsonObject().get("totalRecord").getAsInt());
    }

    /** A tip stays between one can and my balance: with none the sheet refuses locally and the server refuses a moment's one-can tap; with five, plus stops at five. */
    @Test
    public void tipsStayWithinTheBalance() throws Exception {
        String a = account("13755000091").get("token").getAsString();
        // The viewer is logged in without signing in, so the balance starts at 0.
        String b = logIn("13755000092");
        int article = post(a, 0, "TA", "<p>t</p>", "");
        int moment = post(a, 2, "", "TM", "");

        ArticleDetailActivity host = open(ArticleDetailActivity.class, article, userId(a));
        View page = host.getSupportFragmentManager().getFragments().get(0).getView();
        View bar = (View) page.findViewById(R.id.ll_can).getParent();
        waitFor(() -> "TA".equals(text(page, R.id.tv_title)));
        click(page.findViewById(R.id.ll_can));
        View can = popup(R.id.tv_all_can);
        click(can.findViewById(R.id.tv_plus));
        // With a balance of 0, plus cannot raise the amount above 0.
        assertEquals("0", text(can, R.id.tv_can_amount));
        click(can.findViewById(R.id.tv_confirm));
        assertEquals("罐头不足", ShadowToast.getTextOfLatestToast());
        // The tip is refused locally: a toast is shown, and the sheet stays open until it is
        // closed.
        assertTrue(latestPopup().isShowing());
        click(can.findViewById(R.id.iv_close));

        MomentDetail2Activity other = open(MomentDetail2Activity.class, moment, userId(a));
        View momentPage = other.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> "TM".equals(text(momentPage, R.id.tvContent)));
        click(momentPage.findViewById(R.id.ll_can));
        // A moment's tap tips at once, so this refusal comes from the backend's reply, and nothing
        // is counted.
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text((View) momentPage.findViewById(R.id.ll_can).getParent(), R.id.tv_can_num));
        assertFalse(latestPopup().isShowing());
        assertEquals(0, detail(b, moment).get("fakeMoney").getAsInt());

        // Signing in gives five cans, and reopening the sheet reads the new balance.
        api(b, "user/signin", "{}");
        click(page.findViewById(R.id.ll_can));
        View refreshed = popup(R.id.tv_all_can);
        // Six plus taps from one would reach 7, but the amount stops at the balance of 5.
        for (int i = 0; i < 6; i++) click(refreshed.findViewById(R.id.tv_plus));
        assertEquals("5", text(refreshed, R.id.tv_can_amount));
        click(refreshed.findViewById(R.id.tv_confirm));
        waitFor(() -> "5".equals(text(bar, R.id.tv_can_num)));
        // All five cans were tipped, so the balance is 0.
        assertEquals(0, api(b, "user/getTotalMoney", null).getAsJsonObject().get("totalMoney").getAsInt());
    }

    /** Blank text is not sent: a comment of spaces, a reply of spaces in a discussion, an empty discussion entry. */
    @Test
    public void blankTextIsNotSent() throws Exception {
        String a = account("13755000101").get("token").getAsString();
        logIn("13755000102");
        int article = post(a, 0, "BA", "<p>b</p>", "");
        int discussion = post(a, 1, "BD", "b", "");
        comment(a, discussion, "d0");

        ArticleDetailActivity host = open(ArticleDetailActivity.class, article, userId(a));
        View comments = host.getSupportFragmentManager().getFragments().get(1).getView();
        ((EditText) comments.findViewById(R.id.et_comment)).setText("   ");
        // Spaces only. Because the toast is asserted without waitFor, the refusal must happen
        // during the tap itself.
        click(comments.findViewById(R.id.tv_send));
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());

        DiscussDetail2Activity discuss = open(DiscussDetail2Activity.class, discussion, userId(a));
        View page = discuss.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView rows = page.findViewById(R.id.recycler);
        waitFor(() -> firstRow(rows) != null);
        // Tapping a row makes the next send a reply to that comment.
        click(rows.getChildAt(0));
        ((EditText) page.findViewById(R.id.et_comment)).setText(" ");
        // The same toast text was just shown, so toasts are cleared to prove this one is new.
        ShadowToast.reset();
        click(page.findViewById(R.id.tv_send));
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartakeDiscussActivity.class).putExtra("articleId", discussion);
        PartakeDiscussActivity partake = Robolectric.buildActivity(PartakeDiscussActivity.class, intent).setup().get();
        // Publishing with no text and no pictures is refused, and the editor stays open.
        click(partake.findViewById(R.id.tv_publish));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(partake.isFinishing());

        assertEquals(0, detail(a, article).get("commentNums").getAsInt());
        // Nothing reached the backend: the article has no comments, and the discussion has only
        // d0.
        assertEquals(1, detail(a, discussion).get("commentNums").getAsInt());
    }

    /** Once the author deletes a post an open detail screen's actions show the server's message and change nothing, and the loading sheet closes. */
    @Test
    public void actionsOnADeletedPostShowTheMessage() throws Exception {
        String a = account("13755000111").get("token").getAsString();
        logIn("13755000112");
        int id = post(a, 0, "GA", "<p>g</p>", "");

        ArticleDetailActivity host = open(ArticleDetailActivity.class, id, userId(a));
        View page = host.getSupportFragmentManager().getFragments().get(0).getView();
        View bar = (View) page.findViewById(R.id.ll_can).getParent();
        waitFor(() -> "GA".equals(text(page, R.id.tv_title)));
        // The post is deleted behind the open screen, by the author over HTTP.
        api(a, "article/deleteMore", "{\"ids\":[" + id + "]}");
        click(page.findViewById(R.id.ll_praise));
        // The backend's refusal message is shown as a toast, and the counter stays at 0.
        waitFor(() -> "内容不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(bar, R.id.tv_praise_num));
        // The most recent popup must be closed once the refused request has returned.
        assertFalse(latestPopup().isShowing());
        ShadowToast.reset();
        View comments = host.getSupportFragmentManager().getFragments().get(1).getView();
        ((EditText) comments.findViewById(R.id.et_comment)).setText("late");
        click(comments.findViewById(R.id.tv_send));
        waitFor(() -> "内容不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        // A refused comment keeps its text in the box.
        assertEquals("late", text(comments, R.id.et_comment));
        assertFalse(latestPopup().isShowing());
    }

    /** A thread's replies page on: a page that fails offline is asked for again, and after the last page a new sort pages anew. */
    @Test
    public void subDiscussionThreadPagesAgain() throws Exception {
        String a = account("13755000121").get("token").getAsString();
        logIn("13755000122");
        int id = post(a, 1, "SP", "s", "");
        int top = comment(a, id, "top");
        int first = reply(a, top, "r0");
        for (int i = 1; i < 11; i++) reply(a, top, "r" + i);
        // r0 is liked, so the default hottest order shows it first.
        api(a, "article/editArticleLike", "{\"like\":1,\"likedId\":" + first + ",\"type\":2}");

        SubDiscussDetailActivity thread = Robolectric.buildActivity(SubDiscussDetailActivity.class, fromMessage(SubDiscussDetailActivity.class, top, id, userId(a))).setup().get();
        RecyclerView rows = thread.findViewById(R.id.recycler);
        View layout = thread.findViewById(R.id.smart_refresh_layout);
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        assertEquals("r0", text(row(rows, 1), R.id.tv_content));
        row(rows, 10);
        goOffline();
        ShadowToast.reset();
        pull(layout, -400);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        goOnline();
        pull(layout, -400);
        // After the failed page, the retry adds the one remaining reply.
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        row(rows, 11);
        // A third pull finds no further page, and the layout then shows the footer text that
        // ListsTest.withText looks for.
        pull(layout, -400);
        waitFor(() -> !ListsTest.withText(layout, "没有更多数据了").isEmpty());

        click(row(rows, 0).findViewById(R.id.ll_sort));
        // Changing the sort reloads from page one in newest order, with r10 first.
        waitFor(() -> rows.getAdapter().getItemCount() == 11 && "r10".equals(text(row(rows, 1), R.id.tv_content)));
        row(rows, 10);
        pull(layout, -400);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        // Loading more works again after reaching the end: page two brings r0.
        assertEquals("r0", text(row(rows, 11), R.id.tv_content));
    }

    /** A thread opened from a message while offline, so without its comment: like and can wait for it, and the keyboard still opens the reply box. */
    @Test
    public void subDiscussionThreadWithoutItsComment() throws Exception {
        String a = account("13755000131").get("token").getAsString();
        viewer("13755000132");
        int id = post(a, 1, "SO", "s", "");
        int top = comment(a, id, "top");

        // The thread is built while offline, so its comment does not load and the list stays
        // empty.
        goOffline();
        ShadowToast.reset();
        SubDiscussDetailActivity thread = Robolectric.buildActivity(SubDiscussDetailActivity.class, fromMessage(SubDiscussDetailActivity.class, top, id, userId(a))).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        goOnline();
        assertEquals(0, ((RecyclerView) thread.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // The like and can taps have no comment to act on.
        click(thread.findViewById(R.id.ll_praise));
        click(thread.findViewById(R.id.ll_can));
        // no balance is asked for and no can sheet opens: there is no comment to tip yet
        waitFor(() -> latestPopup() == null || !latestPopup().isShowing() || latestPopup().getContentView().findViewById(R.id.tv_all_can) != null);
        assertFalse("the can sheet opened", latestPopup() != null && latestPopup().isShowing());
        // The comment received no cans on the backend.
        assertEquals(0, comment(a, top).get("fakeMoney").getAsInt());

        // With the handler installed, tapping tv_tip must make the send views visible.
        keyboardRisesOnRequest(thread);
        click(thread.findViewById(R.id.tv_tip));
        assertEquals(View.VISIBLE, thread.findViewById(R.id.tv_send).getVisibility());
        assertEquals(View.VISIBLE, thread.findViewById(R.id.ll_send_comment).getVisibility());
    }

    /** Detail screens opened offline: share (more, forward) and the author wait for the detail. */
    @Test
    public void detailsOpenedOffline() throws Exception {
        String a = account("13755000141").get("token").getAsString();
        logIn("13755000142");
        int author = userId(a);
        int article = post(a, 0, "OA", "<p>o</p>", "");
        int moment = post(a, 2, "", "OM", "");
        int discussion = post(a, 1, "OD", "d", "");

        goOffline();
        ShadowToast.reset();
        // All four screens start while offline, so none of them gets its detail.
        ArticleDetailActivity articleHost = open(ArticleDetailActivity.class, article, author);
        MomentDetail2Activity momentHost = open(MomentDetail2Activity.class, moment, author);
        DiscussDetail2Activity discussHost = open(DiscussDetail2Activity.class, discussion, author);
        MomentDetailActivity single = open(MomentDetailActivity.class, moment, author);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        goOnline();
        View articlePage = articleHost.getSupportFragmentManager().getFragments().get(0).getView();
        click(articlePage.findViewById(R.id.ll_forward));
        // Tapping the author block starts nothing while the detail is missing.
        click(articlePage.findViewById(R.id.ll_user_info));
        assertNull(shadowOf(articleHost).getNextStartedActivity());
        click(momentHost.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.ll_forward));
        click(discussHost.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.ll_forward));
        click(single.findViewById(R.id.iv_more));
        click(single.findViewById(R.id.ll_forward));
        // Forward and more open no popup either.
        assertFalse(latestPopup() != null && latestPopup().isShowing());
    }

    /** Comment rows hold at most three pictures and two replies; a recycled row hides the second reply its new comment lacks. */
    @Test
    public void recycledCommentRows() throws Exception {
        String a = account("13755000151").get("token").getAsString();
        logIn("13755000152");
        int discussion = post(a, 1, "RD", "d", "");
        // Four picture URLs, while a row has only three image views.
        String imgs = upload(a, 1) + "," + upload(a, 2) + "," + upload(a, 3) + "," + upload(a, 4);
        int two = api(a, "article/addArticleComment", "{\"articleId\":" + discussion + ",\"content\":\"two\",\"imgs\":\"" + imgs + "\"}")
                .getAsJsonObject().get("id").getAsInt();
        reply(a, two, "x1");
        reply(a, two, "x2");
        // Comment one is added after two and gets one reply, so in newest order it is row 0 and
        // two is row 1.
        reply(a, comment(a, discussion, "one"), "y1");
        int article = post(a, 0, "RA", "<p>r</p>", "");
        int twoUnder = comment(a, article, "two");
        reply(a, twoUnder, "x1");
        reply(a, twoUnder, "x2");
        reply(a, comment(a, article, "one"), "y1");

        DiscussDetail2Activity discuss = open(DiscussDetail2Activity.class, discussion, userId(a));
        RecyclerView rows = discuss.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler);
        waitFor(() -> rows.getChildCount() == 2);
        View twoRow = row(rows, 1);
        assertEquals("two", text(twoRow, R.id.tv_content));
        for (int image : new int[]{R.id.iv_image_1, R.id.iv_image_2, R.id.iv_image_3}) {
            assertEquals(View.VISIBLE, twoRow.findViewById(image).getVisibility());
        }
        assertEquals(View.VISIBLE, twoRow.findViewById(R.id.ll_comment_two).getVisibility());
        // Binding position 0's comment into two's holder mimics recycling: the second reply view
        // must become hidden.
        rows.getAdapter().onBindViewHolder(rows.getChildViewHolder(twoRow), 0);
        assertEquals("one", text(twoRow, R.id.tv_content));
        assertEquals(View.GONE, twoRow.findViewById(R.id.ll_comment_two).getVisibility());

        ArticleDetailActivity host = open(ArticleDetailActivity.class, article, userId(a));
        click(host.findViewById(R.id.tv_tab_comment));
        RecyclerView comments = host.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler);
        waitFor(() -> comments.getChildCount() == 2);
        View articleRow = row(comments, 1);
        assertEquals("two", text(articleRow, R.id.tv_content));
        assertEquals(View.VISIBLE, articleRow.findViewById(R.id.tv_comment_two).getVisibility());
        // The same check on the article list, whose second reply line is tv_comment_two.
        comments.getAdapter().onBindViewHolder(comments.getChildViewHolder(articleRow), 0);
        assertEquals("one", text(articleRow, R.id.tv_content));
        assertEquals(View.GONE, articleRow.findViewById(R.id.tv_comment_two).getVisibility());
    }

    // ---- helpers ----

    /** Logs the app in as this phone's user and gives them the 5 cans of a first sign-in; returns the token. */
    private static String viewer(String phone) {
        String token = logIn(phone);
        api(token, "user/signin", "{}");
        return token;
    }

    private static int userId(String token) {
        // Reads the user id from the profile of the token's owner.
        return api(token, "user/userInfo", null).getAsJsonObject().get("userId").getAsInt();
    }

    /** Publishes a post of this type (0 article, 1 discussion, 2 moment) as this user; returns its id. */
    private static int post(String token, int type, String title, String content, String imgs) {
        // Built with JsonObject, so title and content are escaped. comment and reply below paste
        // their text straight into the JSON, so callers pass them plain words.
        JsonObject p = new JsonObject();
        p.addProperty("type", type);
        p.addProperty("title", title);
        p.addProperty("content", content);
        p.addProperty("imgs", imgs);
        return api(token, "article/release", p.toString()).getAsJsonObject().get("id").getAsInt();
    }

    /** Uploads a picture as this user; returns its URL on the backend. */
    private static String upload(String token, int content) throws Exception {
        // The file's whole content is the single byte given, which lets a saved copy be matched to
        // its upload.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "p.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{(byte) content})).build();
        Request request = new Request.Builder().url(System.getProperty("roudian.baseUrl") + "file/upload")
                .header("Authorization", token).post(body).build();
        // Uses its own client and returns the envelope's data, the uploaded file's URL.
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject().get("data").getAsString();
    }

    private static int comment(String token, int postId, String text) {
        return api(token, "article/addArticleComment", "{\"articleId\":" + postId + ",\"content\":\"" + text + "\"}")
                .getAsJsonObject().get("id").getAsInt();
    }

    private static int reply(String token, int commentId, String text) {
        return api(token, "article/addCommentComment", "{\"commentId\":" + commentId + ",\"content\":\"" + text + "\"}")
                .getAsJsonObject().get("id").getAsInt();
    }

    /**
     * Same name as the three-argument comment that adds a comment; this overload fetches one by
     * id.
     */
    private static JsonObject comment(String token, int id) {
        return api(token, "article/getCommentById", "{\"id\":" + id + "}").getAsJsonObject();
    }

    private static String name(String token) {
        return api(token, "user/userInfo", null).getAsJsonObject().get("userName").getAsString();
    }

    private static JsonObject detail(String token, int id) {
        // The data holds the post under the key article.
        return api(token, "article/findArticleByArticleId", "{\"id\":" + id + "}").getAsJsonObject().getAsJsonObject("article");
    }

    /** The intent a message opens a reply thread with: only the ids. */
    private static Intent fromMessage(Class<?> screen, int commentId, int articleId, int userId) {
        // Unlike the message intent in replyThread, no articleType is set.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("commentId", commentId).putExtra("articleId", articleId).putExtra("userId", userId);
    }

    /**
     * From now on the keyboard rises when the app asks for it: the window's visible frame shrinks to its upper half
     * and a global layout follows, as on a device. (Robolectric's toggleSoftInput ignores HIDE_IMPLICIT_ONLY and
     * reports it hidden again right away; on a device it stays up.)
     */
    private static void keyboardRisesOnRequest(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setSoftInputVisibilityHandler(shown -> {
            if (shown) {
                // Only rising is handled, so the display keeps half the decor's height afterwards.
                shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(decor.getHeight() / 2);
                decor.getViewTreeObserver().dispatchOnGlobalLayout();
            }
        });
    }

    /** Opens a screen the way its callers do: extras id and userId. */
    private static <T extends FragmentActivity> T open(Class<T> screen, int id, int userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("id", id);
        intent.putExtra("userId", userId);
        // setup takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The author opens their own post and deletes it from the share menu; returns the detail page. */
    private static View deleteOwn(Class<? extends FragmentActivity> screen, int id, int userId, int titleView, String title) throws Exception {
        FragmentActivity own = open(screen, id, userId);
        View ownPage = own.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> title.equals(text(ownPage, titleView)));
        click(own.findViewById(R.id.iv_share));
        // Only the author's share menu has tv_delete.
        click(popup(R.id.tv_quick_forward).findViewById(R.id.tv_delete));
        // The activity finishing marks the deletion as done.
        waitFor(own::isFinishing);
        return ownPage;
    }

    /** Taps a view, then lets the click debouncing of ButterKnife and FastClickUtil pass. */
    private static void click(View view) throws Exception {
        // performClick returns false when no click listener is set, which fails the test at once.
        assertTrue(view.performClick());
        // Runs the work the tap posted, including ButterKnife's re-enabling.
        shadowOf(Looper.getMainLooper()).idle();
        Field last = FastClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // FastClickUtil keeps its last click time in a static field. Zeroing it lets the next tap
        // through at once.
        last.setLong(null, 0);
    }

    /** A small picture on the device's storage; returns its path. */
    private static String picture(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return file.getAbsolutePath();
    }

    /** Taps an entry of the bottom menu (0 拍摄照片, 1 从相册中选择). */
    private static void bottomMenu(FragmentActivity activity, int item) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The bottom menu is the dialog fragment tagged avatar.
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("avatar");
        ListView list = menu.getDialog().findViewById(R.id.lv_menu);
        click(list.getChildAt(item).findViewById(R.id.menu_item));
    }

    /** The text of a comment list's first row, or null while it shows nothing or its empty view. */
    private static String firstRow(RecyclerView rows) {
        return text(rows.getChildAt(0), R.id.tv_content);
    }

    /** The row at this adapter position, scrolled into view. */
    private static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so the
        // scroll and the idle must come first.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the refresh layout down (dy > 0, refresh) or up (dy < 0, load more). */
    private static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 pixels inside the edge it moves away from.
        float x = layout.getWidth() / 2f, y = dy > 0 ? 10 : layout.getHeight() - 10;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Four events 10 ms apart: down at y, moves to y + dy/2 and y + dy, then up at y + dy.
            // For dy = -400 on a 1000-pixel layout that is 990, 790, 590, 590.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], x, y + dy * Math.min(i, 2) / 2f, 0));
        }
    }

    private static PopupWindow latestPopup() {
        // The most recent popup the application has shown, from any screen, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The content of the showing popup that holds this view (some popups open once their request returns). */
    private static View popup(int withId) throws Exception {
        waitFor(() -> latestPopup() != null && latestPopup().isShowing() && latestPopup().getContentView().findViewById(withId) != null);
        return latestPopup().getContentView();
    }

    /** The text of this view under root, or null when there is none (yet). */
    private static String text(View root, int id) {
        // A missing root or view gives null, so callers can test rows that are not there yet.
        TextView view = root == null ? null : root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
