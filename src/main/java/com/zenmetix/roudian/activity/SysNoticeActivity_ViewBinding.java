/*
 * Connects SysNoticeActivity's back button, RecyclerView and SmartRefreshLayout fields to views
 * found by id, and sends back-button clicks to onViewClicked. unbind nulls those fields and
 * removes the click listener. Each required lookup throws if its view is absent or has another
 * type. The back view is kept separately because unbind needs it after the target's fields are
 * cleared.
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

public class SysNoticeActivity_ViewBinding implements Unbinder {
  private SysNoticeActivity target;

  private View ivBackView;

  @UiThread
  public SysNoticeActivity_ViewBinding(SysNoticeActivity target) {
    // The decor view is the search root, so the content views must already be attached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysNoticeActivity_ViewBinding(final SysNoticeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debounced, so repeated taps before it re-enables reach onViewClicked only once.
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
    SysNoticeActivity target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.recycler = null;
    target.smartRefreshLayout = null;

    // Removes the listener that holds a reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
