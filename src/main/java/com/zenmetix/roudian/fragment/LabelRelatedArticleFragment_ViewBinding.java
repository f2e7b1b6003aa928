/*
 * Binds the fragment's view fields by id from the given layout, and connects the ll_sort row's
 * click to onViewClicked through a debouncing listener. unbind nulls those fields and removes the
 * click listener. A second unbind throws IllegalStateException, because the first one clears
 * target.
 */
package com.zenmetix.roudian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LabelRelatedArticleFragment_ViewBinding implements Unbinder {
  private LabelRelatedArticleFragment target;

  /**
   * Keeps the clickable view so unbind can remove its listener.
   */
  private View view7f090170;

  @UiThread
  public LabelRelatedArticleFragment_ViewBinding(final LabelRelatedArticleFragment target,
      View source) {
    this.target = target;

    View view;
    // The required lookups fail here when a view is absent or of another type, rather than leaving
    // a field null.
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'onViewClicked'");
    target.llSort = Utils.castView(view, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    view7f090170 = view;
    // DebouncingOnClickListener runs doClick, which forwards each accepted tap to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelRelatedArticleFragment target = this.target;
    // target is nulled right after this check, so any repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSort = null;
    target.ivSort = null;
    target.llSort = null;
    target.recycler = null;
    target.smartRefreshLayout = null;

    // Removing the listener drops its reference to the fragment.
    view7f090170.setOnClickListener(null);
    view7f090170 = null;
  }
}
