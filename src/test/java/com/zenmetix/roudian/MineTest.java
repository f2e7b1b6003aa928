/*
 * Walks through the Mine tab and the screens it opens under Robolectric against a live server:
 * summary counts, daily sign-in, profile edits, QR codes, own posts, collection folders, browsing
 * history and feedback. Helpers keep each step in order: click idles the main looper before and
 * after a tap and returns the activity that tap started, open checks that intent's target and
 * builds the screen from it, and find looks inside the Mine fragment when given MainActivity.
 * Screens that return results are wired by hand with receiveResult, and album picks are faked by
 * writing a PNG to the cache and answering the ACTION_PICK. Each test then compares what the
 * screens show with what the server reports.
 */
package com.zenmetix.roudian;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenmetix.roudian.activity.*;
import com.zenmetix.roudian.dialog.TipDialog;
import com.zenmetix.roudian.fragment.MineFragment;
import com.zenmetix.roudian.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {

    /**
     * Runs every task queued on the main looper, so posted UI work finishes before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the main screen on the Mine tab and waits for the summary. */
    private static MainActivity mineTab() throws Exception {
        // A new MainActivity is built on each call, so calling mineTab twice in one test gives two
        // separate screens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        idle();
        TextView name = find(main, R.id.tv_username);
        // A filled name means the summary request came back.
        waitFor(() -> name.length() > 0);
        return main;
    }

    /** Clicks the view and returns the screen it starts (null when none). */
    private static Intent click(Activity from, View view) {
        // Idling first lets earlier posted work settle so the view is ready for the tap; idling
        // after lets the tap's posted work start its screen.
        idle();
        view.performClick();
        idle();
        // The recorded start is consumed, so each call returns only what its own tap launched.
        return shadowOf(from).getNextStartedActivity();
    }

    private static Intent click(Activity from, int id) {
        return click(from, find(from, id));
    }

    /** The view with this id on the screen; on the main screen, in the Mine tab. */
    private static <T extends View> T find(Activity a, int id) {
        if (a instanceof MainActivity) {
            // The fragment is looked up by MineFragment.TAG, so the Mine tab must already be open,
            // as mineTab ensures.
            return ((MainActivity) a).getSupportFragmentManager().findFragmentByTag(MineFragment.TAG).getView().findViewById(id);
        }
        return a.findViewById(id);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once if the tap led to another screen, rather than building the wrong one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) find(a, id)).getText().toString();
    }

    private static PopupWindow popup() {
        // The application's latest popup, which can still be an older one; callers wait for
        // isShowing before using it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A finger dragging the view down from its top, as for pull-to-refresh. */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // The finger moves from y 50 to 100 to 1100 at x 100, a drag of 1050 px from near the
        // view's top.
        float[] ys = {50, 100, 1100};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, ys[2], 0));
    }

    /** The first shown view under root whose text is this. */
    private static View withText(View root, String text) {
        // Only shown views match, so hidden copies of the same text are skipped; the search is
        // depth-first in child order and returns the first hit.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** A picture in the device's storage, as the album offers it. */
    private static File picture(String name, Bitmap bitmap) throws IOException {
        // The file lives in the app's external cache; a reused name overwrites the earlier
        // picture.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The album, opened by the screen, hands back the picked picture. */
    private static void pick(Activity screen, File picture) {
        // Takes the screen's latest start-for-result, which must be the album pick, and answers it
        // with a file Uri as if the user chose that picture.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static int guides(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        int n = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            // Counts decor children whose class name ends in GuideLayout, that is, guide overlays
            // placed over the whole window.
            if (decor.getChildAt(i).getClass().getName().endsWith("GuideLayout")) n++;
        }
        return n;
    }

    /** J3: Settings opens expert certification; log-out forgets the session and returns to log-in. */
    @Test
    public void settingsLogOutAndExpertEntry() throws Exception {
        logIn("13910000031");
        MainActivity main = mineTab();
        // The setting screen is built from the intent the settings icon started.
        SettingActivity setting = open(SettingActivity.class, click(main, R.id.iv_setting));
        assertEquals(ExpertsCertificationActivity.class.getName(),
                click(setting, R.id.rl_expert).getComponent().getClassName());

        // Log-out starts the log-in screen and closes both the setting screen and the main screen
        // underneath.
        Intent next = click(setting, R.id.tv_logout);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
        // The stored token and user id are back to their defaults.
        assertEquals("", SPUtils.get("token", ""));
        assertEquals(0, SPUtils.get("userId", 0));
        // A fresh launch with no session goes straight on to log-in.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** J33: the Mine tab shows the server's counts, balance and level, refreshes on a pull, guides once, opens each entry. */
    @Test
    public void mineTabSummaryRefreshGuideAndEntries() throws Exception {
        String token = logIn("13910000331");
        int me = (Integer) SPUtils.get("userId", 0);
        JsonObject fan = account("13910000332");
        api(fan.get("token").getAsString(), "user/addAttention", "{\"id\":" + me + "}");
        api(token, "user/addAttention", "{\"id\":" + fan.get("userId").getAsInt() + "}");
        release(token, 0, "猫粮");
        api(token, "user/signin", null);

        MainActivity main = mineTab();
        // The first visit to the tab shows one guide overlay.
        assertEquals(1, guides(main));
        JsonObject info = api(token, "user/userInfo", null).getAsJsonObject();
        assertEquals("1", text(main, R.id.tv_dynamic_num));
        assertEquals("1", text(main, R.id.tv_follow_num));
        assertEquals("1", text(main, R.id.tv_fans_num));
        assertEquals("5", text(main, R.id.tv_can_num));
        // The can count is the server's fakeMoney as given, and rank 1 selects the level 1 icon.
        assertEquals(info.get("fakeMoney").getAsString(), text(main, R.id.tv_can_num));
        assertEquals(1, info.get("userRank").getAsInt());
        assertEquals(R.drawable.icon_mine_level_1,
                shadowOf(((ImageView) find(main, R.id.iv_level)).getDrawable()).getCreatedFromResId());

        // A third account's follow shows only after a pull: fans go from 1 to 2.
        api(account("13910000333").get("token").getAsString(), "user/addAttention", "{\"id\":" + me + "}");
        pullDown(find(main, R.id.smart_refresh_layout));
        waitFor(() -> text(main, R.id.tv_fans_num).equals("2"));
        // A refresh that fails ends, so the next pull refreshes.
        goOffline();
        pullDown(find(main, R.id.smart_refresh_layout));
        // The failure shows as a toast; waiting for it means the failed request has returned.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        goOnline();
        // A fourth follow after going online lets the next pull prove it ran, taking fans to 3.
        api(account("13910000334").get("token").getAsString(), "user/addAttention", "{\"id\":" + me + "}");
        pullDown(find(main, R.id.smart_refresh_layout));
        waitFor(() -> text(main, R.id.tv_fans_num).equals("3"));

        // Each entry view id paired with the screen its tap should open; several entries share a
        // target.
        Object[][] entries = {
                {R.id.avatar, MyProfileActivity.class}, {R.id.rl_my_profile, MyProfileActivity.class},
                {R.id.iv_qr_code, MyQRCodeActivity.class}, {R.id.iv_setting, SettingActivity.class},
                {R.id.ll_dynamic, PersonalHomePageActivity.class}, {R.id.rl_personal_home_page, PersonalHomePageActivity.class},
                {R.id.ll_follow, MyFriendActivity.class}, {R.id.ll_fans, MyFriendActivity.class},
                {R.id.rl_my_exchange, ExchangeRecordActivity.class}, {R.id.rl_my_article, MyArticleActivity.class},
                {R.id.ll_my_discuss, MyArticleActivity.class}, {R.id.ll_history, BrowsingHistoryActivity.class},
                {R.id.ll_my_pet, MyPetActivity.class}, {R.id.ll_collection, MyCollectorActivity.class},
                {R.id.rl_draft, DraftActivity.class}, {R.id.rl_receive_address, ReceiveAddressActivity.class},
                {R.id.rl_feedback, FeedbackActivity.class}};
        // Each click is checked on its own because the recorded start is consumed per click.
        for (Object[] entry : entries) {
            Intent intent = click(main, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
        }
        // Entries that share a target tell it apart by extras: dynamic opens the home page at
        // index 1, fans opens the friend list with my id and type 1, and discussions open my
        // articles with type 1.
        assertEquals(1, click(main, R.id.ll_dynamic).getIntExtra("index", -1));
        assertEquals(me, click(main, R.id.ll_fans).getIntExtra("userId", 0));
        assertEquals(1, click(main, R.id.ll_fans).getIntExtra("type", -1));
        assertEquals(1, click(main, R.id.ll_my_discuss).getIntExtra("type", -1));

        // The second MainActivity shows no guide, so the guide is not shown again.
        MainActivity again = mineTab();
        assertEquals(0, guides(again));
    }

    /** J34: signing in shows the week's prizes and adds the day's cans once; a second tap says so. */
    @Test
    public void dailySignIn() throws Exception {
        String token = logIn("13910000341");
        MainActivity main = mineTab();
        click(main, R.id.rl_sign_in);
        // The sign-in sheet is a popup window that appears once the request returns.
        waitFor(() -> popup() != null && popup().isShowing());
        View sheet = popup().getContentView();
        assertEquals("已连续签到1天", ((TextView) sheet.findViewById(R.id.tv_continuous_day)).getText().toString());
        LinearLayout days = sheet.findViewById(R.id.ll_days);
        // Seven day cells, the first reading "第1天" over "+5".
        assertEquals(7, days.getChildCount());
        assertEquals("第1天\n+5", ((TextView) days.getChildAt(0)).getText().toString());
        // The server has already credited the five cans by the time the sheet shows.
        assertEquals(5, api(token, "user/userInfo", null).getAsJsonObject().get("fakeMoney").getAsInt());
        sheet.findViewById(R.id.tv_confirm).performClick();
        assertFalse(popup().isShowing());

        // A second tap on the same screen gives the "已签到" toast at once.
        click(main, R.id.rl_sign_in);
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());
        // A fresh tab also knows the day is done and still shows 5 cans; a third tap adds nothing
        // on the server.
        MainActivity again = mineTab();
        assertEquals("5", text(again, R.id.tv_can_num));
        click(again, R.id.rl_sign_in);
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(5, api(token, "user/userInfo", null).getAsJsonObject().get("fakeMoney").getAsInt());
    }

    /** J35: nickname, introduction, gender, birthday, hobbies and a picked avatar are saved and show again on reload. */
    @Test
    public void editMyProfile() throws Exception {
        String token = logIn("13910000351");
        // The album pick needs read permission granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = mineTab();
        Intent opened = click(main, R.id.rl_my_profile);
        MyProfileActivity profile = open(MyProfileActivity.class, opened);
        // A filled birthday means the profile loaded; editing before that would start from blank
        // fields.
        waitFor(() -> text(profile, R.id.tv_birthday).length() > 0);

        Intent editor = click(profile, R.id.rl_nickname);
        NicknameEditorActivity nickname = open(NicknameEditorActivity.class, editor);
        ((EditText) nickname.findViewById(R.id.et_nickname)).setText("豆豆妈");
        click(nickname, R.id.tv_save);
        // The editor's result is handed back by hand, matched to the same intent the profile
        // started.
        shadowOf(profile).receiveResult(editor, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
        editor = click(profile, R.id.rl_introduction);
        IntroductionActivity introduction = open(IntroductionActivity.class, editor);
        ((EditText) introduction.findViewById(R.id.et_introduction)).setText("两猫一狗");
        click(introduction, R.id.tv_save);
        shadowOf(profile).receiveResult(editor, shadowOf(introduction).getResultCode(), shadowOf(introduction).getResultIntent());

        click(profile, R.id.rl_gender);
        // The gender menu is a dialog fragment tagged "gender"; "女" is tapped inside its window.
        View menu = ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("gender")).getDialog().getWindow().getDecorView();
        click(profile, withText(menu, "女"));
        click(profile, R.id.rl_birthday);
        View wheels = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The DatePicker is the third child of the grandparent of the "确定" button, so this depends
        // on the dialog's layout.
        DatePicker date = (DatePicker) ((ViewGroup) ((ViewGroup) withText(wheels, "确定").getParent()).getParent()).getChildAt(2);
        // Month is zero-based, so 4 is May, giving 1995-05-20 below.
        date.updateDate(1995, 4, 20);
        click(profile, withText(wheels, "确定"));
        // Cat is left unchecked while dog and other are ticked; the server then holds hobby 2|4,
        // which is 6.
        click(profile, R.id.rb_dog);
        click(profile, R.id.rb_other);

        click(profile, R.id.ci_avatar);
        menu = ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("avatar")).getDialog().getWindow().getDecorView();
        // "从相册中选择" takes the album path, answered by pick with an 8x8 red picture.
        click(profile, withText(menu, "从相册中选择"));
        Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.RED);
        pick(profile, picture("face.png", face));
        // Waits until the latest popup has closed before submitting.
        waitFor(() -> !popup().isShowing());
        click(profile, R.id.btn_submit);
        waitFor(profile::isFinishing);

        JsonObject detail = api(token, "user/userDetail", null).getAsJsonObject();
        assertEquals("豆豆妈", detail.get("userName").getAsString());
        assertEquals("两猫一狗", detail.get("introduce").getAsString());
        // gender 1 is what choosing "女" is expected to store.
        assertEquals(1, detail.get("gender").getAsInt());
        assertEquals(2 | 4, detail.get("hobby").getAsInt());
        // The avatar was uploaded and saved as a URL, so the stored photo path is a web address.
        assertTrue(detail.get("photoPath").getAsString().startsWith("http"));
        // Reloading the profile from the server shows every edited field again.
        MyProfileActivity reloaded = open(MyProfileActivity.class, click(main, R.id.rl_my_profile));
        waitFor(() -> text(reloaded, R.id.tv_nickname).equals("豆豆妈"));
        assertEquals("两猫一狗", text(reloaded, R.id.tv_introduction));
        assertEquals("女", text(reloaded, R.id.tv_gender));
        assertEquals("1995-05-20", text(reloaded, R.id.tv_birthday));
        assertFalse(((CheckBox) reloaded.findViewById(R.id.rb_cat)).isChecked());
        assertTrue(((CheckBox) reloaded.findViewById(R.id.rb_dog)).isChecked());
        assertTrue(((CheckBox) reloaded.findViewById(R.id.rb_other)).isChecked());
    }

    /**
     * The profile screen closes when the profile can't be had, rather than offer blank values to submit; the
     * camera app may outlive the screen, and the photo it makes still goes up once the screen is made anew.
     */
    @Test
    public void profileScreenSurvivesFailureAndRecreation() throws Exception {
        String token = logIn("13910000352");
        // Camera permission is granted too, for the camera path below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = mineTab();
        Intent opened = click(main, R.id.rl_my_profile);
        goOffline();
        // Offline, the profile screen finishes itself rather than show blank fields.
        MyProfileActivity failed = open(MyProfileActivity.class, opened);
        waitFor(failed::isFinishing);
        goOnline();

        // An ActivityController keeps hold of the lifecycle so the screen can be saved and
        // destroyed while the camera is out.
        ActivityController<MyProfileActivity> screen = Robolectric.buildActivity(MyProfileActivity.class, opened).setup();
        MyProfileActivity profile = screen.get();
        waitFor(() -> text(profile, R.id.tv_birthday).length() > 0);
        click(profile, R.id.ci_avatar);
        View menu = ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("avatar")).getDialog().getWindow().getDecorView();
        click(profile, withText(menu, "拍摄照片"));
        // The camera start-for-result, whose EXTRA_OUTPUT names the file the photo goes to.
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        Bundle state = new Bundle();
        // Tears the screen down with its state saved, as happens when the screen is destroyed
        // while the camera is in front.
        screen.pause().stop().saveInstanceState(state).destroy();
        // A new screen restored from the saved Bundle, with the same intent.
        MyProfileActivity remade = Robolectric.buildActivity(MyProfileActivity.class, opened).setup(state).get();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Writes the photo where the camera would: a folder in external storage, under the file
        // name from the Uri's last path segment.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "粉爪/" + output.getLastPathSegment()))) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String before = api(token, "user/userDetail", null).getAsJsonObject().get("photoPath").getAsString();
        waitFor(() -> text(remade, R.id.tv_birthday).length() > 0);
        // The result carries no data, so the remade screen has to find the photo through the
        // output path it restored from saved state.
        shadowOf(remade).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        waitFor(() -> !popup().isShowing());
        click(remade, R.id.btn_submit);
        waitFor(remade::isFinishing);
        // The stored photo path has changed, so the photo went up after recreation.
        assertNotEquals(before, api(token, "user/userDetail", null).getAsJsonObject().get("photoPath").getAsString());
    }

    /** The QR code on my code screen, as a picture in the album. */
    private static File myCode(MyQRCodeActivity screen, String name) throws IOException {
        // Reads the bitmap the code screen drew and stores it as an album picture.
        return picture(name, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap());
    }

    /** Scans a picture from the album on the Mine tab and hands the scanner's result back. */
    private static Intent scan(MainActivity main, File picture) {
        // The scan icon opens the capture screen, where the album button lets a picture be picked
        // instead of a camera frame.
        Intent scanner = click(main, R.id.iv_scan);
        MyCaptureActivity capture = open(MyCaptureActivity.class, scanner);
        click(capture, R.id.tv_album);
        pick(capture, picture);
        // The capture screen finishes itself after the pick.
        assertTrue(capture.isFinishing());
        // Its result is handed back to MainActivity by hand, then returned for the caller to
        // inspect.
        shadowOf(main).receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return shadowOf(capture).getResultIntent();
    }

    /** J36: my QR code reads back as my id; scanning another user's code from a picture follows them. */
    @Test
    public void myQrCodeAndScanToFollow() throws Exception {
        // The other user's code is made while logged in as them; the new log-in below switches the
        // device to me.
        logIn("13910000362");
        int other = (Integer) SPUtils.get("userId", 0);
        // MyQRCodeActivity is built without an intent, so it shows the code for the user logged in
        // at that moment.
        File theirs = myCode(Robolectric.buildActivity(MyQRCodeActivity.class).setup().get(), "theirs.png");
        String token = logIn("13910000361");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = mineTab();
        File mine = myCode(open(MyQRCodeActivity.class, click(main, R.id.iv_qr_code)), "mine.png");

        // My own code decodes to my user id as text, and following myself is refused with a toast.
        assertEquals(String.valueOf(SPUtils.get("userId", 0)), scan(main, mine).getStringExtra("result_string"));
        waitFor(() -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()));
        scan(main, theirs);
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the other user ends up in my follow list.
        JsonObject followed = api(token, "user/attentionList", "{\"page\":1,\"size\":10}").getAsJsonObject();
        assertEquals(1, followed.getAsJsonArray("list").size());
        assertEquals(other, followed.getAsJsonArray("list").get(0).getAsJsonObject().get("userId").getAsInt());
    }

    /** Row position of the list under root, laid out. */
    private static View row(View root, int position) {
        idle();
        // Idles first so the holder is laid out; findViewHolderForAdapterPosition returns null for
        // rows not laid out.
        return ((RecyclerView) root.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(View root) {
        // Counts the adapter's data, not laid-out children, so rows off screen count too.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(R.id.recycler)).getAdapter()).getData().size();
    }

    private static View row(Activity screen, int position) {
        // Finds the list anywhere in the screen's window.
        return row(screen.getWindow().getDecorView(), position);
    }

    private static int rows(Activity screen) {
        return rows(screen.getWindow().getDecorView());
    }

    private static int release(String token, int type, String title) {
        // In these tests type 0 is an article, type 1 a discussion and type 2 a moment; the body
        // is the title followed by fixed text.
        return api(token, "article/release", "{\"type\":" + type + ",\"title\":\"" + title + "\",\"content\":\"" + title + "的正文\"}")
                .getAsJsonObject().get("id").getAsInt();
    }

    /**
     * Builds the intent the Mine entries send to MyArticleActivity; the list shown depends on the
     * userId and type extras.
     */
    private static Intent myArticles(int userId, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putInt("type", type);
        return new Intent(RuntimeEnvironment.getApplication(), MyArticleActivity.class).putExtras(bundle);
    }

    /** J37: my articles and discussions, someone's moments tipped and liked, the posts I tipped; open and delete. */
    @Test
    public void myPosts() throws Exception {
        JsonObject other = account("13910000372");
        // The other user's moment, with an empty title.
        int moment = release(other.get("token").getAsString(), 2, "");
        String token = logIn("13910000371");
        int me = (Integer) SPUtils.get("userId", 0);
        // Sign-in gives me 5 cans, one of which the tip below spends.
        api(token, "user/signin", null);
        int article = release(token, 0, "猫砂测评");
        release(token, 1, "狗狗挑食怎么办");
        MainActivity main = mineTab();

        MyArticleActivity articles = open(MyArticleActivity.class, click(main, R.id.rl_my_article));
        // Only the type 0 post lists under my articles.
        waitFor(() -> rows(articles) == 1);
        assertEquals("我的文章", text(articles, R.id.tv_title));
        assertEquals("猫砂测评", ((TextView) row(articles, 0).findViewById(R.id.tv_title)).getText().toString());
        Intent detail = click(articles, row(articles, 0));
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(article, detail.getIntExtra("id", 0));

        MyArticleActivity discussions = open(MyArticleActivity.class, click(main, R.id.ll_my_discuss));
        waitFor(() -> rows(discussions) == 1);
        assertEquals("我的讨论", text(discussions, R.id.tv_title));
        click(discussions, row(discussions, 0).findViewById(R.id.iv_more));
        // The row's more button opens a popup whose delete item removes the discussion on the
        // server as well.
        click(discussions, popup().getContentView().findViewById(R.id.tv_delete));
        waitFor(() -> rows(discussions) == 0);
        assertEquals(0, api(token, "personal/findArticleByUserIdAndType", "{\"type\":1,\"userId\":" + me + ",\"page\":1,\"size\":10}")
                .getAsJsonObject().getAsJsonArray("list").size());

        // type 2 with another user's id lists their moments, titled "Ta的此刻".
        MyArticleActivity moments = open(MyArticleActivity.class, myArticles(other.get("userId").getAsInt(), 2));
        waitFor(() -> rows(moments) == 1);
        assertEquals("Ta的此刻", text(moments, R.id.tv_title));
        click(moments, row(moments, 0).findViewById(R.id.fl_can));
        // Giving one can and one like each raise the row's counts to 1.
        waitFor(() -> "1".equals(((TextView) row(moments, 0).findViewById(R.id.tv_can_num)).getText().toString()));
        click(moments, row(moments, 0).findViewById(R.id.fl_like));
        waitFor(() -> "1".equals(((TextView) row(moments, 0).findViewById(R.id.tv_like_num)).getText().toString()));
        // The tip took one can from my five, leaving four.
        assertEquals(4, api(token, "user/userInfo", null).getAsJsonObject().get("fakeMoney").getAsInt());

        MyArticleActivity tipped = open(MyArticleActivity.class, myArticles(me, 3));
        waitFor(() -> rows(tipped) == 1);
        assertEquals("我给出的罐头", text(tipped, R.id.tv_title));
        detail = click(tipped, row(tipped, 0));
        assertEquals(MomentDetail2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(moment, detail.getIntExtra("id", 0));
    }

    /** The list row holding this view. */
    private static View rowOf(View view) {
        // view must sit inside a RecyclerView row; the loop climbs until its parent is the list.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Waits for the latest popup to show a row with this text and taps the row. */
    private static void choose(Activity screen, String text) throws Exception {
        // The popup is filled asynchronously, so this waits for the wanted row.
        waitFor(() -> popup().isShowing() && withText(popup().getContentView(), text) != null);
        // The tap goes to the whole row view found by rowOf, not to the text view inside it.
        click(screen, rowOf(withText(popup().getContentView(), text)));
    }

    private static Intent detail(int id, int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("userId", userId);
        // Targets ArticleDetailActivity; browsingHistory swaps the class with setClass for
        // discussion posts.
        return new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtras(bundle);
    }

    /** Folder name to {id, entries, isHide} as the server holds them for this user. */
    private static Map<String, int[]> folders(String token) {
        // Keyed by name, so two folders with the same name would keep only the last one read.
        Map<String, int[]> folders = new HashMap<>();
        for (JsonElement f : api(token, "collection/folder", null).getAsJsonObject().getAsJsonArray("list")) {
            JsonObject o = f.getAsJsonObject();
            folders.put(o.get("folderName").getAsString(), new int[]{o.get("id").getAsInt(), o.get("artNum").getAsInt(), o.get("isHide").getAsInt()});
        }
        return folders;
    }

    private static void createFolder(MyCollectorActivity folders, String name) throws Exception {
        // The create button opens the folder editor with its create title.
        EditCollectorActivity create = open(EditCollectorActivity.class, click(folders, R.id.tv_create));
        assertEquals("创建收藏夹", text(create, R.id.tv_title));
        ((EditText) create.findViewById(R.id.et_name)).setText(name);
        click(create, R.id.tv_save);
        // The editor finishes once the server accepts the folder.
        waitFor(create::isFinishing);
    }

    /** J38: folders created, filled from a detail screen, renamed; entries swipe-deleted, moved, batch-deleted; folder deleted. */
    @Test
    public void collections() throws Exception {
        JsonObject author = account("13910000382");
        int[] posts = new int[3];
        for (int i = 0; i < 3; i++) posts[i] = release(author.get("token").getAsString(), 0, "喂猫指南" + i);
        String token = logIn("13910000381");
        MainActivity main = mineTab();
        MyCollectorActivity folders = open(MyCollectorActivity.class, click(main, R.id.ll_collection));
        // The account starts with one folder; creating two makes three.
        waitFor(() -> rows(folders) == 1);
        createFolder(folders, "猫咪");
        createFolder(folders, "狗狗");
        waitFor(() -> rows(folders) == 3);

        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class,
                detail(posts[0], author.get("userId").getAsInt())).setup().get();
        // Waits for the article title so the collect button acts on a loaded article.
        waitFor(() -> withText(article.getWindow().getDecorView(), "喂猫指南0") != null);
        click(article, R.id.ll_collect);
        choose(article, "猫咪");
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The collect button ignores a second tap within a second, so the other two go in directly.
        for (int i = 1; i < 3; i++) {
            // Looks up the folder id by name from the server on each pass.
            api(token, "collection/addCollection", "{\"folderId\":" + folders(token).get("猫咪")[0] + ",\"articleId\":" + posts[i] + "}");
        }
        assertEquals(3, folders(token).get("猫咪")[1]);

        MyCollectorActivity again = open(MyCollectorActivity.class, click(main, R.id.ll_collection));
        waitFor(() -> rows(again) == 3);
        View cats = rowOf(withText(again.findViewById(R.id.recycler), "猫咪"));
        // The row reads its entry count and, before the privacy change, public.
        assertEquals("3个内容·公开", ((TextView) cats.findViewById(R.id.tv_art_num)).getText().toString());
        CollectorActivity folder = open(CollectorActivity.class, click(again, cats));
        waitFor(() -> rows(folder) == 3);
        assertEquals("猫咪", text(folder, R.id.tv_title));

        // The row's delete button removes one entry without entering manage mode; the folder title
        // stays.
        click(folder, row(folder, 0).findViewById(R.id.tv_del));
        waitFor(() -> rows(folder) == 2);
        assertEquals("猫咪", text(folder, R.id.tv_title));
        assertEquals(2, folders(token).get("猫咪")[1]);

        click(folder, R.id.iv_more);
        EditCollectorActivity edit = open(EditCollectorActivity.class, click(folder, popup().getContentView().findViewById(R.id.tv_edit)));
        assertEquals("猫咪", text(edit, R.id.et_name));
        ((EditText) edit.findViewById(R.id.et_name)).setText("猫咪们");
        // Ticks private, which the server stores as isHide 1.
        click(edit, R.id.cb_private);
        click(edit, R.id.tv_save);
        // The open folder screen picks up the new name once the editor saves.
        waitFor(() -> text(folder, R.id.tv_title).equals("猫咪们"));
        assertEquals(1, folders(token).get("猫咪们")[2]);

        click(folder, R.id.iv_more);
        click(folder, popup().getContentView().findViewById(R.id.tv_manager));
        // Manage mode shows the operation bar with move and delete.
        assertTrue(folder.findViewById(R.id.rl_operation).isShown());
        click(folder, row(folder, 0).findViewById(R.id.cb_item));
        // A row rebound to another entry, as scrolling recycles it, leaves the entries' choices as they were.
        RecyclerView entries = folder.findViewById(R.id.recycler);
        // Takes the holder of row 1, binds it to entry 0, which is checked, then back to 1; row
        // 1's box must then read unchecked, so checked state follows entries, not holders.
        RecyclerView.ViewHolder recycled = entries.findViewHolderForAdapterPosition(1);
        ((BaseQuickAdapter) entries.getAdapter()).onBindViewHolder(recycled, 0);
        ((BaseQuickAdapter) entries.getAdapter()).onBindViewHolder(recycled, 1);
        assertFalse(((CheckBox) row(folder, 1).findViewById(R.id.cb_item)).isChecked());
        // Moves the one checked entry into "狗狗", leaving one row here and one entry there.
        click(folder, R.id.tv_move);
        choose(folder, "狗狗");
        waitFor(() -> rows(folder) == 1);
        assertEquals("猫咪们", text(folder, R.id.tv_title));
        assertEquals(1, folders(token).get("狗狗")[1]);

        // Select-all plus the bar's delete removes the last entry.
        click(folder, R.id.cb_all);
        click(folder, folder.findViewById(R.id.rl_operation).findViewById(R.id.tv_del));
        waitFor(() -> rows(folder) == 0);
        assertEquals(0, folders(token).get("猫咪们")[1]);
        click(folder, R.id.iv_more);
        edit = open(EditCollectorActivity.class, click(folder, popup().getContentView().findViewById(R.id.tv_edit)));
        assertEquals("猫咪们", text(edit, R.id.et_name));
        // The privacy choice from before is still set on reopening the editor.
        assertTrue(((CheckBox) edit.findViewById(R.id.cb_private)).isChecked());

        click(folder, R.id.iv_more);
        click(folder, popup().getContentView().findViewById(R.id.tv_del));
        // Deleting the folder asks for confirmation in a TipDialog tagged "删除文件夹".
        TipDialog confirm = (TipDialog) folder.getSupportFragmentManager().findFragmentByTag("删除文件夹");
        click(folder, confirm.getView().findViewById(R.id.tv_confirm));
        waitFor(folder::isFinishing);
        assertFalse(folders(token).containsKey("猫咪们"));
        // The earlier folder list refreshes to two rows without being reopened.
        waitFor(() -> rows(again) == 2);
    }

    /** J39: visited posts show under all, articles and discussions; open one, swipe-delete one, batch-delete in edit mode. */
    @Test
    public void browsingHistory() throws Exception {
        JsonObject author = account("13910000392");
        String by = author.get("token").getAsString();
        // Two articles and one discussion, each opened with its own detail screen below.
        int[] posts = {release(by, 0, "驱虫日记"), release(by, 1, "猫咪掉毛"), release(by, 0, "猫砂测评")};
        Class<?>[] screens = {ArticleDetailActivity.class, DiscussDetail2Activity.class, ArticleDetailActivity.class};
        String token = logIn("13910000391");
        for (int i = 0; i < 3; i++) {
            // Building a detail screen counts as a visit; waiting for the server count after each
            // one keeps the visit order fixed, oldest first.
            Robolectric.buildActivity((Class<Activity>) screens[i],
                    detail(posts[i], author.get("userId").getAsInt()).setClass(RuntimeEnvironment.getApplication(), screens[i])).setup();
            int visits = i + 1;
            waitFor(() -> history(token).size() == visits);
        }
        MainActivity main = mineTab();
        BrowsingHistoryActivity history = open(BrowsingHistoryActivity.class, click(main, R.id.ll_history));
        View[] tabs = new View[3];
        // Tabs are matched by their currentIndex argument: 0 all, 1 articles, 2 discussions.
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            tabs[f.getArguments().getInt("currentIndex")] = f.getView();
        }
        // All three posts, then the two articles, then the one discussion.
        waitFor(() -> rows(tabs[0]) == 3 && rows(tabs[1]) == 2 && rows(tabs[2]) == 1);
        // Lists are newest first, so the first-visited article is second in the article tab.
        assertNotNull(withText(row(tabs[1], 1), "驱虫日记"));
        assertNotNull(withText(row(tabs[2], 0), "猫咪掉毛"));

        // Row 1 of all is the discussion, which opens its own detail screen with its id.
        Intent opened = click(history, row(tabs[0], 1).findViewById(R.id.ll_content));
        assertEquals(DiscussDetail2Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(posts[1], opened.getIntExtra("id", 0));

        // Delete tapped twice before the reply: the second reply finds its row gone and takes no other.
        View oldest = row(tabs[0], 2);
        // Two taps with no idling in between, so both requests go out before either reply is
        // handled.
        oldest.findViewById(R.id.tv_del).performClick();
        oldest.findViewById(R.id.tv_del).performClick();
        waitFor(() -> rows(tabs[0]) == 2);
        assertEquals(2, history(token).size());
        // The remaining rows are intact: the discussion still sits at row 1.
        assertNotNull(withText(row(tabs[0], 1), "猫咪掉毛"));

        click(history, R.id.tv_edit);
        // Edit mode turns the button into "取消" and shows the bar.
        assertEquals("取消", text(history, R.id.tv_edit));
        View bar = tabs[0].findViewById(R.id.rl_operation);
        assertTrue(bar.isShown());
        click(history, tabs[0].findViewById(R.id.cb_all));
        click(history, bar.findViewById(R.id.tv_del));
        waitFor(() -> rows(tabs[0]) == 0);
        assertEquals(0, history(token).size());
        // Emptying the list leaves edit mode by itself and hides the bar.
        assertEquals("编辑", text(history, R.id.tv_edit));
        assertFalse(bar.isShown());
    }

    private static JsonArray history(String token) {
        // type 2 is the history kind the test counts; the first page holds up to ten records.
        return api(token, "browse/record", "{\"type\":2,\"page\":1,\"size\":10}").getAsJsonObject().getAsJsonArray("list");
    }

    /** J40: feedback with a picked picture is sent and listed with its state. */
    @Test
    public void feedback() throws Exception {
        String token = logIn("13910000401");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = mineTab();
        FeedbackActivity feedback = open(FeedbackActivity.class, click(main, R.id.rl_feedback));
        idle();
        // A new account shows the empty-feedback text before anything is sent.
        assertNotNull(withText(feedback.getWindow().getDecorView(), "暂无反馈记录"));
        ((EditText) feedback.findViewById(R.id.et_detail)).setText("收藏夹不能排序");
        click(feedback, R.id.iv_pic);
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        pick(feedback, picture("shot.png", shot));
        waitFor(() -> !popup().isShowing());
        // Submitting uploads the picture and adds the sent feedback to the list below.
        click(feedback, R.id.tv_submit);
        waitFor(() -> rows(feedback) == 1);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The text field is cleared after sending.
        assertEquals("", text(feedback, R.id.et_detail));
        View sent = row(feedback, 0);
        assertNotNull(withText(sent, "收藏夹不能排序"));
        assertNotNull(withText(sent, "待处理"));
        assertTrue(sent.findViewById(R.id.psi_pic).isShown());

        JsonObject listed = api(token, "feedback/list", "{\"page\":1,\"size\":10}").getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("收藏夹不能排序", listed.get("detail").getAsString());
        assertTrue(listed.get("imgs").getAsString().startsWith("http"));
        // status 0 on the server matches the "待处理" shown in the row.
        assertEquals(0, listed.get("status").getAsInt());
    }

    /** A picture without a code, or a code that is not a user id, follows nobody and says so. */
    @Test
    public void unreadableCodesFollowNobody() throws Exception {
        String token = logIn("13910000363");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = mineTab();
        // A plain white picture holds no code.
        Bitmap blank = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        scan(main, picture("blank.png", blank));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        // Clears toasts so the next check cannot pass on the one already shown.
        ShadowToast.reset();
        // A real QR code whose text is a link, not a user id, fails the same way.
        scan(main, picture("link.png", MyQRCodeActivity.createQRCode("https://roudian.example/u/7", 300)));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        // Neither scan followed anyone.
        assertEquals(0, api(token, "user/userInfo", null).getAsJsonObject().get("followNum").getAsInt());
    }

    /** Empty or taken folder names and empty feedback are refused with a message and nothing is stored. */
    @Test
    public void emptyOrTakenInputIsRefused() throws Exception {
        String token = logIn("13910000383");
        MainActivity main = mineTab();
        MyCollectorActivity folders = open(MyCollectorActivity.class, click(main, R.id.ll_collection));
        EditCollectorActivity create = open(EditCollectorActivity.class, click(folders, R.id.tv_create));
        // An empty name is refused locally with a toast, so no wait is needed.
        click(create, R.id.tv_save);
        assertEquals("请输入收藏夹名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_name)).setText("默认收藏夹");
        click(create, R.id.tv_save);
        waitFor(() -> "收藏夹已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
        assertEquals(1, folders(token).size());

        FeedbackActivity feedback = open(FeedbackActivity.class, click(main, R.id.rl_feedback));
        ((EditText) feedback.findViewById(R.id.et_detail)).setText("   ");
        // Text of only spaces is refused like empty text, and nothing reaches the server.
        click(feedback, R.id.tv_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api(token, "feedback/list", "{\"page\":1,\"size\":10}").getAsJsonObject().getAsJsonArray("list").size());
    }
}
