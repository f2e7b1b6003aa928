/*
 * Robolectric tests drive the expert certification flow end to end: Settings opens step one,
 * ID-card and proof photos are uploaded through an album menu, and steps two and three are filled
 * through the editor and tag-picker screens. The submitted data is then checked against what the
 * server returns. The helpers chain together: `click` idles the main looper and taps, `open`
 * builds the next screen from the intent the previous one started, `menu` taps an item in a tagged
 * bottom menu, and `album` hands back a temporary PNG as the pick result. Results are delivered
 * back by hand with `receiveResult`, so every screen must have started its intent before `open` or
 * `receiveResult` reads it.
 */
package com.zenmetix.roudian;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmetix.roudian.activity.ChooseExpertTagActivity;
import com.zenmetix.roudian.activity.ExpertInfoEditActivity;
import com.zenmetix.roudian.activity.ExpertsCertificationActivity;
import com.zenmetix.roudian.activity.QualificationCertificationThreeActivity;
import com.zenmetix.roudian.activity.QualificationCertificationTwoActivity;
import com.zenmetix.roudian.activity.SettingActivity;
import com.zenmetix.roudian.dialog.BottomMenuFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExpertTest extends AppTestBase {

    /**
     * One PNG shared by every test; it is written once before any test runs and used as each album
     * pick's result.
     */
    private static File photo;

    @BeforeClass
    public static void makePhoto() throws Exception {
        // The temporary file is removed when the JVM exits, so repeated runs leave no images
        // behind.
        photo = File.createTempFile("card", ".png");
        photo.deleteOnExit();
        // An 8x5 RGB image is enough to decode into a bitmap, which is what `album` waits for.
        ImageIO.write(new BufferedImage(8, 5, BufferedImage.TYPE_INT_RGB), "png", photo);
    }

    /**
     * The started intent is only peeked, not consumed, so a later `getNextStartedActivity` on the
     * same activity still returns it and can pair it with the new screen's result.
     */
    private static <T extends Activity> T open(Class<T> type, Activity from) {
        // Idling first lets the click that starts the activity finish posting its intent.
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(type, shadowOf(from).peekNextStartedActivity()).setup().get();
    }

    /** Step one as opened from Settings. */
    private static ExpertsCertificationActivity fromSettings() {
        // Read access is granted before any screen opens, so album picks do not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.rl_expert);
        return open(ExpertsCertificationActivity.class, settings);
    }

    private static void menu(AppCompatActivity activity, String tag, int item) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is found by the fragment tag the screen used to show it, and its list lives
        // inside the fragment's dialog.
        ListView menu = ((BottomMenuFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(R.id.lv_menu);
        // Rows appear asynchronously; item is zero-based, so item 1 needs at least two children
        // before it can be clicked.
        waitFor(() -> menu.getChildCount() > item);
        // The click goes to the row's `menu_item` view, where the handler sits, not to the list
        // row itself.
        menu.getChildAt(item).findViewById(R.id.menu_item).performClick();
    }

    /** Taps this view and "from the album" in its menu; gives the intent that started. */
    private static Intent choose(AppCompatActivity activity, int view, String tag) throws Exception {
        click(activity, view);
        menu(activity, tag, 1);
        // Consuming the intent here keeps later peeks from seeing this pick request again.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks the photo from the album for this view and waits until the uploaded picture shows. */
    private static void album(AppCompatActivity activity, int view, String tag) throws Exception {
        Intent pick = choose(activity, view, tag);
        // The album choice must produce a pick intent, not a camera one.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ImageView shown = activity.findViewById(view);
        // The old drawable is kept so the wait below only passes once a new bitmap has replaced
        // it, not on the placeholder.
        Drawable before = shown.getDrawable();
        // The result carries the temporary PNG as a file URI, which the screen then uploads.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> shown.getDrawable() != before && shown.getDrawable() instanceof BitmapDrawable);
    }

    /** Types this text in the editor a row opens and gives its result back. */
    private static void edit(Activity activity, int row, String text) {
        click(activity, row);
        ExpertInfoEditActivity editor = open(ExpertInfoEditActivity.class, activity);
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        click(editor, R.id.tv_save);
        // The intent `open` peeked is consumed here and returned with the editor's own result code
        // and data, as the platform would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
    }

    /** Clicks once ButterKnife's debouncing has let go. */
    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JsonObject saved(String token) {
        // The API returns the profile saved for this token; the tests compare its fields with what
        // was entered on screen.
        return api(token, "professor/getProfessorInfo", null).getAsJsonObject();
    }

    /**
     * J44: from Settings the user uploads both ID-card sides, fills step two (organization, major, degree, two
     * tags, a photo) and submits; step one closes. Reopened, it says "waiting for review" with the cards shown,
     * and step three comes prefilled; with a title and the two proofs it is submitted too.
     */
    @Test
    public void certifyThroughStepsTwoAndThree() throws Exception {
        String token = logIn("13812000001");
        ExpertsCertificationActivity cert = fromSettings();
        // A user who has not applied yet sees no review-state label.
        assertFalse(cert.findViewById(R.id.tv_state).isShown());
        album(cert, R.id.iv_front, "card");
        album(cert, R.id.iv_behind, "card");
        click(cert, R.id.rl_school);
        QualificationCertificationTwoActivity two = open(QualificationCertificationTwoActivity.class, cert);

        edit(two, R.id.rl_organization, "农业大学");
        edit(two, R.id.rl_major, "动物医学");
        click(two, R.id.rl_education);
        // Menu item 0 of the education menu is the degree asserted below.
        menu(two, "education", 0);
        click(two, R.id.rl_good_at);
        // The intent is kept before `open` peeks it, so the picker's result can be sent back
        // against it.
        Intent opened = shadowOf(two).peekNextStartedActivity();
        ChooseExpertTagActivity tags = open(ChooseExpertTagActivity.class, two);
        RecyclerView list = tags.findViewById(R.id.recycler);
        // The picker loads four tags; picking rows 0 and 2 gives ids 21 and 23 in the saved list
        // below.
        waitFor(() -> list.getChildCount() == 4);
        list.getChildAt(0).findViewById(R.id.tv_add).performClick();
        list.getChildAt(2).findViewById(R.id.tv_add).performClick();
        click(tags, R.id.tv_finish);
        shadowOf(two).receiveResult(opened, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        album(two, R.id.iv_card, "card");
        assertEquals("农业大学", text(two, R.id.tv_organization));
        assertEquals("动物医学", text(two, R.id.tv_major));
        assertEquals("博士", text(two, R.id.tv_education));
        click(two, R.id.btn_apply);
        // Submitting step two finishes it and also closes step one.
        waitFor(two::isFinishing);
        assertEquals("提交成功，请等待审核通过", ShadowToast.getTextOfLatestToast());
        assertTrue(cert.isFinishing());
        JsonObject held = saved(token);
        // State 1 marks a submitted application; the second test checks it stays 0 when nothing is
        // sent.
        assertEquals(1, held.get("state").getAsInt());
        assertEquals("农业大学", held.get("company").getAsString());
        assertEquals("博士", held.get("eduBackground").getAsString());
        assertEquals("[{\"id\":21,\"lableName\":\"宠物行为\"},{\"id\":23,\"lableName\":\"宠物训练\"}]",
                held.getAsJsonArray("list").toString());

        ExpertsCertificationActivity again = fromSettings();
        // The label only shows once the saved state has loaded, hence the wait.
        waitFor(() -> again.findViewById(R.id.tv_state).isShown());
        assertEquals("认证资料已提交，等待审核", text(again, R.id.tv_state));
        click(again, R.id.rl_institution);
        Intent step = shadowOf(again).peekNextStartedActivity();
        // Step three receives the card paths already on the server as extras, not fresh uploads.
        assertEquals(held.get("idcardFrontPath").getAsString(), step.getStringExtra("idcardFrontPath"));
        assertEquals(held.get("idcardBehindPath").getAsString(), step.getStringExtra("idcardBehindPath"));
        QualificationCertificationThreeActivity three = open(QualificationCertificationThreeActivity.class, again);
        // Prefill arrives asynchronously; once the major matches, the other fields are checked.
        waitFor(() -> text(three, R.id.tv_major).equals("动物医学"));
        assertEquals("农业大学", text(three, R.id.tv_organization));
        assertEquals("博士", text(three, R.id.tv_education));
        assertTrue(three.findViewById(R.id.tcl_tag).isShown());
        edit(three, R.id.rl_organization, "宠物医院");
        edit(three, R.id.rl_title, "主任医师");
        assertEquals("主任医师", text(three, R.id.tv_title));
        album(three, R.id.iv_degree, "card");
        album(three, R.id.iv_work, "card");
        click(three, R.id.btn_apply);
        waitFor(three::isFinishing);
        assertTrue(again.isFinishing());
        held = saved(token);
        assertEquals("宠物医院", held.get("company").getAsString());
        assertEquals("主任医师", held.get("position").getAsString());
        // The degree and work proofs are stored as one comma-joined string of two paths.
        assertEquals(2, held.get("photoPath").getAsString().split(",").length);
        // Step three keeps the two tags chosen in step two.
        assertEquals(2, held.getAsJsonArray("list").size());
    }

    /**
     * Step one goes on only with both card sides; step three and the tag picker name what is missing and send
     * nothing; a tag is added once. Below Android M (the app runs from API 19) step two's album opens at once.
     */
    @Test
    public void certificationRefusesMissingParts() throws Exception {
        String token = logIn("13812000002");
        ExpertsCertificationActivity cert = fromSettings();
        // The intent recorded here lets `assertSame` show that the refused click started nothing
        // new.
        Intent last = shadowOf(cert).peekNextStartedActivity();
        click(cert, R.id.rl_school);
        assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());
        assertSame(last, shadowOf(cert).peekNextStartedActivity());
        album(cert, R.id.iv_front, "card");
        album(cert, R.id.iv_behind, "card");
        click(cert, R.id.rl_institution);
        QualificationCertificationThreeActivity three = open(QualificationCertificationThreeActivity.class, cert);
        // Applying with an empty form stops at the first missing field, the organization.
        click(three, R.id.btn_apply);
        assertEquals("请填写所属研究机构/医疗机构", ShadowToast.getTextOfLatestToast());
        // An upload that fails hides the loading and says why.
        goOffline();
        // With the network down, the degree upload must fail.
        Intent degree = choose(three, R.id.iv_degree, "card");
        shadowOf(three).receiveResult(degree, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The wait ends once a different toast replaces the organization warning, which is the
        // failure message.
        waitFor(() -> !"请填写所属研究机构/医疗机构".equals(ShadowToast.getTextOfLatestToast()));
        goOnline();
        // The loading popup shown during the upload is hidden again after the failure.
        assertFalse(shadowOf(three.getApplication()).getLatestPopupWindow().isShowing());

        click(three, R.id.rl_good_at);
        ChooseExpertTagActivity tags = open(ChooseExpertTagActivity.class, three);
        // Finishing with no tag picked is refused and the picker stays open.
        click(tags, R.id.tv_finish);
        assertEquals("请至少选择一个擅长领域", ShadowToast.getTextOfLatestToast());
        assertFalse(tags.isFinishing());
        RecyclerView list = tags.findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() == 4);
        list.getChildAt(1).findViewById(R.id.tv_add).performClick();
        // A second tap on the same row adds nothing; the toast says so and only one chip remains.
        list.getChildAt(1).findViewById(R.id.tv_add).performClick();
        assertEquals("已添加该标签", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewGroup) tags.findViewById(R.id.tcl_tag)).getChildCount());
        // None of the refused actions reached the server, so the state is still 0.
        assertEquals(0, saved(token).get("state").getAsInt());

        // Step one is still open, and with both card sides uploaded the click now opens step two.
        click(cert, R.id.rl_school);
        QualificationCertificationTwoActivity two = open(QualificationCertificationTwoActivity.class, cert);
        int sdk = Build.VERSION.SDK_INT;
        // `SDK_INT` is set to 22, below Android M, through reflection; the finally block restores
        // it even if `choose` throws, so later tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        Intent pick;
        try {
            pick = choose(two, R.id.iv_card, "card");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Below M the album menu item leads straight to the pick intent.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
    }
}
