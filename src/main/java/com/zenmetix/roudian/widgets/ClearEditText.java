/*
 * Text field that keeps a clear icon in the right compound-drawable slot only while it has focus
 * and holds text, and empties itself when that icon is tapped. The constructor sets the icon
 * aside. updateIcon runs after every text change and focus change, and puts the icon in or takes
 * it out while leaving the other three drawables untouched.
 */
package com.zenmetix.roudian.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenmetix.roudian.R;

/**
 * EditText with a clear icon at its end, shown while it has focus and text. Tapping the icon
 * empties the field. The icon is the drawableRight given in XML, or a default cross.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = AppCompatResources.getDrawable(context, R.drawable.abc_ic_clear_material);
        }
        // setCompoundDrawables draws with whatever bounds the drawable already has, so the bounds
        // are set once here and reused on every later update.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(this);
        updateIcon();
    }

    private void updateIcon() {
        Drawable[] d = getCompoundDrawables();
        // In the constructor the view has no focus yet, so even a drawableRight given in XML
        // starts out hidden.
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the icon's width, so an up-touch anywhere in that strip at
        // the right edge counts as a tap on the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // Clearing fires onTextChanged, which hides the icon again. Returning true keeps this
            // up event from the base handling.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateIcon();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
