/*
 * Three Robolectric tests of start-up. The first checks MainActivity's redirect when no token is
 * stored and its tab switching after logIn. The second checks the code-then-log-in path of
 * LoginActivity and what it keeps in SPUtils. The third checks the message shown for an empty
 * phone. Replies to clicks arrive later, so each check after a click first waits on a condition
 * with waitFor or idles the main looper; logIn and waitFor come from AppTestBase.
 */
package com.zenmetix.roudian;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmetix.roudian.activity.LoginActivity;
import com.zenmetix.roudian.activity.MainActivity;
import com.zenmetix.roudian.fragment.ExchangeFragment;
import com.zenmetix.roudian.fragment.HomeFragment;
import com.zenmetix.roudian.fragment.MessageFragment;
import com.zenmetix.roudian.fragment.MineFragment;
import com.zenmetix.roudian.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    /** J1: with no token the launcher opens log-in; with one each tab of the bottom bar shows its screen. */
    @Test
    public void launcherOpensLogInThenMain() {
        // With no token stored yet, the launcher finishes at once, and its next started intent
        // must name LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // logIn stores a session for this number, so the second launcher stays open with the home
        // tab already selected.
        logIn("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        assertTrue(((TextView) main.findViewById(R.id.tab_home)).isSelected());
        int[] tabs = {R.id.tab_home, R.id.tab_exchange, R.id.tab_message, R.id.tab_mine};
        String[] tags = {HomeFragment.TAG, ExchangeFragment.TAG, MessageFragment.TAG, MineFragment.TAG};
        // Tabs are clicked from last to first so each click changes the selection, ending with the
        // click back to home, which was selected from the start.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            // Fragment transactions commit through posted work, so the looper is idled before tab
            // visibility is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // Only the clicked tab i may be selected with its fragment present and visible; every
            // other tab must be unselected, with its fragment absent or hidden.
            for (int j = 0; j < tabs.length; j++) {
                Fragment tab = main.getSupportFragmentManager().findFragmentByTag(tags[j]);
                assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
                assertEquals(i == j, tab != null && tab.isVisible());
            }
        }
    }

    /** J2: the code button counts down, log-in keeps token and userId and opens the main screen. */
    @Test
    public void logInWithPhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final EditText code = login.findViewById(R.id.et_code);
        final TextView getCode = login.findViewById(R.id.tv_get_code);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        getCode.performClick();
        // A filled code field shows the request came back; by then the button is disabled and its
        // text is a countdown ending in 秒.
        waitFor(() -> code.length() > 0);
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒"));

        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The defaults "" and 0 are what these assertions fail on when log-in kept nothing.
        assertFalse(((String) SPUtils.get("token", "")).isEmpty());
        assertTrue((Integer) SPUtils.get("userId", 0) > 0);
        // With the token stored, a fresh launcher no longer redirects and stays open.
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }

    /** An empty phone number is refused by the server and its message shows. */
    @Test
    public void emptyPhoneIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_get_code).performClick();
        // No phone is typed; the test waits until any toast exists, then checks its text. The code
        // button stays enabled because no countdown started.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.tv_get_code).isEnabled());
    }
}
