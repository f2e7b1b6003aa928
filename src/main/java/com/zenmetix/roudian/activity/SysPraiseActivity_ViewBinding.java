/*
 * Connects SysPraiseActivity's back button, RecyclerView and SmartRefreshLayout fields to views
 * found by id, and routes back-button taps to onViewClicked. unbind nulls those fields, detaches
 * the listener, and can run only once. A required lookup throws when its view is missing or not of
 * the expected type. The back view is held separately so unbind can still reach it.
 */
package com.zenmetix.roudian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SysPraiseActivity_ViewBinding implements Unbinder {
  private SysPraiseActivity target;

  private View ivBackView;

  @UiThread
  public SysPraiseActivity_ViewBinding(SysPraiseActivity target) {
    // Searches from the window's decor view, so the content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysPraiseActivity_ViewBinding(final SysPraiseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debouncing drops taps that come before the listener re-enables, so finish is not triggered
    // repeatedly.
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
    SysPraiseActivity target = this.target;
    // target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.recycler = null;
    target.smartRefreshLayout = null;

    // Detaching the listener releases its captured reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
