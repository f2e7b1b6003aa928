// Stand-in for MagicIndicator (hackware1993): a rounded line under the selected title that slides between
// titles as the pager scrolls. MODE_EXACTLY draws it lineWidth wide; otherwise it is as wide as the title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMode;
    private List<Integer> mColors;
    private float mLineWidth;
    private float mLineHeight;
    private float mRoundRadius;
    private float mYOffset;
    private ViewGroup mTitles;
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * density;
        mLineHeight = 3 * density;
    }

    @Override
    public void setTitleContainer(ViewGroup titleContainer) {
        mTitles = titleContainer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mTitles == null ? 0 : mTitles.getChildCount();
        if (mPosition < 0 || mPosition >= count) {
            return;
        }
        View current = mTitles.getChildAt(mPosition);
        View next = mTitles.getChildAt(Math.min(mPosition + 1, count - 1));
        float from = (current.getLeft() + current.getRight()) / 2f;
        float to = (next.getLeft() + next.getRight()) / 2f;
        float center = from + (to - from) * mPositionOffset;
        // The library's MODE_WRAP_CONTENT sizes the line to the title's text; this stub gives
        // every mode but MODE_EXACTLY the whole title's width.
        float width = mMode == MODE_EXACTLY ? mLineWidth
                : current.getWidth() + (next.getWidth() - current.getWidth()) * mPositionOffset;
        float bottom = getHeight() - mYOffset;
        mRect.set(center - width / 2, bottom - mLineHeight, center + width / 2, bottom);
        if (mColors != null && !mColors.isEmpty()) {
            // The library blends the current and next colour by the scroll offset; this stub
            // switches colour only when the position changes.
            mPaint.setColor(mColors.get(mPosition % mColors.size()));
        }
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }
}
