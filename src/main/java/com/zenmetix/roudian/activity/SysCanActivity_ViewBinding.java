/*
 * Binds the back icon, recycler and refresh layout of SysCanActivity into its fields and sends
 * back-icon clicks to the activity's no-argument onViewClicked. The constructor looks up all three
 * views once. unbind clears the fields and the listener, and it may run only once.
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

public class SysCanActivity_ViewBinding implements Unbinder {
  private SysCanActivity target;

  /**
   * The back icon is kept so that unbind can remove its click listener.
   */
  private View view2131296505;

  @UiThread
  public SysCanActivity_ViewBinding(SysCanActivity target) {
    // Looks the views up from the window's decor view, so anything in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysCanActivity_ViewBinding(final SysCanActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    // Views without a click handler are looked up and cast in one step; a layout missing either id
    // makes construction throw.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysCanActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.recycler = null;
    target.smartRefreshLayout = null;

    view2131296505.setOnClickListener(null);
    view2131296505 = null;
  }
}
