/*
 * Robolectric tests that drive the app's publishing screens (the moment, discussion and article
 * editors, the release menu, the tag chooser, label application and the drafts box) through their
 * views, then check through api calls what the server stored and lists. Small helpers build
 * activities from the intents the screens start, and feed clicks, taps and drags while idling the
 * main looper so posted work runs. Other helpers play the picker and the camera, and the chooser's
 * recorded result is handed back to the editor by hand. The camera helper must consume the camera
 * intent before its result is delivered, and it writes PHOTO, whose bytes one test later compares
 * with the upload. Another group of helpers reads the post ids, the newest post and the drafts
 * from the listing replies.
 */
package com.zenmetix.roudian;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenmetix.roudian.activity.ApplyLabelActivity;
import com.zenmetix.roudian.activity.ChooseTagActivity;
import com.zenmetix.roudian.activity.DraftActivity;
import com.zenmetix.roudian.activity.LabelDetailActivity;
import com.zenmetix.roudian.activity.MainActivity;
import com.zenmetix.roudian.activity.ReleaseDiscussActivity;
import com.zenmetix.roudian.activity.WriteArticleActivity;
import com.zenmetix.roudian.activity.WriteMomentActivity;
import com.zenmetix.roudian.service.LocationService;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.widgets.richeditor.RichEditor;
import com.zenmetix.roudian.widgets.tagview.TagContainerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test logs in with a number no other test here uses. The counts it asserts, such as a single
 * draft, the newest post or an empty drafts list, depend on that account holding nothing made by
 * the other tests.
 */
public class PublishTest extends AppTestBase {

