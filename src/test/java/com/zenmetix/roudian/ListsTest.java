/*
 * Shared UI helpers for the feed tests, plus one test of the Follow feed. `openMain` builds and
 * resumes `MainActivity`, `feed` finds a feed fragment among the Home fragment's children, and
 * `withText` searches a view tree for exact text. `drag` synthesises a touch gesture that
 * `pullDown` and `pullUp` use to trigger refresh and load-more. The test walks the Follow feed
 * from its empty view through paging, including a failed page, to the end, then opens a row's
 * menu.
 */
package com.zenmetix.roudian;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenmetix.roudian.activity.MainActivity;
import com.zenmetix.roudian.fragment.FollowFragment;
import com.zenmetix.roudian.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends AppTestBase {

    /** The main screen, logged in, with the Home tab showing. */
    static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The Home tab's feed of this class, as the pager holds it. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T feed(MainActivity main, Class<T> type) {
        // `feed` throws when no child fragment is an instance of the type, for example before the
        // pager has created that page.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type);
    }

    /** Views under root whose text is this one. */
    static List<View> withText(View root, String text) {
        List<View> found = new ArrayList<>();
        // The search is depth-first and compares the whole text, so "此刻1" does not match "此刻12";
        // the result is in tree order and empty when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /** A finger drag over the view by dy pixels (> 0 down), in small steps, then lifted. */
    static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        // A downward drag starts 10 px below the top and an upward one 10 px above the bottom, so
        // the whole distance fits in the gesture.
        float x = view.getWidth() / 2f, y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves come in steps of about 60 px, 10 ms apart. For `dy` = 400 there are 6 steps, the
        // first reaching y = 10 + 400·1/6 = 76 with integer division. Under 60 px there are no
        // moves, so the loop never divides by zero, and the lift lands at y + dy.
        int steps = Math.abs(dy) / 60;
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / steps, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10 + 10, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls down at the top of the list (refresh). */
    static void pullDown(SmartRefreshLayout layout) {
        drag(layout, 400);
    }

    /** Drags the list up to its end and on past it (load more). */
    static void pullUp(SmartRefreshLayout layout, RecyclerView recycler) {
        // The drag covers the content's full scroll range plus 400 px, so the list reaches its end
        // and is pulled past it.
        drag(layout, -(recycler.computeVerticalScrollRange() + 400));
    }

    static void post(String token, int type, String title, String content, String imgs) {
        // Always sends an `imgs` field, unlike `HomeTest.release`, and does not return the new id.
        api(token, "article/release", "{\"type\":" + type + ",\"status\":1,\"title\":\"" + title + "\",\"content\":\""
                + content + "\",\"imgs\":\"" + imgs + "\"}");
    }

    /** Issue 3: the Follow feed (tabs, list, refresh): empty view, rows, paging to the last page past a failed one, a child click. */
    @Test
    public void followFeedPagesToTheEnd() throws Exception {
        String other = account("13710000001").get("token").getAsString();
        // Twelve posts fill one page of ten plus a second page of two.
        int otherId = account("13710000001").get("userId").getAsInt();
        for (int i = 1; i <= 12; i++) {
            post(other, 2, "", "此刻" + i, "");
        }
        String me = logIn("13710000002");
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.pager);
        // Follow sits at pager index 0 and the main screen opens on index 1; the selected tab
        // title is drawn in the darker colour.
        assertEquals(1, pager.getCurrentItem());
        withText(main.findViewById(R.id.magic_indicator), "关注").get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        View indicator = main.findViewById(R.id.magic_indicator);
        assertEquals(0xFF252628, ((TextView) withText(indicator, "关注").get(0)).getCurrentTextColor());
        assertEquals(0xFFA6ABB7, ((TextView) withText(indicator, "推荐").get(0)).getCurrentTextColor());

        View root = feed(main, FollowFragment.class).getView();
        SmartRefreshLayout layout = root.findViewById(R.id.smart_refresh_layout);
        RecyclerView recycler = root.findViewById(R.id.recycler);
        // The feed shows "暂无内容" while the user follows nobody; after following and refreshing, the
        // first page holds ten rows, the newest being "此刻12".
        waitFor(() -> !withText(recycler, "暂无内容").isEmpty());

        api(me, "user/addAttention", "{\"id\":" + otherId + "}");
        pullDown(layout);
        waitFor(() -> recycler.getAdapter().getItemCount() == 10);
        assertTrue(withText(recycler, "暂无内容").isEmpty());
        assertEquals(1, withText(recycler, "此刻12").size());

        // a failed page ends the footer and is asked for again on the next pull
        goOffline();
        pullUp(layout, recycler);
        waitFor(() -> withText(layout, "正在加载...").isEmpty());
        goOnline();
        pullUp(layout, recycler);
        // The retry after the offline failure adds the two remaining posts, giving 12. A further
        // pull shows the "no more data" footer and the count stays 12.
        waitFor(() -> recycler.getAdapter().getItemCount() == 12);
        recycler.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, withText(recycler, "此刻1").size());
        pullUp(layout, recycler);
        waitFor(() -> !withText(layout, "没有更多数据了").isEmpty());
        assertEquals(12, recycler.getAdapter().getItemCount());

        recycler.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the holder directly after scrolling and idling; the arrow on the followed user's
        // row opens a menu offering "取消关注".
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_arrow_down).performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(1, withText(popup.getContentView(), "取消关注").size());
    }
}
