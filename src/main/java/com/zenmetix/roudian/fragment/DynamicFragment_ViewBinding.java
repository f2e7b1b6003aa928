/*
 * Binds the four views of DynamicFragment to its fields by id and clears them again on unbind. The
 * constructor runs on the UI thread with the inflated layout as source, and if a required view is
 * absent, findRequiredViewAsType fails.
 */
package com.zenmetix.roudian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DynamicFragment_ViewBinding implements Unbinder {
  private DynamicFragment target;

  @UiThread
  public DynamicFragment_ViewBinding(DynamicFragment target, View source) {
    this.target = target;

    target.recyclerPet = Utils.findRequiredViewAsType(source, R.id.recycler_pet, "field 'recyclerPet'", RecyclerView.class);
    target.tvDynamicTitle = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_title, "field 'tvDynamicTitle'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicFragment target = this.target;
    // A second unbind throws, because the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerPet = null;
    target.tvDynamicTitle = null;
    target.recycler = null;
    target.smartRefreshLayout = null;
  }
}
