/*
 * Binds PartakeDiscussActivity's four view fields under a root view and sends clicks on the cancel
 * icon and the publish text to onViewClicked, which switches on the view id. The two clickable
 * views are also kept here so unbind can detach their listeners. unbind nulls the activity's
 * fields and throws if called a second time.
 */
package com.zenmetix.roudian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;

public class PartakeDiscussActivity_ViewBinding implements Unbinder {
  private PartakeDiscussActivity target;

  private View view2131296508;

  private View view2131296970;

  @UiThread
  public PartakeDiscussActivity_ViewBinding(PartakeDiscussActivity target) {
    // Uses the decor view as the search root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartakeDiscussActivity_ViewBinding(final PartakeDiscussActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    view2131296508 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap on cancel shows the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    view2131296970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartakeDiscussActivity target = this.target;
    // target is nulled below, so a repeat unbind throws here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCancel = null;
    target.tvPublish = null;
    target.etContent = null;
    target.recycler = null;

    // Uses this class's own references because the activity's fields were already cleared above.
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
    view2131296970.setOnClickListener(null);
    view2131296970 = null;
  }
}
