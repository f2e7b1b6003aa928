/*
 * Lays out tag chips left to right, a spacing gap apart, and starts a new row when the next chip
 * would pass the content width. setTags rebuilds every child from the strings and gives each one
 * the container's style and the current click listener. setOnTagClickListener also updates chips
 * already present, so the two calls can come in either order. onMeasure and onLayout walk the
 * children with the same wrap rule: the first sizes the container and the second places the chips.
 */
package com.zenmetix.roudian.widgets.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.util.DisplayUtils;

import java.util.List;

/**
 * Shows a list of strings as TagViews in rows that wrap at the layout's width.
 * XML: app:enable_cross, app:tag_text_color, app:tag_background_color.
 */
public class TagContainerLayout extends ViewGroup {

    private final boolean enableCross;
    private final int tagTextColor;
    private final int tagBackgroundColor;
    private final int spacing;
    private TagView.OnTagClickListener onTagClickListener;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagContainerLayout);
        enableCross = a.getBoolean(R.styleable.TagContainerLayout_enable_cross, false);
        tagTextColor = a.getColor(R.styleable.TagContainerLayout_tag_text_color, 0xFF494949);
        tagBackgroundColor = a.getColor(R.styleable.TagContainerLayout_tag_background_color, 0xFFF2F2F2);
        a.recycle();
        spacing = DisplayUtils.dp2px(context, 8);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        for (String tag : tags) {
            TagView tagView = new TagView(getContext(), tag, enableCross, tagTextColor, tagBackgroundColor);
            tagView.setOnTagClickListener(onTagClickListener);
            addView(tagView);
        }
    }

    /**
     * A TagView looks up its position when it is clicked, so removing one tag shifts the positions
     * reported by the tags after it.
     */
    public void removeTag(int position) {
        removeViewAt(position);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        onTagClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setOnTagClickListener(listener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the width is unconstrained the limit is Integer.MAX_VALUE, so every chip stays on
        // one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test leaves a chip wider than the row alone on its row rather than
            // wrapping before it. Example with maxWidth 300, spacing 8 and widths 100, 150, 60: x
            // becomes 108, then 266, and 266 + 60 > 300 wraps the third chip to x = 0 on a new
            // row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            // usedWidth is taken before the gap is added, so a row's trailing gap is not counted
            // in the measured width.
            usedWidth = Math.max(usedWidth, x);
            x += spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxX = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // Same wrap rule as onMeasure, counted from the left padding, so chips land on the
            // rows that were measured for them.
            if (x > getPaddingLeft() && x + w > maxX) {
                y += rowHeight + spacing;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
