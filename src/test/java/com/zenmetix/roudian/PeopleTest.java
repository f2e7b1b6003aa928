/*
 * Robolectric tests that drive the app's pet, personal-page, follow and breed screens against live
 * accounts and check both what the screens show and what the api helper then reads back. The
 * static helpers find views by their shown text, click and drain the main looper, and pass results
 * between activities through the shadows: started pops the next launched intent, open builds that
 * screen from it, and back feeds the finished child's result to its parent. Each test first makes
 * its own accounts and data with api calls, opens screens, and uses waitFor wherever a screen
 * loads or saves in the background, since draining the looper alone does not finish that work.
 */
package com.zenmetix.roudian;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenmetix.roudian.activity.IntroductionActivity;
import com.zenmetix.roudian.activity.MyFriendActivity;
import com.zenmetix.roudian.activity.MyPetActivity;
import com.zenmetix.roudian.activity.NicknameEditorActivity;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.activity.PetHomePageActivity;
import com.zenmetix.roudian.activity.PetProfileActivity;
import com.zenmetix.roudian.activity.PetTypeActivity;
import com.zenmetix.roudian.util.DateUtils;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier matters because a RecyclerView only keeps laid-out rows as children,
 * and row, texts and withText see nothing else; a taller display lets more rows exist at once.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class PeopleTest extends AppTestBase {

    /** Texts shown under root, in order. */
    static List<String> texts(View root) {
        // Depth-first, parent before children, so the order matches the on-screen order of a
        // simple vertical layout; an EditText is a TextView and is collected too if it lies under
        // root.
        List<String> found = new ArrayList<>();
        // isShown is false when this view or any ancestor is hidden or detached, so texts on a
        // page the pager is not showing, and rows of a hidden tab, are left out.
        if (root instanceof TextView && root.isShown()) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /** The shown view under root with this text. */
    static View withText(View root, String text) {
        // Returns the first match in the same depth-first order as texts, or null when no shown
        // view carries exactly this text.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }

    /** The list row holding this text. */
    static View row(RecyclerView list, String text) {
        // Only direct children are checked, so a row scrolled out of layout is never found even
        // when its adapter holds it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        // The message lists every shown text in the list so a failing wait can be read without a
        // debugger.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    static void click(View view) {
        view.performClick();
        // Runs whatever the click posted to the main thread; work the app does in the background
        // finishes later, which is why callers follow with waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started next, checked for its class. */
    static Intent started(Activity from, Class<?> type) {
        // Each call pops one intent off the shadow's queue, so call it once per launched screen;
        // with nothing launched the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its layout is on
        // screen and isShown can be true.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished child's result back to the screen that started it with this request. */
    static void back(Activity parent, Intent request, Activity child) {
        // The child must have finished itself, as a save button does, before its result code and
        // data mean anything.
        assertTrue(child.isFinishing());
        // The request must be the exact intent started returned, so the parent's onActivityResult
        // sees the request code it launched with.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gallery the screen opened hands back a picture file. */
    static void pickPicture(Activity from) throws Exception {
        // The screen must have launched a pick intent just before this call; the result is not
        // drained here, and callers wait on the upload with awaitLoading.
        Intent pick = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = File.createTempFile("pic", ".jpg");
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        shadowOf(from).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Picks "更换" in the background popup the screen shows. */
    static void changeBackground(Activity page) throws Exception {
        click(page.findViewById(R.id.iv_background));
        // The popup taken is the latest one the application shadow recorded, so this must run
        // directly after the tap that opens it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(R.id.tv_change));
        pickPicture(page);
    }

    /**
     * The body is built by string concatenation with no escaping, so content must hold no quote or
     * backslash; an empty petIds gives a post tied to no pet.
     */
    static String post(String token, String content, int... petIds) {
        JsonArray pets = new JsonArray();
        for (int id : petIds) {
            pets.add(id);
        }
        // The new post's id comes back as a string and callers splice it unquoted into later JSON
        // bodies.
        return api(token, "article/release", "{\"type\":2,\"status\":1,\"content\":\"" + content + "\",\"petIds\":" + pets + "}")
                .getAsJsonObject().get("id").getAsString();
    }

    static int addPet(String token, String name) {
        // Breed 11 is the one petPage later sees shown as 金毛.
        return api(token, "pet/addPet", "{\"petName\":\"" + name + "\",\"ptypeId\":11}").getAsJsonObject().get("id").getAsInt();
    }

    static JsonArray pets(String token) {
        return api(token, "pet/morePet", "{}").getAsJsonObject().getAsJsonArray("list");
    }

    /** Waits until the loading popup the screen just showed is gone. */
    static void awaitLoading() throws Exception {
        // The popup is captured when this is called, so it must come right after the step that
        // showed the loading popup; any other popup shown in between would be the one waited on.
        PopupWindow loading = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> !loading.isShowing());
    }

    /** Taps a row's follow button once FastClickUtil's one-second guard against double taps has passed. */
    static void tapFollow(View row) throws Exception {
        // The field is static, hence getLong(null); reading it means waiting only as long as the
        // guard needs instead of sleeping a fixed second.
        Field last = FastClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The second follow tap in a test comes soon after earlier clicks, and without this wait
        // the guard would drop it silently.
        waitFor(() -> System.currentTimeMillis() - last.getLong(null) >= 1000);
        click(row.findViewById(R.id.ll_attention));
    }

    static View rowOf(View view) {
        // Climbs until the parent is the RecyclerView itself; the view must lie inside one,
        // otherwise the climb reaches the root whose parent is not a View and the cast fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static View tab(Activity activity, String title) {
        // Tab titles are found inside the indicator only, so a page text that matches a title is
        // not clicked by mistake.
        return withText(activity.findViewById(R.id.magic_indicator), title);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Unlike texts and withText this ignores visibility and may return root itself.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static View page(ViewPager pager, int index) {
        // Works only while the adapter's getItem returns the fragment the pager has attached; a
        // fresh fragment would have no view yet and callers would get null.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Opens a breed page with every tab loaded. */
    static PetTypeActivity openTypes(Intent request) throws Exception {
        PetTypeActivity types = open(PetTypeActivity.class, request);
        ViewPager pager = types.findViewById(R.id.pager);
        // The breed screen has at least three pages and each loads on its own, so every one is
        // waited for before a test reads any page.
        waitFor(() -> !texts(page(pager, 0)).isEmpty() && !texts(page(pager, 1)).isEmpty() && !texts(page(pager, 2)).isEmpty());
        return types;
    }

    /** Types a name into the nickname editor the profile opens. */
    static void name(PetProfileActivity profile, String name) {
        // The editor's save finishes it with the name as its result, and back hands that result to
        // the profile, which then shows the name in tv_nickname.
        click(profile.findViewById(R.id.rl_nickname));
        Intent request = started(profile, NicknameEditorActivity.class);
        NicknameEditorActivity nickname = open(NicknameEditorActivity.class, request);
        ((EditText) nickname.findViewById(R.id.et_nickname)).setText(name);
        click(nickname.findViewById(R.id.tv_save));
        back(profile, request, nickname);
    }

    /** Saves, or deletes and confirms. */
    static void press(PetProfileActivity profile, int button) {
        click(profile.findViewById(button));
        // Delete asks first through a dialog fragment tagged tip; saving needs no confirmation.
        if (button == R.id.btn_del) {
            click(((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("tip")).getDialog()
                    .findViewById(R.id.tv_confirm));
        }
    }

    /** Saves or deletes the pet and hands the result back to my pets. */
    static void save(MyPetActivity pets, Intent request, PetProfileActivity profile, int button) throws Exception {
        press(profile, button);
        // Saving and deleting go to the server first, and the profile finishes only once the call
        // returns, so the result exists only after this wait.
        waitFor(profile::isFinishing);
        back(pets, request, profile);
    }

    /** Opens a pet's profile in edit mode and waits until it has loaded. */
    static PetProfileActivity loaded(Intent request, String name) throws Exception {
        PetProfileActivity profile = open(PetProfileActivity.class, request);
        // The name arriving in tv_nickname is the sign the pet's data has loaded; a shown delete
        // button is the sign the profile is in edit mode and not add mode.
        waitFor(() -> name.equals(text(profile, R.id.tv_nickname)));
        assertTrue(profile.findViewById(R.id.btn_del).isShown());
        return profile;
    }

    /** My pet of this name as the server holds it. */
    static JsonObject pet(String token, String name) {
        // Returns the first pet with this exact name and fails the test when none exists.
        for (JsonElement pet : pets(token)) {
            if (pet.getAsJsonObject().get("petName").getAsString().equals(name)) {
                return pet.getAsJsonObject();
            }
        }
        throw new AssertionError("no pet " + name);
    }

    /** J28: my pets: add one with every field (breed found by search), add another, edit the first, delete the other. */
    @Test
    public void myPetsAddEditDelete() throws Exception {
        // logIn returns the new token, which the server checks below use.
        String token = logIn("13608000001");
        MyPetActivity pets = Robolectric.buildActivity(MyPetActivity.class).setup().get();
        RecyclerView list = pets.findViewById(R.id.recycler);
        click(pets.findViewById(R.id.tv_add));
        Intent request = started(pets, PetProfileActivity.class);
        // No extras means add mode, which is why the delete button is hidden on this profile.
        assertNull(request.getExtras());
        PetProfileActivity profile = open(PetProfileActivity.class, request);
        assertFalse(profile.findViewById(R.id.btn_del).isShown());
        name(profile, "团子");

        click(profile.findViewById(R.id.rl_introduction));
        Intent edit = started(profile, IntroductionActivity.class);
        IntroductionActivity introduction = open(IntroductionActivity.class, edit);
        ((EditText) introduction.findViewById(R.id.et_introduction)).setText("爱睡觉");
        click(introduction.findViewById(R.id.tv_save));
        back(profile, edit, introduction);

        click(profile.findViewById(R.id.rl_varieties));
        edit = started(profile, PetTypeActivity.class);
        PetTypeActivity types = openTypes(edit);
        View cats = page(types.findViewById(R.id.pager), 0);
        ((EditText) types.findViewById(R.id.et_search)).setText("英国");
        // Typing 英国 on the cat page leaves one breed under its letter header: the header Y and the
        // name 英国短毛猫.
        waitFor(() -> texts(cats).equals(Arrays.asList("Y", "英国短毛猫")));
        // The tap goes to the whole row, since its click listener sits on the row and not on the
        // text view.
        click(rowOf(withText(cats, "英国短毛猫")));
        back(profile, edit, types);

        click(profile.findViewById(R.id.rl_birthday));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // DatePicker months run from 0, so month 4 is May and the profile shows 2020-05-06 as
        // asserted below.
        find(picker, DatePicker.class).updateDate(2020, 4, 6);
        click(withText(picker, "确定"));

        click(profile.findViewById(R.id.ci_avatar));
        DialogFragment menu = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("avatar");
        click(withText(menu.getDialog().getWindow().getDecorView(), "从相册中选择"));
        // The avatar upload shows a loading popup that awaitLoading waits out before the fields
        // are read.
        pickPicture(profile);
        awaitLoading();
        assertEquals(Arrays.asList("团子", "2020-05-06", "英国短毛猫", "爱睡觉"), Arrays.asList(text(profile, R.id.tv_nickname),
                text(profile, R.id.tv_birthday), text(profile, R.id.tv_varieties), text(profile, R.id.tv_introduction)));
        save(pets, request, profile, R.id.btn_submit);
        waitFor(() -> shows(list, "团子"));
        assertTrue(shows(row(list, "团子"), "英国短毛猫") && shows(row(list, "团子"), "爱睡觉"));
        JsonObject tuanzi = pet(token, "团子");
        // The server holds breed 2 for 英国短毛猫, the breed the search picked.
        assertEquals(2, tuanzi.get("pTypeId").getAsInt());
        assertEquals("爱睡觉", tuanzi.get("introduce").getAsString());
        // The birthday comes back as a number, and DateUtils turns it into the same year-month-day
        // form the screen showed.
        assertEquals("2020-05-06", DateUtils.getYMDTime(tuanzi.get("birthday").getAsLong()));
        // The uploaded picture path is checked only for the /files/ part, since the file name
        // differs each run.
        assertTrue(tuanzi.get("picPath").getAsString().contains("/files/"));

        click(pets.findViewById(R.id.tv_add));
        request = started(pets, PetProfileActivity.class);
        profile = open(PetProfileActivity.class, request);
        name(profile, "旺财");
        save(pets, request, profile, R.id.btn_submit);
        // The second pet exists only to be deleted at the end of this test.
        waitFor(() -> shows(list, "旺财"));

        // Edit 团子's name only: breed, birthday and picture stay as the server holds them.
        click(row(list, "团子"));
        request = started(pets, PetProfileActivity.class);
        profile = loaded(request, "团子");
        assertEquals(Arrays.asList("英国短毛猫", "2020-05-06"),
                Arrays.asList(text(profile, R.id.tv_varieties), text(profile, R.id.tv_birthday)));
        name(profile, "团团");
        save(pets, request, profile, R.id.btn_submit);
        waitFor(() -> shows(list, "团团"));
        JsonObject edited = pet(token, "团团");
        // Each field the edit did not touch must equal what the first save stored, proving the
        // profile sends back the values it loaded.
        for (String key : new String[]{"id", "pTypeId", "birthday", "picPath", "introduce"}) {
            assertEquals(key, tuanzi.get(key), edited.get(key));
        }

        // Delete 旺财 from its row's edit icon, confirming.
        click(row(list, "旺财").findViewById(R.id.iv_editor));
        request = started(pets, PetProfileActivity.class);
        profile = loaded(request, "旺财");
        save(pets, request, profile, R.id.btn_del);
        waitFor(() -> !shows(list, "旺财"));
        // Only the renamed pet is left on the server, matching the single row shown.
        assertEquals(1, pets(token).size());
        assertTrue(shows(list, "团团"));
    }

    static Intent intent(Class<?> type, String key, int value) {
        // Both personal and pet pages read the user or pet id as an int extra.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
    }

    /** J26: another user's page (info, pets, sections, dynamics by pet, folders, follow and unfollow); my page's background. */
    @Test
    public void personalPage() throws Exception {
        // The other user gets one pet, a post about it, a plain post, a forward of that plain post
        // with its own text, one public folder and one hidden folder, so every part of the page
        // below has data.
        JsonObject other = account("13608000011");
        String ot = other.get("token").getAsString();
        int oid = other.get("userId").getAsInt();
        int cat = addPet(ot, "花花");
        post(ot, "花花晒太阳", cat);
        String rain = post(ot, "今天下雨");
        api(ot, "article/addArticleForward", "{\"articleId\":" + rain + ",\"content\":\"转给大家\"}");
        api(ot, "collection/addFolder", "{\"folderName\":\"猫咪日常\",\"isHide\":0}");
        api(ot, "collection/addFolder", "{\"folderName\":\"私藏\",\"isHide\":1}");
        String me = logIn("13608000012");
        // My own forward of the same post is what the end of this test deletes from my page.
        api(me, "article/addArticleForward", "{\"articleId\":" + rain + ",\"content\":\"我也转\"}");

        PersonalHomePageActivity page = open(PersonalHomePageActivity.class, intent(PersonalHomePageActivity.class, "userId", oid));
        // The default name expected ends in the last four digits of the phone number the account
        // was made with, here 0011.
        waitFor(() -> "柔点用户0011".equals(text(page, R.id.tv_username)));
        assertEquals("0", text(page, R.id.tv_fans_num));
        ViewPager pager = page.findViewById(R.id.pager);
        View home = page(pager, 0);
        // The first page shows the pet and the posts, and 全部此刻(共2个) counts what the other user has
        // posted.
        waitFor(() -> shows(home, "花花") && shows(home, "今天下雨"));
        assertTrue(shows(home, "Ta的宠物") && shows(home, "Ta的此刻") && shows(home, "全部此刻(共2个)"));

        // Follow and unfollow swap which of the two buttons is shown, and each change is checked
        // on the server through my follow list.
        click(page.findViewById(R.id.tv_not_follow));
        waitFor(() -> page.findViewById(R.id.fl_followed).isShown());
        assertFalse(page.findViewById(R.id.tv_not_follow).isShown());
        assertEquals(oid, api(me, "user/attentionList", "{}").getAsJsonObject().getAsJsonArray("list").get(0)
                .getAsJsonObject().get("userId").getAsInt());
        click(page.findViewById(R.id.fl_followed));
        waitFor(() -> page.findViewById(R.id.tv_not_follow).isShown());
        assertEquals(0, api(me, "user/attentionList", "{}").getAsJsonObject().getAsJsonArray("list").size());

        click(tab(page, "动态"));
        View dynamics = page(pager, 1);
        RecyclerView pets = dynamics.findViewById(R.id.recycler_pet);
        waitFor(() -> shows(pets, "花花") && shows(dynamics, "转给大家") && shows(dynamics, "花花晒太阳"));
        assertTrue(shows(dynamics, "Ta的动态"));
        click(row(pets, "花花"));
        // Picking the pet row keeps only posts tied to that pet, so the plain post and the forward
        // drop out and 花花晒太阳 stays.
        waitFor(() -> !shows(dynamics, "今天下雨"));
        assertTrue(shows(dynamics, "花花晒太阳"));
        assertFalse(shows(dynamics, "转给大家"));
        // The 全部 row clears the pet filter and brings back every dynamic.
        click(row(pets, "全部"));
        waitFor(() -> shows(dynamics, "转给大家") && shows(dynamics, "今天下雨") && shows(dynamics, "花花晒太阳"));

        click(tab(page, "收藏"));
        View folders = page(pager, 2);
        waitFor(() -> shows(folders, "猫咪日常"));
        // The folder made with isHide 1 is not listed to another user.
        assertFalse(shows(folders, "私藏"));

        // logIn stores the logged-in user's id under userId; the default 0 is returned only when
        // nothing is stored.
        int myId = (int) SPUtils.get("userId", 0);
        PersonalHomePageActivity mine = open(PersonalHomePageActivity.class, intent(PersonalHomePageActivity.class, "userId", myId));
        waitFor(() -> "柔点用户0012".equals(text(mine, R.id.tv_username)));
        // On my own page the message and follow buttons are hidden.
        assertFalse(mine.findViewById(R.id.ll_message_follow).isShown());
        changeBackground(mine);
        awaitLoading();
        assertTrue(api(me, "personal/personalPageInfo", "{\"id\":" + myId + "}").getAsJsonObject()
                .get("background").getAsString().contains("/files/"));
        // Below Android M (the app runs from API 19) the background's picker opens too.
        int sdk = Build.VERSION.SDK_INT;
        // The real SDK level is saved first and put back in finally, so a failing click cannot
        // leave later tests running under the faked level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            click(mine.findViewById(R.id.iv_background));
            click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_change));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The pick intent is popped here, so it is not left queued for later calls to started.
        assertEquals(Intent.ACTION_PICK, shadowOf(mine).getNextStartedActivity().getAction());

        // Deleting my forward from its share menu takes the row away and closes the menu.
        click(tab(mine, "动态"));
        View myDynamics = page(mine.<ViewPager>findViewById(R.id.pager), 1);
        waitFor(() -> shows(myDynamics, "我也转"));
        // iv_more on my forward's row opens the share popup, which holds the delete action.
        click(row(myDynamics.findViewById(R.id.recycler), "我也转").findViewById(R.id.iv_more));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(share.getContentView().findViewById(R.id.tv_delete));
        waitFor(() -> !shows(myDynamics, "我也转"));
        // The popup is checked after the row is gone, since the menu closes only once the deletion
        // has been done.
        assertFalse(share.isShowing());
    }

    /** J27: my pet's page from my personal page: info, the posts about it, a new background, editing the pet. */
    @Test
    public void petPage() throws Exception {
        String me = logIn("13608000021");
        int myId = (int) SPUtils.get("userId", 0);
        // Born a year ago less three days: not yet a year old.
        int dog = api(me, "pet/addPet", "{\"petName\":\"豆豆\",\"ptypeId\":11,\"birthday\":\""
                + java.time.LocalDate.now().minusYears(1).plusDays(3) + "\"}").getAsJsonObject().get("id").getAsInt();
        post(me, "豆豆学会握手", dog);
        // The second post names no pet, so it must not appear among the pet's dynamics and must
        // not be counted.
        post(me, "随便说说");
        PersonalHomePageActivity mine = open(PersonalHomePageActivity.class, intent(PersonalHomePageActivity.class, "userId", myId));
        View home = page(mine.<ViewPager>findViewById(R.id.pager), 0);
        waitFor(() -> shows(home, "豆豆"));
        click(row(home.findViewById(R.id.recycler_pet), "豆豆"));
        PetHomePageActivity page = open(PetHomePageActivity.class, started(mine, PetHomePageActivity.class));
        waitFor(() -> "豆豆".equals(text(page, R.id.tv_pet_name)) && shows(page.findViewById(R.id.recycler), "豆豆学会握手"));
        assertEquals("金毛", text(page, R.id.tv_type));
        assertEquals("11个月", text(page, R.id.tv_age));
        // The count 1 is the one post tied to this pet.
        assertEquals("TA的动态（1）", text(page, R.id.tv_dynamic_num));
        assertFalse(shows(page.findViewById(R.id.recycler), "随便说说"));

        changeBackground(page);
        awaitLoading();
        String pet = "{\"id\":" + dog + "}";
        assertTrue(api(me, "pet/onePet", pet).getAsJsonObject().get("background").getAsString().contains("/files/"));

        click(page.findViewById(R.id.tv_edit_profile));
        Intent request = started(page, PetProfileActivity.class);
        // The edit profile is launched with the pet id as a string extra, unlike the int petId the
        // pet page itself takes.
        assertEquals(String.valueOf(dog), request.getStringExtra("pet_id"));
        PetProfileActivity profile = loaded(request, "豆豆");
        click(profile.findViewById(R.id.rl_introduction));
        Intent edit = started(profile, IntroductionActivity.class);
        IntroductionActivity introduction = open(IntroductionActivity.class, edit);
        ((EditText) introduction.findViewById(R.id.et_introduction)).setText("会握手的金毛");
        click(introduction.findViewById(R.id.tv_save));
        back(profile, edit, introduction);
        click(profile.findViewById(R.id.btn_submit));
        // Here the profile was started by the pet page, so no result is handed back; the checks
        // read the server directly.
        waitFor(profile::isFinishing);
        JsonObject held = api(me, "pet/onePet", pet).getAsJsonObject();
        assertEquals("会握手的金毛", held.get("introduce").getAsString());
        assertEquals("豆豆", held.get("petName").getAsString());
        // Name and breed must come back unchanged when only the introduction was edited.
        assertEquals(11, held.get("pTypeId").getAsInt());
    }

    /** The follow state a list row shows. */
    static String state(RecyclerView list, String name) {
        return ((TextView) row(list, name).findViewById(R.id.tv_status)).getText().toString();
    }

    static RecyclerView friends(MyFriendActivity activity) {
        // The list sits inside the container, so the lookup is narrowed to it and not to the whole
        // screen.
        return activity.findViewById(R.id.fl_container).findViewById(R.id.recycler);
    }

    /** J29: my fans and follows from my page (follow back, unfollow), then another user's follows from theirs. */
    @Test
    public void followsAndFans() throws Exception {
        JsonObject b = account("13608000032"), c = account("13608000033");
        String me = logIn("13608000031");
        int myId = (int) SPUtils.get("userId", 0);
        api(b.get("token").getAsString(), "user/addAttention", "{\"id\":" + myId + "}");
        api(c.get("token").getAsString(), "user/addAttention", "{\"id\":" + myId + "}");
        api(c.get("token").getAsString(), "user/addAttention", "{\"id\":" + b.get("userId") + "}");
        api(me, "user/addAttention", "{\"id\":" + c.get("userId") + "}");
        String bName = "柔点用户0032", cName = "柔点用户0033";

        PersonalHomePageActivity mine = open(PersonalHomePageActivity.class, intent(PersonalHomePageActivity.class, "userId", myId));
        // Two fans and one follow match the setup above before any tap.
        waitFor(() -> "2".equals(text(mine, R.id.tv_fans_num)) && "1".equals(text(mine, R.id.tv_follow_num)));
        click(mine.findViewById(R.id.ll_fans));
        MyFriendActivity fans = open(MyFriendActivity.class, started(mine, MyFriendActivity.class));
        assertEquals("我的粉丝", text(fans, R.id.tv_title));
        RecyclerView fanList = friends(fans);
        waitFor(() -> shows(fanList, bName) && shows(fanList, cName));
        assertEquals(Arrays.asList("+关注", "互相关注"), Arrays.asList(state(fanList, bName), state(fanList, cName)));
        // Following b back from the fan row turns b's status into 已关注 on this list, and b then
        // appears in my follow list on the server.
        tapFollow(row(fanList, bName));
        waitFor(() -> "已关注".equals(state(fanList, bName)));
        assertTrue(api(me, "user/attentionList", "{}").toString().contains(bName));

        click(mine.findViewById(R.id.ll_follow));
        MyFriendActivity follows = open(MyFriendActivity.class, started(mine, MyFriendActivity.class));
        assertEquals("我的关注", text(follows, R.id.tv_title));
        RecyclerView followList = friends(follows);
        waitFor(() -> shows(followList, bName) && shows(followList, cName));
        assertEquals(Arrays.asList("互相关注", "互相关注"), Arrays.asList(state(followList, bName), state(followList, cName)));
        // The tap on a mutual row unfollows c, so c's row goes back to +关注 and c leaves my follow
        // list.
        tapFollow(row(followList, cName));
        waitFor(() -> "+关注".equals(state(followList, cName)));
        assertFalse(api(me, "user/attentionList", "{}").toString().contains(cName));

        PersonalHomePageActivity his = open(PersonalHomePageActivity.class,
                intent(PersonalHomePageActivity.class, "userId", c.get("userId").getAsInt()));
        // c follows b and me, hence two follows on c's page.
        waitFor(() -> "2".equals(text(his, R.id.tv_follow_num)));
        click(his.findViewById(R.id.ll_follow));
        MyFriendActivity hisFollows = open(MyFriendActivity.class, started(his, MyFriendActivity.class));
        assertEquals("TA的关注", text(hisFollows, R.id.tv_title));
        RecyclerView hisList = friends(hisFollows);
        waitFor(() -> shows(hisList, bName) && shows(hisList, "柔点用户0031"));
        // b shows 互相关注 here although b does not follow c back, so the status shown is between me
        // and b, who now follow each other.
        assertEquals("互相关注", state(hisList, bName));
    }

    /** A pet needs a name; only its owner may change or delete it, and another's pet page offers neither. */
    @Test
    public void petRefusals() throws Exception {
        JsonObject other = account("13608000042");
        int theirs = addPet(other.get("token").getAsString(), "别人家的猫");
        String me = logIn("13608000041");
        PetProfileActivity profile = Robolectric.buildActivity(PetProfileActivity.class).setup().get();
        // Saving a new pet with no name is refused with a toast, the profile stays open and the
        // server gets no pet.
        click(profile.findViewById(R.id.btn_submit));
        waitFor(() -> "请输入宠物昵称".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profile.isFinishing());
        assertEquals(0, pets(me).size());
        click(profile.findViewById(R.id.rl_nickname));
        NicknameEditorActivity nickname = open(NicknameEditorActivity.class, started(profile, NicknameEditorActivity.class));
        click(nickname.findViewById(R.id.tv_save));
        // The nickname editor refuses an empty name too and stays open.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nickname.isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PetHomePageActivity.class)
                .putExtra("userId", other.get("userId").getAsInt()).putExtra("petId", theirs);
        PetHomePageActivity page = open(PetHomePageActivity.class, intent);
        waitFor(() -> "别人家的猫".equals(text(page, R.id.tv_pet_name)));
        // On another user's pet page the edit link is hidden and the background does not respond
        // to taps.
        assertFalse(page.findViewById(R.id.tv_edit_profile).isShown());
        assertFalse(page.findViewById(R.id.iv_background).isClickable());

        // The profile is opened for their pet directly through its id, the one way left for me to
        // try editing it.
        PetProfileActivity edit = loaded(new Intent().putExtra("pet_id", String.valueOf(theirs)), "别人家的猫");
        for (int button : new int[]{R.id.btn_submit, R.id.btn_del}) {
            // Toasts are cleared between buttons so the second wait cannot pass on the toast the
            // first button left.
            ShadowToast.reset();
            press(edit, button);
            waitFor(() -> "无权操作".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(edit.isFinishing());
        }
        // After both refusals the server still holds the pet under its own name.
        assertEquals("别人家的猫", api(me, "pet/onePet", "{\"id\":" + theirs + "}").getAsJsonObject().get("petName").getAsString());
    }

    /** Breeds are grouped under the first letter of their pinyin; a search filters only the tab it was typed on. */
    @Test
    public void breedIndexAndSearch() throws Exception {
        logIn("13608000051");
        PetTypeActivity types = openTypes(new Intent());
        ViewPager pager = types.findViewById(R.id.pager);
        List<String> dogs = texts(page(pager, 1));
        // The dog page lists each breed under a header letter, the letters in alphabetical order.
        assertEquals(Arrays.asList("B", "边境牧羊犬", "C", "柴犬", "H", "哈士奇", "J", "金毛", "K", "柯基", "T", "泰迪"), dogs);
        EditText search = types.findViewById(R.id.et_search);
        search.setText("短毛");
        // Both 短毛 cats share that text, so each stays under its own letter.
        waitFor(() -> texts(page(pager, 0)).equals(Arrays.asList("M", "美国短毛猫", "Y", "英国短毛猫")));
        search.setText("没有这种");
        waitFor(() -> texts(page(pager, 0)).isEmpty());
        search.setText("");
        // Clearing the search restores the cat page's full list: 12 shown texts, headers included.
        waitFor(() -> texts(page(pager, 0)).size() == 12);
        // The dog page, where nothing was typed, is the same as before the search.
        assertEquals(dogs, texts(page(pager, 1)));
    }
}