    /** The geocoding service: every fix is in 杭州市. */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Of the fields set here, only the locality is asserted later, as the post's city.
            Address address = new Address(Locale.CHINA);
            address.setCountryName("中国");
            address.setLocality("杭州市");
            address.setThoroughfare("文一西路");
            // A one-element immutable list, so code that reads the first result always gets this
            // address.
            return Collections.singletonList(address);
        }
    }

    /**
     * setup() runs the activity through create, start and resume, so the returned activity is
     * resumed and its views are laid out.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Builds the activity this one started last, with the intent it was started with. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Peeking leaves the intent queued, so its target class can be checked before it is
        // consumed. An implicit intent has no component and would fail here with a
        // NullPointerException.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // getNextStartedActivity removes the intent from the queue, so the next call sees the
        // start that follows it.
        return open(cls, shadowOf(from).getNextStartedActivity());
    }

    /**
     * Idling first runs pending layout and posted callbacks, so the view is ready before it is
     * clicked. Idling after the click lets the handlers it posted finish.
     */
    private static void click(View view) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // performClick returns false when no OnClickListener is set. A CompoundButton still
        // toggles in that case, so checkboxes that only listen for check changes are accepted.
        assertTrue(view.performClick() || view instanceof android.widget.CompoundButton);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView recycler, int position) {
        // 50 ms of looper time lets adapter updates and the layout pass posted after data changes
        // run before the holder is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        // Gives null when the position is not laid out, for example off screen or not yet bound.
        // Callers scroll there first when the list is long.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** A small picture on the device's storage. */
    private static String picture(String name) throws Exception {
        // Files land under DCIM on the shadowed external storage. The same root is used by
        // photograph, so both helpers write where the editor reads.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        // mkdirs returns false when DCIM already exists, which is harmless because the parent is
        // there either way.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // A few fixed bytes are enough. The tests only hand the path to the editor and count
            // the uploaded images afterwards.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // The absolute path is the form picked puts into the picker's result list.
        return file.getAbsolutePath();
    }

    /** Taps an entry of the editor's bottom menu (拍摄照片 / 从相册中选择). */
    private static void bottomMenu(FragmentActivity activity, int item) {
        // The editor shows its bottom menu under the tag "avatar". If none is showing, the lookup
        // gives null and the next line fails. Item 0 takes a photo and item 1 opens the picker, as
        // writeMoment uses them.
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("avatar");
        // getChildAt indexes the laid-out children, so it reaches an entry only while the whole
        // short menu is visible.
        ListView list = menu.getDialog().findViewById(R.id.lv_menu);
        click(list.getChildAt(item).findViewById(R.id.menu_item));
    }

    /** The picker returns these paths, as Matisse's picker screen does on "确定". */
    private static void picked(Activity editor, String... paths) {
        // Consumes the start of the picker, which must be the next activity the editor started
        // after the menu tap.
        Intent picker = shadowOf(editor).getNextStartedActivity();
        // The class name is compared as a string, so the picker class need not be on the test's
        // classpath.
        assertEquals("com.zhihu.matisse.MatisseActivity", picker.getComponent().getClassName());
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, paths);
        // receiveResult matches the request code of that start, so the editor's onActivityResult
        // sees a reply to its own request, carrying the list under the picker's result key.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_result_selection_path", list));
    }

    /**
     * The bytes the fake camera writes. articleCameraOutlivesTheEditor downloads the uploaded
     * picture and compares it with this array, so the upload must be byte-exact.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, 9, 9};

    /** The camera the editor started writes PHOTO to EXTRA_OUTPUT (a FileProvider7 Uri under its "external" root). */
    private static Intent photograph(Activity editor) throws Exception {
        // Consumes the camera start. The editor must have started ACTION_IMAGE_CAPTURE right after
        // the menu or popup tap.
        Intent camera = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The first ten characters of the output path must be "/external/", the provider root. For
        // example, "/external/DCIM/x.jpg" passes, and substring(10) leaves "DCIM/x.jpg" relative
        // to external storage.
        assertEquals("/external/", out.getPath().substring(0, 10));
        // Writes where a real camera would, so the editor finds PHOTO at the path it kept when it
        // started the camera.
        try (OutputStream stream = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), out.getPath().substring(10)))) {
            stream.write(PHOTO);
        }
        // Returned so that photographed can pass it to receiveResult.
        // articleCameraOutlivesTheEditor calls this alone and delivers the result only after
        // recreating the activity.
        return camera;
    }

    /** The camera takes its picture and answers RESULT_OK. */
    private static void photographed(Activity editor) throws Exception {
        // The data intent is null, as with many camera apps when EXTRA_OUTPUT is given, so the
        // editor has to rely on the output path it stored.
        shadowOf(editor).receiveResult(photograph(editor), Activity.RESULT_OK, null);
    }

    /** Opens the chooser from the editor's tag header, taps these labels of the first category, and finishes. */
    private static void chooseTags(Activity editor, int... rows) throws Exception {
        // Row 0 of recycler_tag is the "+ 标签" header, and its click listener is on tv_tag's parent
        // rather than on the text itself.
        click((View) row(editor.findViewById(R.id.recycler_tag), 0).findViewById(R.id.tv_tag).getParent());
        Intent intent = shadowOf(editor).getNextStartedActivity();
        // Built from the editor's own intent, so the tags it already holds reach the chooser as
        // extras.
        ChooseTagActivity chooser = open(ChooseTagActivity.class, intent);
        RecyclerView right = chooser.findViewById(R.id.recycler_right);
        // Waits until the first category's labels have loaded into the right-hand list before any
        // row is tapped.
        waitFor(() -> right.getAdapter().getItemCount() > rows.length);
        for (int r : rows) {
            click(row(right, r));
        }
        // Finishing records a result. It is fed back to the editor by hand because the two
        // activities were built separately and Robolectric does not route results between them.
        click(chooser.findViewById(R.id.tv_finish));
        assertTrue(chooser.isFinishing());
        shadowOf(editor).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /**
     * J18: "+" on the main screen opens the release menu; each entry opens its editor, cancel closes it. A label's
     * page opens the same menu (ReleasePopup) with its label, which the editor starts with.
     */
    @Test
    public void releaseMenuOpensEditors() throws Exception {
        // Only the session matters for this test, so the returned token is not kept.
        logIn("13700000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Parallel arrays: entry i of the menu must start editor i.
        Class<?>[] editors = {WriteMomentActivity.class, ReleaseDiscussActivity.class, WriteArticleActivity.class};
        int[] entries = {R.id.ll_moment, R.id.ll_discuss, R.id.ll_article};
        for (int i = 0; i < entries.length; i++) {
            // The menu is reopened on every pass because choosing an entry dismisses it, as the
            // assertion at the end of the loop checks.
            click(main.findViewById(R.id.tab_release));
            DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("release");
            assertTrue(menu.getDialog().isShowing());
            // One second covers the entrance animation, so the entry's measured position below is
            // its final one.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // where the entry is drawn once it has risen, in the dialog's window
            View entry = menu.getDialog().findViewById(entries[i]), window = entry.getRootView();
            int[] at = new int[2];
            entry.getLocationInWindow(at);
            // The tap point is the centre of the entry in window coordinates. It is dispatched to
            // the root view so that any guide overlay covering the menu receives it first.
            float x = at[0] + entry.getWidth() / 2f, y = at[1] + entry.getHeight() / 2f;
            int[] cancel = new int[2];
            menu.getDialog().findViewById(R.id.iv_cancel).getLocationInWindow(cancel);
            // The entry's bottom edge lies at or above the cancel button's top, which shows the
            // entry has risen into place.
            assertTrue(at[1] + entry.getHeight() <= cancel[1]);
            // the first open shows the guide's three pages over the menu, each gone with a tap
            for (int page = 0; page < (i == 0 ? 4 : 1); page++) {
                tap(window, x, y);
            }
            assertEquals(editors[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertFalse(menu.isAdded());
        }
        // cancel is tapped as soon as the menu shows, within its 700 ms entrance, which then runs out
        assertTrue(main.findViewById(R.id.tab_release).performClick());
        // Attaches and shows the dialog fragment at once, without running the looper and so
        // without letting the animation advance.
        main.getSupportFragmentManager().executePendingTransactions();
        DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("release");
        assertTrue(menu.getDialog().isShowing());
        assertTrue(menu.getDialog().findViewById(R.id.iv_cancel).performClick());
        // Lets the rest of the 700 ms entrance and the dismissal run out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(menu.isAdded());
        // Cancel must start nothing, so the queue of started activities stays empty.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        LabelDetailActivity label = open(LabelDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LabelDetailActivity.class).putExtra("id", 102));
        // The label's name arrives from the server, so the test waits until it is on screen before
        // tapping.
        waitFor(() -> "#遛狗".equals(((TextView) label.findViewById(R.id.tv_label_name)).getText().toString()));
        click(label.findViewById(R.id.btn_release));
        // ReleasePopup is a PopupWindow, so its article entry is found through the latest popup
        // rather than a fragment.
        popup(R.id.tv_article);
        WriteArticleActivity article = next(label, WriteArticleActivity.class);
        RecyclerView tags = article.findViewById(R.id.recycler_tag);
        // The header counts the label carried over from the label's page, giving one of three.
        assertEquals("+ 标签 (1/3)", text(row(tags, 0), R.id.tv_tag));
        assertEquals("遛狗", text(row(tags, 1), R.id.tv_tag_name));
    }

    /** The post ids of a listing reply ({list: [...]}, posts or FollowBeans). */
    private static List<Integer> ids(JsonElement page) {
        List<Integer> l = new ArrayList<>();
        for (JsonElement e : page.getAsJsonObject().getAsJsonArray("list")) {
            JsonObject o = e.getAsJsonObject();
            // Listings that return FollowBeans nest the post under articleBo, while plain posts
            // carry the id at the top level. Both {"articleBo":{"id":7}} and {"id":7} yield 7.
            l.add((o.has("articleBo") ? o.getAsJsonObject("articleBo") : o).get("id").getAsInt());
        }
        return l;
    }

    /** Asserts where a post is listed: the feed, a search for its text, the author's page and its label's page. */
    private static void assertListed(boolean listed, String token, int userId, int labelId, int postId, String text) {
        // Only the first 50 entries of each listing are read, so a post further down would count
        // as not listed.
        String page = "\"page\":1,\"size\":50";
        // With listed false, the post must be absent from all four listings, as for a saved draft.
        assertEquals(listed, ids(api(token, "article/findAttentionList", "{" + page + "}")).contains(postId));
        // The search text is spliced into the JSON unescaped, so it must not contain quotes or
        // backslashes.
        assertEquals(listed, ids(api(token, "search/article", "{\"searchText\":\"" + text + "\"," + page + "}")).contains(postId));
        assertEquals(listed, ids(api(token, "personal/findArticleDtoByUserIdAndPetId", "{\"userId\":" + userId + "," + page + "}")).contains(postId));
        // type 3 and sortType 1 are passed as they are. Only the presence of the post id in the
        // reply is checked.
        assertEquals(listed, ids(api(token, "article/findLableDetailArticleByLableId",
                "{\"lableId\":" + labelId + ",\"type\":3,\"sortType\":1," + page + "}")).contains(postId));
    }

    /** The newest post on this user's page, as the server lists it; null if none. */
    private static JsonObject newest(String token, int userId) {
        // A page of size 1 returns only the first entry, so this relies on the server putting the
        // newest post first.
        JsonArray l = api(token, "personal/findArticleDtoByUserIdAndPetId", "{\"userId\":" + userId + ",\"page\":1,\"size\":1}")
                .getAsJsonObject().getAsJsonArray("list");
        // Null when the user has no posts, which incompleteInputIsRefused asserts after its
        // refused attempts.
        return l.size() == 0 ? null : l.get(0).getAsJsonObject();
    }

    /**
     * J19: text, two photos from the picker (file/uploadMore) and one from the camera (file/upload), a pet, a
     * tag and the city LocationService reports; the moment is listed in the feed, on my page and on the tag's.
     */
    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void writeMoment() throws Exception {
        String token = logIn("13700000002");
        // The user id stored at login. The default 0 only comes into play if login stored nothing.
        int me = (Integer) SPUtils.get("userId", 0);
        // The pet is created before the editor opens, so the editor's pet list loads exactly this
        // one pet.
        int pet = api(token, "pet/addPet", "{\"petName\":\"团子\"}").getAsJsonObject().get("id").getAsInt();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the editor and the service never stop to ask for location, storage
        // or camera access.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        ShadowLocationManager location = shadowOf(lm);
        // Location and the GPS provider are enabled so that LocationService can register for
        // updates.
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationService service = Robolectric.setupService(LocationService.class);
        // bindService from the activity receives this service's real binder, so the editor talks
        // to the service set up here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), service.onBind(null));

        WriteMomentActivity moment = open(WriteMomentActivity.class, new Intent(app, WriteMomentActivity.class));
        RecyclerView pets = moment.findViewById(R.id.recycler_pet);
        // Waits for the pet list to load and for its container to be shown before the single row
        // is tapped.
        waitFor(() -> pets.getAdapter().getItemCount() == 1 && moment.findViewById(R.id.ll_pets).getVisibility() == View.VISIBLE);
        click(row(pets, 0));
        assertEquals(View.VISIBLE, row(pets, 0).findViewById(R.id.iv_check).getVisibility());

        // Picks the first label of the first category, and its name is read back below for the
        // post check.
        chooseTags(moment, 0);
        RecyclerView tags = moment.findViewById(R.id.recycler_tag);
        assertEquals("+ 标签 (1/3)", ((TextView) row(tags, 0).findViewById(R.id.tv_tag)).getText().toString());
        String tag = ((TextView) row(tags, 1).findViewById(R.id.tv_tag_name)).getText().toString();

        RecyclerView photos = moment.findViewById(R.id.recycler);
        // With no photos, row 0 is the add cell.
        click(row(photos, 0).findViewById(R.id.iv_add));
        bottomMenu(moment, 1);
        picked(moment, picture("a.png"), picture("b.png"));
        // Two picked photos plus the add cell make three items.
        waitFor(() -> photos.getAdapter().getItemCount() == 3);
        // The add cell has moved to position 2, after the two photos.
        click(row(photos, 2).findViewById(R.id.iv_add));
        bottomMenu(moment, 0);
        photographed(moment);
        // Three photos plus the add cell make four items.
        waitFor(() -> photos.getAdapter().getItemCount() == 4);

        // A fix simulated before the service registers a listener would be lost, so the test waits
        // for the registration first.
        waitFor(() -> !location.getLocationUpdateListeners().isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Any coordinates work here, because the geocoder shadow ignores them.
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        location.simulateLocation(fix);
        // city is a private field of the editor, read by reflection. Waiting until it is set makes
        // sure the publish below carries the geocoded city.
        java.lang.reflect.Field city = WriteMomentActivity.class.getDeclaredField("city");
        city.setAccessible(true);
        waitFor(() -> city.get(moment) != null);

        ((TextView) moment.findViewById(R.id.et_content)).setText("  晒太阳  ");
        // The content typed just above has spaces on both sides.
        click(moment.findViewById(R.id.tv_publish));
        waitFor(moment::isFinishing);
        assertEquals("此刻发布成功", ShadowToast.getTextOfLatestToast());

        JsonObject post = newest(token, me);
        // The stored text is trimmed: "  晒太阳  " becomes "晒太阳".
        assertEquals("晒太阳", post.get("profileContent").getAsString());
        assertEquals("杭州市", post.get("city").getAsString());
        // imgs is a comma-joined list of three URLs: the two picked photos and the one from the
        // camera.
        assertEquals(3, post.get("imgs").getAsString().split(",").length);
        assertEquals(tag, post.getAsJsonArray("lableVoList").get(0).getAsJsonObject().get("lableName").getAsString());
        assertEquals(pet, post.getAsJsonArray("petVoList").get(0).getAsJsonObject().get("id").getAsInt());
        // The label id is taken from the post itself, so the label-page check uses whatever label
        // was chosen.
        assertListed(true, token, me, post.getAsJsonArray("lableVoList").get(0).getAsJsonObject().get("id").getAsInt(),
                post.get("id").getAsInt(), "晒太阳");
    }

    /** Taps a button of the TipDialog shown under this tag. */
    private static void tip(FragmentActivity activity, String tag, int button) {
        // Looks up the TipDialog fragment by tag and taps one of its buttons. A missing dialog
        // makes the lookup null and the test fail.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        click(dialog.getDialog().findViewById(button));
    }

    /** The drafts of this user, as article/getDraft lists them. */
    private static List<Integer> drafts(String token) {
        // Drafts use the same {list: [...]} shape as posts, so ids can read them.
        return ids(api(token, "article/getDraft", "{\"page\":1,\"size\":50}"));
    }

    /** J20: a discussion with title, text, a photo and a tag is published; another, left with both fields filled, is saved as a draft. */
    @Test
    public void writeDiscussion() throws Exception {
        String token = logIn("13700000003");
        int me = (Integer) SPUtils.get("userId", 0);
        ReleaseDiscussActivity discuss = open(ReleaseDiscussActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReleaseDiscussActivity.class));
        ((TextView) discuss.findViewById(R.id.et_title)).setText("猫咪挑食怎么办");
        ((TextView) discuss.findViewById(R.id.et_supplement)).setText("换了三种猫粮都不吃");
        // Takes the second label of the first category.
        chooseTags(discuss, 1);
        RecyclerView photos = discuss.findViewById(R.id.recycler);
        click(row(photos, 0).findViewById(R.id.iv_add));
        bottomMenu(discuss, 1);
        picked(discuss, picture("c.png"));
        // One picked photo plus the add cell make two items.
        waitFor(() -> photos.getAdapter().getItemCount() == 2);
        click(discuss.findViewById(R.id.tv_publish));
        waitFor(discuss::isFinishing);
        assertEquals("讨论发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject post = newest(token, me);
        // Discussions are stored with type "1". Articles use "0", as writeArticle checks.
        assertEquals("1", post.get("type").getAsString());
        assertEquals("猫咪挑食怎么办", post.get("title").getAsString());
        assertEquals(1, post.get("imgs").getAsString().split(",").length);
        int label = post.getAsJsonArray("lableVoList").get(0).getAsJsonObject().get("id").getAsInt();
        assertListed(true, token, me, label, post.get("id").getAsInt(), "猫咪挑食怎么办");

        ReleaseDiscussActivity draft = open(ReleaseDiscussActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReleaseDiscussActivity.class));
        ((TextView) draft.findViewById(R.id.et_title)).setText("狗狗掉毛");
        ((TextView) draft.findViewById(R.id.et_supplement)).setText("春天掉得厉害");
        chooseTags(draft, 0);
        // Cancel with both fields filled asks, through the dialog tagged "draft", whether to keep
        // a draft, and confirm keeps it.
        click(draft.findViewById(R.id.iv_cancel));
        tip(draft, "draft", R.id.tv_confirm);
        waitFor(draft::isFinishing);
        assertEquals("草稿已保存", ShadowToast.getTextOfLatestToast());
        List<Integer> saved = drafts(token);
        // Only this draft exists, because the published discussion is not a draft.
        assertEquals(1, saved.size());
        // editDraft returns a draft's full content by id.
        JsonObject held = api(token, "article/editDraft", "{\"id\":" + saved.get(0) + "}").getAsJsonObject();
        assertEquals("春天掉得厉害", held.get("content").getAsString());
        // The draft must not appear in the feed, the search results, the author's page or its
        // label's page.
        assertListed(false, token, me, held.getAsJsonArray("lableVoList").get(0).getAsJsonObject().get("id").getAsInt(), saved.get(0), "春天掉得厉害");
    }

    /** Taps a view of the popup window shown last (FontPopup, LinkInputPopup, the picture popup). */
    private static void popup(int id) {
        // getLatestPopupWindow gives the popup shown last in the app, so this must be called after
        // the toolbar button has opened it.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    /**
     * J21: title, then the body typed on the page (the page reports its HTML through the editor's bridge after
     * each command the screen sends): bold and a heading from FontPopup, a link from LinkInputPopup, a rule, and a
     * camera picture uploaded through file/upload and inserted; published, it is listed with its picture. A second
     * article left by cancel is saved as a draft.
     */
    @Test
    public void writeArticle() throws Exception {
        String token = logIn("13700000004");
        int me = (Integer) SPUtils.get("userId", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        WriteArticleActivity article = open(WriteArticleActivity.class, new Intent(RuntimeEnvironment.getApplication(), WriteArticleActivity.class));
        RichEditor editor = article.findViewById(R.id.rich_editor);
        // Robolectric's WebView renders no page, so the page-finished callback is invoked by hand
        // with the URL the editor loaded.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, shadowOf(editor).getLastLoadedUrl());
        // The object the editor registered for the page's script. Calling it here plays the page
        // reporting its HTML.
        RichEditor.Bridge page = (RichEditor.Bridge) shadowOf(editor).getJavascriptInterface("RichEditorBridge");
        ((TextView) article.findViewById(R.id.et_title)).setText("新手养猫指南");
        chooseTags(article, 2);

        click(article.findViewById(R.id.ib_a));
        popup(R.id.tv_bold);
        // Each toolbar command is checked as the last JavaScript string the editor evaluated.
        assertEquals("RE.exec('bold')", shadowOf(editor).getLastEvaluatedJavascript());
        // After each command the test reports the HTML the page would now hold, so the editor's
        // copy of the body stays current.
        page.onTextChange("<b>先备好猫砂</b>");
        click(article.findViewById(R.id.ib_a));
        popup(R.id.tv_h3);
        assertEquals("RE.toggleBlock('h3')", shadowOf(editor).getLastEvaluatedJavascript());
        page.onTextChange("<b>先备好猫砂</b><h3>饮食</h3>");
        click(article.findViewById(R.id.ib_link));
        PopupWindow link = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) link.getContentView().findViewById(R.id.et_link)).setText(" http://example.com/cat ");
        ((TextView) link.getContentView().findViewById(R.id.et_link_text)).setText("猫粮");
        popup(R.id.tv_confirm);
        assertEquals("RE.insertLink(\"http:\\/\\/example.com\\/cat\",\"猫粮\")", shadowOf(editor).getLastEvaluatedJavascript());
        click(article.findViewById(R.id.iv_line));
        assertEquals("RE.exec('insertHorizontalRule')", shadowOf(editor).getLastEvaluatedJavascript());
        click(article.findViewById(R.id.ib_pic));
        popup(R.id.tv_take_photo);
        photographed(article);
        // The picture is inserted only after file/upload has replied, so the test waits for the
        // insertImage call.
        waitFor(() -> shadowOf(editor).getLastEvaluatedJavascript().startsWith("RE.insertImage("));
        String url = shadowOf(editor).getLastEvaluatedJavascript().replaceAll("^RE.insertImage\\(\"([^\"]*)\".*$", "$1").replace("\\/", "/");
        // The reported HTML ends with the inserted image, so the published body contains the
        // uploaded URL.
        page.onTextChange("<b>先备好猫砂</b><h3>饮食</h3><a href=\"http://example.com/cat\">猫粮</a><hr><img src=\"" + url + "\" alt=\"" + url + "\"><br>");
        click(article.findViewById(R.id.tv_publish));
        waitFor(article::isFinishing);
        assertEquals("文章发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject post = newest(token, me);
        assertEquals("0", post.get("type").getAsString());
        assertEquals("新手养猫指南", post.get("title").getAsString());
        // imgs holds exactly the one uploaded URL, with no comma.
        assertEquals(url, post.get("imgs").getAsString());
        // The uploaded URL must be downloadable from the server.
        assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().code());
        int label = post.getAsJsonArray("lableVoList").get(0).getAsJsonObject().get("id").getAsInt();
        assertListed(true, token, me, label, post.get("id").getAsInt(), "新手养猫指南");
        // editDraft also returns the content of a published post, so the stored HTML can be
        // checked here.
        JsonObject held = api(token, "article/editDraft", "{\"id\":" + post.get("id").getAsInt() + "}").getAsJsonObject();
        assertTrue(held.get("content").getAsString().startsWith("<b>先备好猫砂</b><h3>饮食</h3><a href="));

        WriteArticleActivity draft = open(WriteArticleActivity.class, new Intent(RuntimeEnvironment.getApplication(), WriteArticleActivity.class));
        // This editor's page load is never completed by hand. Only its bridge is used, to report
        // the body text.
        RichEditor.Bridge draftPage = (RichEditor.Bridge) shadowOf((RichEditor) draft.findViewById(R.id.rich_editor)).getJavascriptInterface("RichEditorBridge");
        draftPage.onTextChange("<i>未完待续</i>");
        click(draft.findViewById(R.id.iv_cancel));
        tip(draft, "draft", R.id.tv_confirm);
        waitFor(draft::isFinishing);
        assertEquals("草稿已保存", ShadowToast.getTextOfLatestToast());
        // The published article is not a draft, so this account holds only the new one.
        assertEquals(1, drafts(token).size());
    }

    /**
     * The camera app outlives the article editor: the system recreates it from its saved state and hands it the
     * picture, which is uploaded from the path the camera wrote to and inserted.
     */
    @Test
    public void articleCameraOutlivesTheEditor() throws Exception {
        logIn("13700000009");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteArticleActivity.class);
        ActivityController<WriteArticleActivity> first = Robolectric.buildActivity(WriteArticleActivity.class, intent).setup();
        click(first.get().findViewById(R.id.ib_pic));
        popup(R.id.tv_take_photo);
        // The camera writes its file, but its result is held back until the editor has been
        // recreated.
        photograph(first.get());
        Bundle saved = new Bundle();
        // The order the system uses before destroying an activity in the background, so the bundle
        // holds whatever the editor saves in onSaveInstanceState.
        first.pause().stop().saveInstanceState(saved).destroy();

        // setup(saved) hands the bundle to the new instance's create and restore steps.
        WriteArticleActivity again = Robolectric.buildActivity(WriteArticleActivity.class, intent).setup(saved).get();
        RichEditor editor = again.findViewById(R.id.rich_editor);
        shadowOf(editor).getWebViewClient().onPageFinished(editor, shadowOf(editor).getLastLoadedUrl());
        // The reply reaches only the recreated editor and carries no data, so the upload depends
        // on the output path restored from the bundle.
        shadowOf(again).callOnActivityResult(WriteArticleActivity.TAKE_PHOTO, Activity.RESULT_OK, null);
        waitFor(() -> shadowOf(editor).getLastEvaluatedJavascript() != null && shadowOf(editor).getLastEvaluatedJavascript().startsWith("RE.insertImage("));
        String url = shadowOf(editor).getLastEvaluatedJavascript().replaceAll("^RE.insertImage\\(\"([^\"]*)\".*$", "$1").replace("\\/", "/");
        // A byte-for-byte match shows that the file uploaded is the one the camera wrote.
        assertTrue(java.util.Arrays.equals(PHOTO, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes()));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger down and up at this point of the view. */
    private static void tap(View view, float x, float y) {
        // Down and up at the same point, 50 ms apart, so the touch counts as a tap.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handlers that the up event posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * J22: from the discussion editor's tag header: two labels of the first category, a third found by search,
     * a fourth refused; one chip removed by its cross; a new label applied for in the shown category; the chosen
     * labels return to the editor.
     */
    @Test
    public void chooseTagsAndApplyForOne() throws Exception {
        String token = logIn("13700000005");
        ReleaseDiscussActivity discuss = open(ReleaseDiscussActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReleaseDiscussActivity.class));
        // The clickable parent of the header text opens the chooser, as in chooseTags.
        click((View) row(discuss.findViewById(R.id.recycler_tag), 0).findViewById(R.id.tv_tag).getParent());
        Intent intent = shadowOf(discuss).getNextStartedActivity();
        ChooseTagActivity chooser = open(ChooseTagActivity.class, intent);
        RecyclerView left = chooser.findViewById(R.id.recycler_left);
        RecyclerView right = chooser.findViewById(R.id.recycler_right);
        TagContainerLayout chips = chooser.findViewById(R.id.tcl_tag);
        // Three labels in the first category, which is the one shown at first.
        waitFor(() -> right.getAdapter().getItemCount() == 3);
        assertEquals("萌宠日常", ((TextView) chooser.findViewById(R.id.tv_category_name)).getText().toString());
        // Three categories on the left.
        assertEquals(3, left.getAdapter().getItemCount());
        click(row(right, 0));
        click(row(right, 1));
        assertEquals(2, chips.getChildCount());
        // Chips follow the order of the taps, so the second tap's label is chip 1.
        assertEquals("遛狗", ((TextView) chips.getChildAt(1)).getText().toString());

        ((TextView) chooser.findViewById(R.id.et_search)).setText("绝");
        RecyclerView found = chooser.findViewById(R.id.recycler_tag);
        // A non-empty search shows the search result list, which matches one label here.
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.smart_refresh_layout).getVisibility());
        assertEquals("绝育", text(row(found, 0), R.id.tv_label_name));
        // Adding from search brings the chips to three.
        click(row(found, 0).findViewById(R.id.tv_add));
        ((TextView) chooser.findViewById(R.id.et_search)).setText("");
        // With the search cleared, the left list switches to the second category.
        click(row(left, 1));
        waitFor(() -> "宠物饮食".equals(text(row(right, 1), R.id.tv_label_name)));
        // A fourth label is refused at the limit of three, and the chip count stays 3.
        click(row(right, 1));
        assertEquals("最多可以添加3个标签", ShadowToast.getTextOfLatestToast());
        assertEquals(3, chips.getChildCount());

        View first = chips.getChildAt(0);
        // The cross sits at the chip's right edge, so a tap two pixels in from it removes the
        // first chip, and 遛狗 moves to index 0.
        tap(first, first.getWidth() - 2, first.getHeight() / 2f);
        assertEquals(2, chips.getChildCount());
        assertEquals("遛狗", ((TextView) chips.getChildAt(0)).getText().toString());

        click(chooser.findViewById(R.id.tv_apply));
        Intent applyIntent = shadowOf(chooser).getNextStartedActivity();
        // The application opens for the category shown, which is the second one, with id 2.
        assertEquals(2, applyIntent.getIntExtra("categoryId", 0));
        ApplyLabelActivity apply = open(ApplyLabelActivity.class, applyIntent);
        ((TextView) apply.findViewById(R.id.et_label_name)).setText("猫咪体检");
        click(apply.findViewById(R.id.tv_submit));
        waitFor(apply::isFinishing);
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        // After the application, the server lists the new label under category 2.
        assertTrue(api(token, "lable/findLableByCategoryId", "{\"id\":2}").toString().contains("猫咪体检"));

        click(chooser.findViewById(R.id.tv_finish));
        // The chooser's recorded result is handed to the editor, since the two were built
        // separately.
        shadowOf(discuss).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        RecyclerView tags = discuss.findViewById(R.id.recycler_tag);
        // 遛狗 and 绝育 remain, so the header shows two of three.
        assertEquals("+ 标签 (2/3)", text(row(tags, 0), R.id.tv_tag));
        assertEquals("遛狗", text(row(tags, 1), R.id.tv_tag_name));
        assertEquals("绝育", text(row(tags, 2), R.id.tv_tag_name));
    }

    /** Saves a draft over HTTP as this user; returns its id. */
    private static int draft(String token, int type, String title, String content, int label) {
        // status 0 saves the post as a draft. Title and content are spliced into the JSON
        // unescaped, so they must not contain quotes.
        return api(token, "article/release", "{\"status\":0,\"type\":" + type + ",\"title\":\"" + title + "\",\"content\":\""
                + content + "\",\"ids\":[" + label + "]}").getAsJsonObject().get("id").getAsInt();
    }

    /** Drags a finger over the view by dy from its middle (pull down: dy > 0). */
    private static void drag(View view, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        // Starts from the view's centre.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dy/10 each, 10 ms apart. With dy = 400 the finger passes y+40, y+80 and so
        // on up to y+400, and lifts at y+400 at 120 ms. A positive dy pulls down to refresh, a
        // negative one pulls up to load more.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The row of the draft list showing this title, scrolled into view. */
    private static View draftRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling first lets row find a holder even for a position off screen.
            list.scrollToPosition(i);
            View row = row(list, i);
            // A row without a title view is skipped. If no row matches, the result is null.
            if (row.findViewById(R.id.tv_title) != null && title.equals(text(row, R.id.tv_title))) return row;
        }
        return null;
    }

    /**
     * J23: the drafts box lists an article draft and two discussion drafts; the article reopens in the article
     * editor with its title, HTML and tag and is published from there; a discussion reopens in the discussion
     * editor; one draft is deleted by its button, the rest by "select all" in manage mode.
     */
    @Test
    public void drafts() throws Exception {
        String token = logIn("13700000006");
        int me = (Integer) SPUtils.get("userId", 0);
        // The article draft's id is kept so it can be checked once published. The labels are 101,
        // 201, 202 and 203.
        int article = draft(token, 0, "文章草稿", "<b>未完</b>", 101);
        draft(token, 1, "讨论草稿一", "内容一", 201);
        draft(token, 1, "讨论草稿二", "内容二", 202);
        draft(token, 1, "讨论草稿三", "内容三", 203);
        DraftActivity box = open(DraftActivity.class, new Intent(RuntimeEnvironment.getApplication(), DraftActivity.class));
        RecyclerView list = box.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        View articleRow = draftRow(list, "文章草稿");
        // The article marker is shown on article drafts.
        assertEquals(View.VISIBLE, articleRow.findViewById(R.id.tv_article).getVisibility());
        // The content preview shows the text without its HTML: "<b>未完</b>" becomes "未完".
        assertEquals("未完", text(articleRow, R.id.tv_content));
        assertEquals(View.VISIBLE, draftRow(list, "讨论草稿一").findViewById(R.id.tv_discuss).getVisibility());

        click(articleRow.findViewById(R.id.ll_content));
        WriteArticleActivity editor = next(box, WriteArticleActivity.class);
        waitFor(() -> "文章草稿".equals(((TextView) editor.findViewById(R.id.et_title)).getText().toString()));
        // The editor loads the draft's HTML unchanged.
        assertEquals("<b>未完</b>", ((RichEditor) editor.findViewById(R.id.rich_editor)).getHtml());
        // Row 1 of the tag list is the draft's label, 101.
        assertEquals("晒猫", text(row(editor.findViewById(R.id.recycler_tag), 1), R.id.tv_tag_name));
        click(editor.findViewById(R.id.tv_publish));
        waitFor(editor::isFinishing);
        // Publishing from the draft keeps its id, which is now listed under label 101.
        assertListed(true, token, me, 101, article, "文章草稿");
        assertFalse(drafts(token).contains(article));

        // The box has not been refreshed, so the list still shows its old rows.
        click(draftRow(list, "讨论草稿一").findViewById(R.id.ll_content));
        ReleaseDiscussActivity discuss = next(box, ReleaseDiscussActivity.class);
        waitFor(() -> "内容一".equals(((TextView) discuss.findViewById(R.id.et_supplement)).getText().toString()));
        assertEquals("讨论草稿一", ((TextView) discuss.findViewById(R.id.et_title)).getText().toString());

        // Pulling down refreshes the list, and the published article is gone from it.
        drag(box.findViewById(R.id.smart_refresh_layout), 400);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        String first = text(row(list, 0), R.id.tv_title);
        // The delete button inside a row removes that one draft.
        click(row(list, 0).findViewById(R.id.tv_del));
        // The row goes once the reply has come.
        waitFor(() -> drafts(token).size() == 2 && list.getAdapter().getItemCount() == 2);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) shown.add(text(row(list, i), R.id.tv_title));
        // Only two rows are laid out after the delete.
        assertEquals(2, list.getChildCount());
        assertFalse(shown.contains(first));
        // The two remaining titles must be different from each other.
        assertEquals(2, new java.util.HashSet<>(shown).size());

        // A draft with an empty title is listed as 无标题.
        draft(token, 0, "", "又一篇", 103);
        drag(box.findViewById(R.id.smart_refresh_layout), 400);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Untitled drafts keep their article marker and hide the discussion marker.
        View untitled = draftRow(list, "无标题");
        assertEquals(View.VISIBLE, untitled.findViewById(R.id.tv_article).getVisibility());
        assertEquals(View.GONE, untitled.findViewById(R.id.tv_discuss).getVisibility());
        // Manage mode shows the operation bar with select all and delete.
        click(box.findViewById(R.id.tv_manage));
        assertEquals(View.VISIBLE, box.findViewById(R.id.rl_operation).getVisibility());
        click(box.findViewById(R.id.cb_all));
        click(box.findViewById(R.id.rl_operation).findViewById(R.id.tv_del));
        // The server holds no drafts, and the adapter keeps one item, which does not carry the
        // untitled row's title.
        waitFor(() -> drafts(token).isEmpty() && list.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(draftRow(list, "无标题"));
    }

    /**
     * The drafts box pages ten at a time: a pull up at the end loads the rest, also after one failed offline; a
     * draft deleted offline stays listed; a checked row stays checked when scrolled away and back.
     */
    @Test
    public void draftBoxLoadsMoreAndKeepsChecks() throws Exception {
        String token = logIn("13700000007");
        // Twelve drafts make one full page of ten and a second page of two.
        for (int i = 1; i <= 12; i++) draft(token, 1, "草稿" + i, "内容" + i, 201);
        DraftActivity box = open(DraftActivity.class, new Intent(RuntimeEnvironment.getApplication(), DraftActivity.class));
        RecyclerView list = box.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        // Waits until the last row is laid out, so the pull-up below starts at the end of the
        // list.
        row(list, 9);
        goOffline();
        // Clears old toasts so the wait sees only the failure from this pull.
        ShadowToast.reset();
        drag(box.findViewById(R.id.smart_refresh_layout), -400);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        goOnline();
        drag(box.findViewById(R.id.smart_refresh_layout), -400);
        // After the failed attempt, a second pull still loads the remaining two.
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        String kept = text(row(list, 0), R.id.tv_title);
        goOffline();
        ShadowToast.reset();
        // The delete is tried while offline, so the server never receives it.
        click(row(list, 0).findViewById(R.id.tv_del));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        goOnline();
        // The failed delete leaves both the list and the server unchanged.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(kept, text(row(list, 0), R.id.tv_title));
        assertEquals(12, drafts(token).size());

        click(box.findViewById(R.id.tv_manage));
        list.scrollToPosition(0);
        String checked = text(row(list, 0), R.id.tv_title);
        // Checks the first row in manage mode.
        click(row(list, 0).findViewById(R.id.cb_item));
        // Scrolling to the end and back makes the list recycle the first row's view.
        for (int i = 1; i < 12; i++) {
            list.scrollToPosition(i);
            row(list, i);
        }
        for (int i = 11; i >= 0; i--) {
            list.scrollToPosition(i);
            row(list, i);
        }
        // The check must survive the recycling, so the checked state has to come from the item and
        // not from the reused view.
        assertTrue(((android.widget.CheckBox) row(list, 0).findViewById(R.id.cb_item)).isChecked());
        click(box.findViewById(R.id.rl_operation).findViewById(R.id.tv_del));
        // Only the one checked draft is deleted, leaving 11.
        waitFor(() -> drafts(token).size() == 11 && list.getAdapter().getItemCount() == 11);
        assertNull(draftRow(list, checked));
    }

    /** Empty or incomplete input is refused on screen and nothing reaches the server; a label name taken already is refused by it. */
    @Test
    public void incompleteInputIsRefused() throws Exception {
        String token = logIn("13700000008");
        int me = (Integer) SPUtils.get("userId", 0);
        Application app = RuntimeEnvironment.getApplication();
        WriteMomentActivity moment = open(WriteMomentActivity.class, new Intent(app, WriteMomentActivity.class));
        ((TextView) moment.findViewById(R.id.et_content)).setText("   ");
        // Content made only of spaces is refused with a toast.
        click(moment.findViewById(R.id.tv_publish));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ReleaseDiscussActivity discuss = open(ReleaseDiscussActivity.class, new Intent(app, ReleaseDiscussActivity.class));
        ((TextView) discuss.findViewById(R.id.et_title)).setText("只有标题");
        // A title without supplementary text is refused.
        click(discuss.findViewById(R.id.tv_publish));
        assertEquals("请输入补充内容", ShadowToast.getTextOfLatestToast());
        WriteArticleActivity article = open(WriteArticleActivity.class, new Intent(app, WriteArticleActivity.class));
        ((TextView) article.findViewById(R.id.et_title)).setText("只有标题");
        // An article with a title but no body is refused.
        click(article.findViewById(R.id.tv_publish));
        assertEquals("请输入正文", ShadowToast.getTextOfLatestToast());
        assertFalse(moment.isFinishing() || discuss.isFinishing() || article.isFinishing());
        // Nothing was published and no draft was saved by the refused attempts.
        assertNull(newest(token, me));
        assertTrue(drafts(token).isEmpty());

        // "[]" starts the chooser with no tags, so finishing it is refused.
        ChooseTagActivity chooser = open(ChooseTagActivity.class, new Intent(app, ChooseTagActivity.class).putExtra("tags", "[]"));
        click(chooser.findViewById(R.id.tv_finish));
        assertEquals("至少添加一个标签", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
        ApplyLabelActivity apply = open(ApplyLabelActivity.class, new Intent(app, ApplyLabelActivity.class).putExtra("categoryId", 1));
        // An empty label name is refused on screen, before anything is sent.
        click(apply.findViewById(R.id.tv_submit));
        assertEquals("请输入标签名称", ShadowToast.getTextOfLatestToast());
        ((TextView) apply.findViewById(R.id.et_label_name)).setText("晒猫");
        click(apply.findViewById(R.id.tv_submit));
        // 晒猫 already exists as a label, and the server's refusal arrives asynchronously, so the
        // test waits for its toast.
        waitFor(() -> "标签已存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open.
        assertFalse(apply.isFinishing());
    }
}
