/*
 * Drives the search and label screens against the test server. Helpers publish posts and labels as
 * one account through the api helper, then a third account logs in and drives the screens under
 * Robolectric. Screen state is read back through the texts and rows helpers, which see only views
 * that are laid out; the tall screen qualifier keeps each page's rows on screen. Each test passes
 * a condition to waitFor before asserting, because results appear only after the server answers.
 */
package com.zenmetix.roudian;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmetix.roudian.activity.ArticleDetailActivity;
import com.zenmetix.roudian.activity.LabelDetailActivity;
import com.zenmetix.roudian.activity.MainActivity;
import com.zenmetix.roudian.activity.MainSearchActivity;
import com.zenmetix.roudian.activity.WriteMomentActivity;
import com.zenmetix.roudian.bean.LabelBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.zenmetix.roudian.ListsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so every row of a page is laid out. */
@Config(qualifiers = "w360dp-h1600dp")
public class SearchTest extends AppTestBase {

    /** Publishes as this token: {type, title, content, label ids}; returns the post id. */
    private static int post(String token, int type, String title, String content, int... labels) {
        // The release body always has status 1. The label ids go in as an array, which is empty
        // when no labels are passed, as for the unlabelled moment in
        // labelPageListsByTypeAndPublishes.
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("status", 1);
        body.addProperty("title", title);
        body.addProperty("content", content);
        JsonArray ids = new JsonArray();
        for (int id : labels) ids.add(id);
        body.add("ids", ids);
        // Returns the new post's id from the answer object. Tests keep it to compare with intent
        // extras or with the end of a share link.
        return api(token, "article/release", body.toString()).getAsJsonObject().get("id").getAsInt();
    }

    private static int label(String token, String name) {
        // Takes the id of the first category the server lists, so at least one category must exist
        // or get(0) fails.
        int category = api(token, "lable/getAllLableCategory", null).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt();
        // Applies for a label with this name under that category and returns the new label's id.
        return api(token, "lable/applyLable", "{\"lableName\":\"" + name + "\",\"categoryId\":" + category + "}")
                .getAsJsonObject().get("id").getAsInt();
    }

    /** The texts shown under this view, in layout order. */
    private static List<String> texts(View view) {
        // Collects the text of shown TextViews, depth-first through every nested ViewGroup.
        List<String> out = new ArrayList<>();
        // EditText is also a TextView, so it is excluded to keep the typed search word out of the
        // result. A hidden TextView adds nothing.
        if (view instanceof TextView && view.isShown() && !(view instanceof EditText)) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Children are visited in index order, so the list follows layout order inside each
            // group.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        // A null view matches neither branch and yields an empty list.
        return out;
    }

