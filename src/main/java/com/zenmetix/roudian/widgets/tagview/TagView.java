/*
 * One tag chip: a single-line pill-shaped label that reports taps, long presses and taps on an
 * optional cross to a listener, along with its index in the parent. onTouchEvent records where
 * each press began, and onClick uses that x to decide whether the cross or the label was hit. The
 * cross is not a child view. It is two lines drawn in onDraw inside the extra right padding.
 */
package com.zenmetix.roudian.widgets.tagview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenmetix.roudian.util.DisplayUtils;

/**
 * One rounded tag of a TagContainerLayout, optionally with a cross at its end.
 */
@SuppressLint("ViewConstructor")
public class TagView extends AppCompatTextView implements View.OnClickListener, View.OnLongClickListener {

    private final boolean crossEnabled;
    private final int crossSize;
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private OnTagClickListener listener;

    TagView(Context context, String text, boolean crossEnabled, int textColor, int backgroundColor) {
        super(context);
        this.crossEnabled = crossEnabled;
        setText(text);
        setTextColor(textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setSingleLine();
        int h = DisplayUtils.dp2px(context, 12);
        int v = DisplayUtils.dp2px(context, 5);
        crossSize = crossEnabled ? DisplayUtils.dp2px(context, 8) : 0;
        // With the cross, the right padding is h + crossSize + v. For h = 12, crossSize = 8 and v
        // = 5 pixels that is 25: room for the cross plus a gap on each side.
        setPadding(h, v, crossEnabled ? h + crossSize + v : h, v);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(backgroundColor);
        bg.setCornerRadius(DisplayUtils.dp2px(context, 100));
        setBackground(bg);
        crossPaint.setColor(textColor);
        crossPaint.setStrokeWidth(DisplayUtils.dp2px(context, 1.5f));
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    private int position() {
        // Position is the current index in the parent, so the chip must be attached. The index
        // changes when earlier chips are removed.
        return ((ViewGroup) getParent()).indexOfChild(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (crossEnabled) {
            // right works out to width - paddingRight + crossSize + v = width - h. With the
            // numbers above, the cross spans width - 20 to width - 12, leaving 5 between the text
            // area and the cross.
            float right = getWidth() - getPaddingRight() + crossSize + getPaddingTop();
            float left = right - crossSize;
            float top = (getHeight() - crossSize) / 2f;
            canvas.drawLine(left, top, right, top + crossSize, crossPaint);
            canvas.drawLine(left, top + crossSize, right, top, crossPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // The whole right padding, not just the drawn cross, is the cross's hit area. downX comes
        // from the most recent ACTION_DOWN.
        if (crossEnabled && downX >= getWidth() - getPaddingRight()) {
            listener.onTagCrossClick(position());
        } else {
            listener.onTagClick(position(), getText().toString());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onTagLongClick(position(), getText().toString());
        }
        // With no listener this returns false, so the long press is not consumed.
        return listener != null;
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }
}
