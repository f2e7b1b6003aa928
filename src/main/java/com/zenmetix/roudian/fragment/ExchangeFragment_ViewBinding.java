/*
 * Binds ExchangeFragment's view fields to views found by id in the given layout. It routes clicks
 * on tv_my_record and tv_tip to onViewClicked and onTipClicked through debouncing listeners. The
 * constructor fills the fields and keeps the two clickable views. unbind may run only once: it
 * clears the fields and detaches both listeners so the views stop referencing the fragment.
 */
package com.zenmetix.roudian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExchangeFragment_ViewBinding implements Unbinder {
  private ExchangeFragment target;

  /**
   * Kept only so unbind can remove the click listener from the tv_my_record view.
   */
  private View view7f0902b2;

  /**
   * Kept only so unbind can remove the click listener from the tv_tip view.
   */
  private View view7f0902e8;

  @UiThread
  public ExchangeFragment_ViewBinding(final ExchangeFragment target, View source) {
    this.target = target;

    View view;
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    // Found as a plain View first because it serves both as a field and as a click target;
    // castView then checks the TextView type.
    view = Utils.findRequiredView(source, R.id.tv_my_record, "field 'tvMyRecord' and method 'onViewClicked'");
    target.tvMyRecord = Utils.castView(view, R.id.tv_my_record, "field 'tvMyRecord'", TextView.class);
    view7f0902b2 = view;
    // DebouncingOnClickListener filters clicks that come in quick succession, so a double tap
    // opens the record screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tvCanNum = Utils.findRequiredViewAsType(source, R.id.tv_can_num, "field 'tvCanNum'", TextView.class);
    target.tvExchangeNum = Utils.findRequiredViewAsType(source, R.id.tv_exchange_num, "field 'tvExchangeNum'", TextView.class);
    // tv_tip has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.tv_tip, "method 'onTipClicked'");
    view7f0902e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTipClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeFragment target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecord = null;
    target.tvMyRecord = null;
    target.toolbar = null;
    target.appBar = null;
    target.recycler = null;
    target.smartRefreshLayout = null;
    target.tvCanNum = null;
    target.tvExchangeNum = null;

    // Listeners are removed because each one holds the fragment as target.
    view7f0902b2.setOnClickListener(null);
    view7f0902b2 = null;
    view7f0902e8.setOnClickListener(null);
    view7f0902e8 = null;
  }
}