    /** The titles or contents of the post rows in this page, in order. */
    private static List<String> rows(Fragment page) {
        // A RecyclerView's children are only the rows currently laid out, not every adapter item.
        // Tests scroll first when they need rows further down.
        RecyclerView list = page.getView().findViewById(R.id.recycler);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            // A row whose title view is missing or hidden reports its content instead. This is how
            // the empty-titled type 2 posts appear, e.g. "[布丁探险第一天]".
            if (title != null && title.isShown()) out.add(title.getText().toString());
            else if (content != null && content.isShown()) out.add(content.getText().toString());
        }
        return out;
    }

    private static View row(Fragment page, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws unless the row is on screen.
        return ((RecyclerView) page.getView().findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static Fragment page(ViewPager pager, int index) {
        // Asks the pager's adapter for the page at this index. The cast requires every page to be
        // a Fragment.
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    private static void click(View parent, String text) {
        // Searches only touchable views and clicks the first one whose whole text equals the given
        // text. It is used to pick indicator tabs by their label.
        for (View v : parent.getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        // Fails the test when no touchable view shows that text.
        throw new AssertionError("no " + text);
    }

    /** Drags the list in this layout up by 300px, as a finger pulls past the end. */
    private static void pullUp(View layout) {
        // Every event shares the same down and event time; only the positions change.
        long t = SystemClock.uptimeMillis();
        // Starts at mid-width, 10px above the bottom edge. For example, a 1600px-high layout gives
        // y=1590, and the finger ends at 1290.
        int x = layout.getWidth() / 2, y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Sends fifteen moves of 20px each, from dy=20 to dy=300, instead of one jump.
        for (int dy = 20; dy <= 300; dy += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    private static PopupWindow popup() {
        // Returns the last popup the application showed, which may be an older one, so callers
        // also check isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** J24: search (the screen the home bar opens, no extras); each tab finds its kind, follow a found user, a new search replaces the tabs. */
    @Test
    public void searchFindsPostsUsersAndLabels() throws Exception {
        // The fan gets a display name containing the search term, so the users tab has a match.
        // The searching account logs in last, and its follow list is checked later.
        String author = account("13966880001").get("token").getAsString();
        JsonObject fan = account("13966880002");
        api(fan.get("token").getAsString(), "user/updateUserDetail", "{\"userName\":\"橘座巡山小队长\"}");
        // Publishes one post of each type. Types 0 and 1 carry the term in their titles. The type
        // 2 post has an empty title and content without the term, so it is found only by the
        // second search.
        int article = post(author, 0, "橘座巡山日记", "今天走了三圈");
        post(author, 1, "怎么看橘座巡山", "大家说说");
        post(author, 2, "", "布丁探险第一天");
        int label = label(author, "橘座巡山");
        String me = logIn("13966880003");

        // Built with no intent extras, the same way the home bar opens it.
        MainSearchActivity search = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("橘座巡山");
        search.findViewById(R.id.tv_search).performClick();
        ViewPager pager = search.findViewById(R.id.pager);
        // The pager's seven pages are expected as follows. Page 0 mixes posts with a related-users
        // count, and page 1 lists both posts newest first, with the later discussion above the
        // article. Page 2 holds type 0, page 3 type 1, page 4 type 2 (empty for this term), page 5
        // users, and page 6 labels prefixed by '#'.
        waitFor(() -> pager.getAdapter() != null && rows(page(pager, 0)).size() == 2
                && texts(page(pager, 0).getView()).contains("相关用户（1）")
                && rows(page(pager, 1)).toString().equals("[怎么看橘座巡山, 橘座巡山日记]")
                && rows(page(pager, 2)).toString().equals("[橘座巡山日记]")
                && rows(page(pager, 3)).toString().equals("[怎么看橘座巡山]") && rows(page(pager, 4)).isEmpty()
                && texts(page(pager, 5).getView()).contains("橘座巡山小队长")
                && texts(page(pager, 6).getView()).contains("#橘座巡山"));

        // The same checks are repeated as assertions once the wait has passed, so a failure points
        // at the page that differs.
        Fragment all = page(pager, 0);
        assertTrue(texts(all.getView()).contains("相关用户（1）"));
        assertEquals("[怎么看橘座巡山, 橘座巡山日记]", rows(page(pager, 1)).toString());
        assertEquals("[橘座巡山日记]", rows(page(pager, 2)).toString());
        assertEquals("[怎么看橘座巡山]", rows(page(pager, 3)).toString());
        assertEquals("[]", rows(page(pager, 4)).toString());
        Fragment users = page(pager, 5);
        assertTrue(texts(users.getView()).contains("橘座巡山小队长"));
        assertTrue(texts(page(pager, 6).getView()).contains("#橘座巡山"));

        // Follows the first found user. The row then reads "已关注", and the server's follow list for
        // the logged-in account starts with the fan's userId.
        row(users, 0).findViewById(R.id.ll_attention).performClick();
        waitFor(() -> texts(users.getView()).contains("已关注"));
        assertEquals(fan.get("userId").getAsInt(), api(me, "user/attentionList", "{\"page\":1,\"size\":10}")
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsInt());

        // The first row of page 2 starts ArticleDetailActivity with the post id in the "id" extra.
        row(page(pager, 2), 0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(article, detail.getIntExtra("id", 0));
        // A label row passes the label id under the same "id" extra.
        row(page(pager, 6), 0).performClick();
        assertEquals(label, shadowOf(search).getNextStartedActivity().getIntExtra("id", 0));

        ((EditText) search.findViewById(R.id.et_search)).setText("布丁探险");
        search.findViewById(R.id.tv_search).performClick();
        // Now only the moment matches, on page 4 and page 0. The users fragment captured before
        // the search is checked again and must no longer show the old user.
        waitFor(() -> rows(page(pager, 4)).size() == 1 && rows(page(pager, 2)).isEmpty()
                && rows(page(pager, 0)).toString().equals("[布丁探险第一天]")
                && !texts(page(pager, 0).getView()).contains("相关用户（1）")
                && !texts(users.getView()).contains("橘座巡山小队长")
                && !texts(page(pager, 6).getView()).contains("#橘座巡山"));
        assertEquals("[布丁探险第一天]", rows(page(pager, 0)).toString());
        assertFalse(texts(page(pager, 0).getView()).contains("相关用户（1）"));
        assertFalse(texts(users.getView()).contains("橘座巡山小队长"));
        assertFalse(texts(page(pager, 6).getView()).contains("#橘座巡山"));
    }

    /** J25: a label page shows its info, lists its posts per tab in both orders, and publishes into the label. */
    @Test
    public void labelPageListsByTypeAndPublishes() throws Exception {
        // Three posts carry the label. One unlabelled moment must stay off the label page. The
        // like on the article is what later lifts it under the other sort.
        String author = account("13966880011").get("token").getAsString();
        String liker = account("13966880012").get("token").getAsString();
        int label = label(author, "猫爬架测评");
        int article = post(author, 0, "猫爬架横评", "五款对比", label);
        post(author, 1, "猫爬架放哪", "客厅还是卧室", label);
        post(author, 2, "", "新爬架到了", label);
        post(author, 2, "", "别的此刻");
        api(liker, "article/editArticleLike", "{\"like\":1,\"likedId\":" + article + ",\"type\":0}");
        String me = logIn("13966880013");

        // The label page reads the label id from the "id" extra of its intent.
        LabelDetailActivity detail = Robolectric.buildActivity(LabelDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LabelDetailActivity.class).putExtra("id", label)).setup().get();
        ViewPager pager = detail.findViewById(R.id.pager);
        // Page 0 lists the three labelled posts newest first, the reverse of publishing order.
        waitFor(() -> rows(page(pager, 0)).size() == 3);
        assertEquals("#猫爬架测评", ((TextView) detail.findViewById(R.id.tv_label_name)).getText().toString());
        assertEquals("参与数：30", ((TextView) detail.findViewById(R.id.tv_hot_value)).getText().toString());
        assertEquals("[新爬架到了, 猫爬架放哪, 猫爬架横评]", rows(page(pager, 0)).toString());

        // Tapping the sort switch shows "最热" and moves the liked article to the top.
        detail.findViewById(R.id.ll_sort).performClick();
        waitFor(() -> rows(page(pager, 0)).get(0).equals("猫爬架横评"));
        assertEquals("最热", ((TextView) detail.findViewById(R.id.tv_sort)).getText().toString());

        // Each tab text is paired with the single post its page should list, at pager indexes 1 to
        // 3: the moment, the discussion, then the article.
        String[] tabs = {"此刻", "讨论", "文章"};
        String[] shown = {"[新爬架到了]", "[猫爬架放哪]", "[猫爬架横评]"};
        for (int i = 0; i < 3; i++) {
            click(detail.findViewById(R.id.magic_indicator), tabs[i]);
            // A copy of i, because the lambda below needs an effectively final variable.
            int index = i + 1;
            waitFor(() -> !rows(page(pager, index)).isEmpty());
            assertEquals(shown[i], rows(page(pager, index)).toString());
            // Each tab shows "最新" again, even though page 0 was switched to the other sort.
            assertEquals("最新", ((TextView) detail.findViewById(R.id.tv_sort)).getText().toString());
        }

        // The release button opens a popup. Its moment entry starts WriteMomentActivity with the
        // label as a serializable LabelBean under "label".
        detail.findViewById(R.id.btn_release).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.tv_moment).performClick();
        Intent write = shadowOf(detail).getNextStartedActivity();
        assertEquals(WriteMomentActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(label, ((LabelBean) write.getSerializableExtra("label")).getId());
        // The editor is built from that intent, so its post goes into the label.
        WriteMomentActivity moment = Robolectric.buildActivity(WriteMomentActivity.class, write).setup().get();
        ((EditText) moment.findViewById(R.id.et_content)).setText("爬架上晒太阳");
        moment.findViewById(R.id.tv_publish).performClick();
        // The editor finishes once publishing is done. The server is then asked for the label's
        // type 2 posts; the new moment must be first of the two.
        waitFor(moment::isFinishing);
        JsonArray listed = api(me, "article/findLableDetailArticleByLableId",
                "{\"lableId\":" + label + ",\"type\":2,\"sortType\":1,\"page\":1,\"size\":10}").getAsJsonObject().getAsJsonArray("list");
        assertEquals(2, listed.size());
        assertEquals("爬架上晒太阳", listed.get(0).getAsJsonObject().get("profileContent").getAsString());
    }

    /** A label page with 11 posts loads its last page on a pull up; a row's share sheet copies the post's link. */
    @Test
    public void labelListLoadsLastPageAndCopiesLink() throws Exception {
        String author = account("13966880021").get("token").getAsString();
        int label = label(author, "爬架十一连");
        // The first post is the oldest. With newest first it is the eleventh row, at position 10,
        // and its id is what the copied link must end with.
        int first = post(author, 2, "", "爬架第1条", label);
        for (int i = 2; i <= 11; i++) post(author, 2, "", "爬架第" + i + "条", label);
        logIn("13966880022");

        LabelDetailActivity detail = Robolectric.buildActivity(LabelDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LabelDetailActivity.class).putExtra("id", label)).setup().get();
        Fragment all = page(detail.findViewById(R.id.pager), 0);
        RecyclerView list = all.getView().findViewById(R.id.recycler);
        // The first load holds 10 items, one short of the 11 posts.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolls to the last row so the pull-up starts at the end of the list.
        list.scrollToPosition(9);
        waitFor(() -> rows(all).contains("爬架第2条"));
        // The pull-up loads the next page, which holds the one remaining post.
        pullUp(all.getView().findViewById(R.id.smart_refresh_layout));
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        waitFor(() -> rows(all).contains("爬架第1条"));

        // The more icon on that row opens a popup. Its copy entry shows "链接已复制" and puts the link
        // on the clipboard.
        row(all, 10).findViewById(R.id.iv_more).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.tv_copy).performClick();
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the end of the link is checked: the share page with the first post's id.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("share.html?id=" + first));
    }

    /** The home bar opens the search; an empty search is refused before any tab opens; a word found nowhere leaves every tab empty. */
    @Test
    public void emptySearchRefusedAndNothingFound() throws Exception {
        logIn("13966880031");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home bar's search view starts MainSearchActivity, and the recorded intent builds
        // that screen.
        main.findViewById(R.id.tv_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainSearchActivity.class.getName(), intent.getComponent().getClassName());
        MainSearchActivity search = Robolectric.buildActivity(MainSearchActivity.class, intent).setup().get();
        ViewPager pager = search.findViewById(R.id.pager);
        ((EditText) search.findViewById(R.id.et_search)).setText("  ");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(pager.getAdapter());
        assertEquals(View.GONE, search.findViewById(R.id.magic_indicator).getVisibility());

        // Runs the pending main-looper tasks before the next search.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.et_search)).setText("无人提过的词");
        search.findViewById(R.id.tv_search).performClick();
        // A word that matches nothing fills each of the seven pages with the empty-state text. The
        // message i names the failing page index.
        waitFor(() -> pager.getAdapter() != null && texts(page(pager, 6).getView()).contains("没有找到相关内容"));
        for (int i = 0; i < 7; i++) assertTrue(i + "", texts(page(pager, i).getView()).contains("没有找到相关内容"));
        // The related-user block on page 0 stays gone when nothing is found.
        assertEquals(View.GONE, page(pager, 0).getView().findViewById(R.id.ll_related_user).getVisibility());
    }

    /** The 最新 tab: a failed page ends the footer and is asked for again; a new term drops the old rows at once and pages anew after the old one ended. */
    @Test
    public void newestTabPagesPastAFailureAndAnewForANewTerm() throws Exception {
        String author = account("13966880041").get("token").getAsString();
        // Eleven moments for each term, one more than a first page of 10, so each term needs
        // exactly one extra page.
        for (int i = 1; i <= 11; i++) post(author, 2, "", "榴莲第" + i + "天");
        for (int i = 1; i <= 11; i++) post(author, 2, "", "椰子第" + i + "天");
        logIn("13966880042");

        MainSearchActivity search = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.et_search);
        field.setText("榴莲");
        search.findViewById(R.id.tv_search).performClick();
        ViewPager pager = search.findViewById(R.id.pager);
        // Page 1 is the 最新 tab. Its view exists only once the pager has created it.
        waitFor(() -> pager.getAdapter() != null && page(pager, 1).getView() != null);
        Fragment newest = page(pager, 1);
        View layout = newest.getView().findViewById(R.id.smart_refresh_layout);
        RecyclerView list = newest.getView().findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolls to the last row and lets the looper run, so the list rests at its end before the
        // pull.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // While offline, the load-more fails. The loading footer shows once right after the pull,
        // then goes away.
        goOffline();
        pullUp(layout);
        assertEquals(1, withText(layout, "正在加载...").size());
        waitFor(() -> withText(layout, "正在加载...").isEmpty());
        // Back online, the same page is requested again and brings the 11th row.
        goOnline();
        pullUp(layout);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        waitFor(() -> rows(newest).contains("榴莲第1天"));
        // A third pull finds nothing more, and the footer shows "没有更多数据了".
        pullUp(layout);
        waitFor(() -> !withText(layout, "没有更多数据了").isEmpty());

        // Still offline, a new term empties the old rows at once and shows the empty-state text.
        goOffline();
        field.setText("椰子");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> rows(newest).isEmpty());
        assertTrue(texts(newest.getView()).contains("没有找到相关内容"));
        goOnline();
        // Searching again online loads the new term's first 10. The next pull loads its 11th, so
        // paging starts over even though the old term's paging had ended.
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(layout);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }
}
