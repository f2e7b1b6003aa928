// Stand-in for ImmersionBar (com.gyf.immersionbar): collects the status-bar settings the app calls and init()
// applies them to the window: the status bar is drawn by the app (transparent unless a colour is set), the
// layout extends under it, dark icons via SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, and fitsSystemWindows on the first
// child of the content view keeps that child below the status bar.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private final Window window;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private boolean fits;

    private ImmersionBar(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, activity.getWindow());
    }

    public static ImmersionBar with(Fragment fragment) {
        return with(fragment.getActivity());
    }

    /** Applies to the dialog's own window once the dialog exists. */
    public static ImmersionBar with(DialogFragment fragment) {
        Activity activity = fragment.getActivity();
        return fragment.getDialog() == null ? with(activity) : new ImmersionBar(activity, fragment.getDialog().getWindow());
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    public void init() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
        ViewGroup content = decor.findViewById(android.R.id.content);
        View child = content == null ? null : content.getChildAt(0);
        if (child != null) {
            if (child.getFitsSystemWindows() && !fits) {
                // the padding came from the status-bar insets: drop it with the flag
                child.setPadding(0, 0, 0, 0);
            }
            child.setFitsSystemWindows(fits);
            child.requestApplyInsets();
        }
    }
}
