/*
 * Binds the views of a browsing-history screen into a BrowsingHistoryFragment's fields and sends
 * taps on the delete text to its onViewClicked method. The constructor looks up each required view
 * under the given root and assigns it. unbind reverses this by nulling every field and detaching
 * the click listener, and it can succeed only once per binding.
 */
package com.zenmetix.roudian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BrowsingHistoryFragment_ViewBinding implements Unbinder {
  private BrowsingHistoryFragment target;

  /**
   * Holds the delete view so unbind can remove its click listener after the fragment's fields are
   * cleared.
   */
  private View view2131296892;

  @UiThread
  public BrowsingHistoryFragment_ViewBinding(final BrowsingHistoryFragment target, View source) {
    this.target = target;

    View view;
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.cbAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_del, "field 'tvDel' and method 'onViewClicked'");
    target.tvDel = Utils.castView(view, R.id.tv_del, "field 'tvDel'", TextView.class);
    view2131296892 = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on the main
    // thread, so a burst of taps does not call onViewClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowsingHistoryFragment target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.smartRefreshLayout = null;
    target.cbAll = null;
    target.tvDel = null;
    target.rlOperation = null;

    view2131296892.setOnClickListener(null);
    view2131296892 = null;
  }
}
