/*
 * Drives the app's log-in flow end to end under Robolectric and reports what a user would see. The
 * launcher is built first, and the intent it starts is turned into LoginActivity. The test then
 * fills a phone number, asks for a code, waits via waitFor until the code field is filled, and
 * logs in. Finally it builds MainActivity from the intent log-in started. Screen text is gathered
 * by walking the decor view tree, and the screenshot draws that tree into a bitmap, which needs
 * the native graphics mode and the fixed 360x640dp xhdpi screen set on the class.
 */
package com.zenmetix.roudian;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmetix.roudian.activity.LoginActivity;
import com.zenmetix.roudian.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the host's part only. Starts the backend stand-in and the
 * launcher, logs in with a phone number, prints the main screen's text and writes
 * target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Built with no intent, so it acts on whatever log-in state AppTestBase leaves, and its
        // next started intent becomes the one LoginActivity runs with.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        System.out.println("log-in screen: " + text(login.getWindow().getDecorView()));
        ((EditText) login.findViewById(R.id.et_phone)).setText(System.getProperty("phone", "13900000000"));
        login.findViewById(R.id.tv_get_code).performClick();
        EditText code = login.findViewById(R.id.et_code);
        // The code request completes later, so log-in is only pressed once a code has been filled
        // into et_code.
        waitFor(() -> code.length() > 0);
        login.findViewById(R.id.btn_login).performClick();
        // Waiting for log-in to finish ensures its next started intent exists before it is read
        // from the shadow below.
        waitFor(login::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // Runs the main looper's pending tasks so work the main screen posted during setup is done
        // before its text is read and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("main screen: " + text(main.getWindow().getDecorView()));
        screenshot(main, "target/start.png");
    }

    /**
     * Depth-first concatenation of the text of every non-empty TextView, each followed by " | ",
     * so EditTexts and Buttons count too. A view that is not VISIBLE drops its whole subtree; for
     * example, children "A", an empty TextView and "B" give "A | B | ".
     */
    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof ViewGroup) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
            return text.toString();
        }
        return view instanceof TextView && ((TextView) view).length() > 0 ? ((TextView) view).getText() + " | " : "";
    }

    /**
     * Draws the decor view at its laid-out size, so a width or height of 0 makes createBitmap
     * throw. PNG is lossless, so the quality 100 has no effect. The path is relative to the
     * working directory, so the target folder must already exist.
     */
    private static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
