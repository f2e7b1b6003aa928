// Stand-in for BasePopup 2.x (razerdp.basepopup.BasePopupWindow), built on a real android.widget.PopupWindow.
// The window covers the whole activity: its background is the dim colour (setBackgroundColor), the content view
// sits in it by the popup gravity, on screen or against the anchor view, and a tap outside the content dismisses
// it unless setOutSideDismiss(false). The back key dismisses it too.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context context;
    private final FrameLayout root;
    private final PopupWindow popupWindow;
    private View contentView;
    private View anchor;
    private int gravity = Gravity.NO_GRAVITY;
    private int offsetX;
    private boolean outSideDismiss = true;
    private boolean blurBackground;
    private boolean pendingShow;
    private PopupWindow.OnDismissListener onDismissListener;

    public BasePopupWindow(Context context) {
        this(context, true);
    }

    /** With createContent false the subclass calls setContentView itself, once its own fields are set. */
    protected BasePopupWindow(Context context, boolean createContent) {
        this.context = context;
        root = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                placeContent(right - left, bottom - top);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                Rect r = new Rect();
                contentView.getHitRect(r);
                if (event.getAction() == MotionEvent.ACTION_UP && outSideDismiss
                        && !r.contains((int) event.getX(), (int) event.getY())) {
                    dismiss();
                }
                return true;
            }
        };
        root.setBackgroundColor(Color.parseColor("#8f000000"));
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(() -> {
            setBlur(false);
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        if (createContent) {
            setContentView(onCreateContentView());
        }
    }

    public abstract View onCreateContentView();

    protected void setContentView(View view) {
        contentView = view;
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(view);
    }

    /** Inflates the layout with the popup's frame as parent, so its own layout_width/height hold. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, root, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) contentView.findViewById(id);
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return context;
    }

    /** Without an anchor: where on screen (centred along each axis not given). With one: which side of the anchor (default below). */
    public BasePopupWindow setPopupGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BasePopupWindow setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
        return this;
    }

    /** The colour laid over the activity behind the content. */
    public BasePopupWindow setBackgroundColor(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    /** Blurs the activity's content while the popup shows (Android 12 and later). */
    public BasePopupWindow setBlurBackgroundEnable(boolean blur) {
        blurBackground = blur;
        return this;
    }

    /** The window resizes for the soft keyboard so that input fields stay visible. */
    public BasePopupWindow setAdjustInputMethod(boolean adjust) {
        popupWindow.setInputMethodMode(adjust ? PopupWindow.INPUT_METHOD_NEEDED : PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        popupWindow.setSoftInputMode(adjust ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public void showPopupWindow() {
        show(null);
    }

    public void showPopupWindow(View anchorView) {
        show(anchorView);
    }

    /** Shows over the activity's decor view; before that view has a window it waits until it is attached. */
    private void show(View anchorView) {
        Activity activity = activity();
        if (isShowing() || activity == null || activity.isFinishing()) {
            return;
        }
        anchor = anchorView;
        final View decor = activity.getWindow().getDecorView();
        pendingShow = true;
        Runnable show = () -> {
            if (pendingShow && !activity.isFinishing()) {
                pendingShow = false;
                setBlur(true);
                popupWindow.showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
            }
        };
        if (decor.getWindowToken() != null) {
            show.run();
        } else {
            decor.post(show);
        }
    }

    public boolean isShowing() {
        return pendingShow || popupWindow.isShowing();
    }

    public void dismiss() {
        pendingShow = false;
        popupWindow.dismiss();
    }

    public void update() {
        popupWindow.update();
    }

    private Activity activity() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return (Activity) c;
    }

    private void setBlur(boolean on) {
        Activity activity = activity();
        // The library blurs a snapshot of the activity on older Android versions too; this stub
        // blurs nothing below Android 12.
        if (blurBackground && activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity.findViewById(android.R.id.content)
                    .setRenderEffect(on ? RenderEffect.createBlurEffect(20, 20, Shader.TileMode.CLAMP) : null);
        }
    }

    private void placeContent(int width, int height) {
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();
        int x;
        int y;
        if (anchor == null) {
            Rect out = new Rect();
            int g = gravity;
            g |= (g & Gravity.HORIZONTAL_GRAVITY_MASK) == 0 ? Gravity.CENTER_HORIZONTAL : 0;
            g |= (g & Gravity.VERTICAL_GRAVITY_MASK) == 0 ? Gravity.CENTER_VERTICAL : 0;
            Gravity.apply(g, w, h, new Rect(0, 0, width, height), out);
            x = out.left;
            y = out.top;
        } else {
            int[] a = new int[2];
            int[] r = new int[2];
            anchor.getLocationOnScreen(a);
            root.getLocationOnScreen(r);
            int ax = a[0] - r[0];
            int ay = a[1] - r[1];
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT: x = ax - w; break;
                case Gravity.RIGHT: x = ax + anchor.getWidth(); break;
                case Gravity.CENTER_HORIZONTAL: x = ax + (anchor.getWidth() - w) / 2; break;
                default: x = ax;
            }
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP: y = ay - h; break;
                case Gravity.CENTER_VERTICAL: y = ay + (anchor.getHeight() - h) / 2; break;
                default: y = ay + anchor.getHeight();
            }
        }
        x = Math.max(0, Math.min(x + offsetX, width - w));
        y = Math.max(0, Math.min(y, height - h));
        contentView.layout(x, y, x + w, y + h);
    }

    /**
     * The library's listener also has onBeforeDismiss, whose false return keeps the popup open;
     * this stub has no such hook.
     */
    public static abstract class OnDismissListener implements PopupWindow.OnDismissListener {
    }
}
