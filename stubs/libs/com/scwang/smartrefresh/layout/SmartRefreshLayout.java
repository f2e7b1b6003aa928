// Stand-in for SmartRefreshLayout 1.x (scwang90): a layout around one content view (its first child) that
// turns a pull down at the top into onRefresh and a pull up at the end into onLoadMore. A text header and
// footer show the state (refreshing, loading, "没有更多数据了" after finishLoadMoreWithNoMoreData).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    /** How far the content is pulled: > 0 shows the header above it, < 0 the footer below it. */
    private int mOffset;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mPull;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = stateView(context);
        mFooter = stateView(context);
        addView(mHeader);
        addView(mFooter);
        setOffset(0);
    }

    private static TextView stateView(Context context) {
        TextView view = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(14);
        view.setTextColor(Color.GRAY);
        return view;
    }

    /** The content is the first child that is not the header or footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    /** The view whose scroll position decides whether a pull is at the top or at the end. */
    private static View scrollTarget(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View target = scrollTarget(group.getChildAt(i));
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int w = getPaddingLeft() + getPaddingRight();
        int h = getPaddingTop() + getPaddingBottom();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            w += content.getMeasuredWidth();
            h += content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
        int inner = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.measure(inner, free);
        mFooter.measure(inner, free);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        View content = content();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        int bottom = getMeasuredHeight() - getPaddingBottom() + mOffset;
        mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mFooter.getMeasuredHeight());
    }

    private void setOffset(int offset) {
        mOffset = offset;
        mHeader.setText(mRefreshing ? "正在刷新..." : offset >= mHeader.getMeasuredHeight() && offset > 0 ? "释放立即刷新" : "下拉可以刷新");
        mFooter.setText(mNoMoreData ? "没有更多数据了" : mLoading ? "正在加载..."
                : -offset >= mFooter.getMeasuredHeight() && offset < 0 ? "释放立即加载" : "上拉加载更多");
        requestLayout();
    }

    /** Which way a drag of dy may pull, given the state and whether the content can still scroll that way. */
    private int pullFor(float dy) {
        View content = content();
        if (content == null || mRefreshing || mLoading || Math.abs(dy) <= mTouchSlop) {
            return 0;
        }
        View target = scrollTarget(content);
        if (target == null) {
            target = content;
        }
        if (dy > 0 && mEnableRefresh && mRefreshListener != null && !target.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < 0 && mEnableLoadMore && mLoadMoreListener != null && !target.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0) {
            startPull(ev);
        }
        return mPull != 0;
    }

    /** Decides whether this move starts a pull; a pull measures its distance from here. */
    private void startPull(MotionEvent ev) {
        mPull = pullFor(ev.getY() - mDownY);
        if (mPull != 0) {
            mDownY = ev.getY();
        }
    }

    /**
     * Passed on to the parent only: the content asks this whenever it scrolls, and a pull must still start
     * once it can't scroll any further.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0) {
                    startPull(ev);
                }
                if (mPull != 0) {
                    int dy = (int) ((ev.getY() - mDownY) / 2);
                    setOffset(mPull > 0 ? Math.max(dy, 0) : Math.min(dy, 0));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && mPull > 0 && mOffset >= mHeader.getMeasuredHeight()) {
                    mRefreshing = true;
                    setOffset(mHeader.getMeasuredHeight());
                    mRefreshListener.onRefresh(this);
                } else if (up && mPull < 0 && -mOffset >= mFooter.getMeasuredHeight() && !mNoMoreData) {
                    mLoading = true;
                    setOffset(-mFooter.getMeasuredHeight());
                    mLoadMoreListener.onLoadMore(this);
                } else if (!mRefreshing && !mLoading) {
                    setOffset(0);
                }
                mPull = 0;
                return true;
            default:
                return true;
        }
    }

    /** Ends a refresh; as in 1.x this also clears the no-more-data state. */
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        mNoMoreData = false;
        setOffset(0);
        return this;
    }

    public RefreshLayout finishLoadMore() {
        mLoading = false;
        setOffset(0);
        return this;
    }

    /** Ends loading; later pulls up only show "没有更多数据了" until the next refresh. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        setOffset(0);
        return this;
    }

    /** Sets or clears the no-more-data state, as for a new list. */
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /** Registers the refresh listener only, even when it is also an OnLoadMoreListener. */
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }
}
