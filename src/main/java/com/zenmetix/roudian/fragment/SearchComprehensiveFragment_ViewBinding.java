/*
 * Binds the five views of SearchComprehensiveFragment by id from the inflated layout and clears
 * them again. The constructor assigns each view to the matching target field, and unbind sets
 * those fields to null. unbind works once; a second call throws IllegalStateException.
 */
package com.zenmetix.roudian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchComprehensiveFragment_ViewBinding implements Unbinder {
  private SearchComprehensiveFragment target;

  @UiThread
  public SearchComprehensiveFragment_ViewBinding(SearchComprehensiveFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has another view type, and its error
    // message names the quoted field.
    target.recyclerUser = Utils.findRequiredViewAsType(source, R.id.recycler_user, "field 'recyclerUser'", RecyclerView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tvRelatedNum = Utils.findRequiredViewAsType(source, R.id.tv_related_num, "field 'tvRelatedNum'", TextView.class);
    target.llRelatedUser = Utils.findRequiredViewAsType(source, R.id.ll_related_user, "field 'llRelatedUser'", LinearLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchComprehensiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, which is how a repeated
    // unbind is detected.
    this.target = null;

    target.recyclerUser = null;
    target.recycler = null;
    target.tvRelatedNum = null;
    target.llRelatedUser = null;
    target.smartRefreshLayout = null;
  }
}
