/*
 * Connects `WriteMomentActivity`'s annotated view fields to the views with matching ids and sends
 * clicks on the cancel and publish views to `onViewClicked`. `unbind` reverses this by clearing
 * the fields and removing both click listeners.
 */
package com.zenmetix.roudian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;

public class WriteMomentActivity_ViewBinding implements Unbinder {
  private WriteMomentActivity target;

  /**
   * The two clickable views are kept here so `unbind` can remove their listeners after the
   * activity's fields are cleared.
   */
  private View view2131296508;

  private View view2131296970;

  @UiThread
  public WriteMomentActivity_ViewBinding(WriteMomentActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteMomentActivity_ViewBinding(final WriteMomentActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws with this description if the id is missing from the layout, so
    // binding fails at once rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    view2131296508 = view;
    // `DebouncingOnClickListener` drops rapid repeat clicks, which keeps a double tap from
    // publishing twice.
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
    target.recyclerTag = Utils.findRequiredViewAsType(source, R.id.recycler_tag, "field 'recyclerTag'", RecyclerView.class);
    target.recyclerPet = Utils.findRequiredViewAsType(source, R.id.recycler_pet, "field 'recyclerPet'", RecyclerView.class);
    target.llPets = Utils.findRequiredViewAsType(source, R.id.ll_pets, "field 'llPets'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteMomentActivity target = this.target;
    // Calling `unbind` a second time throws, because `target` is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCancel = null;
    target.tvPublish = null;
    target.etContent = null;
    target.recycler = null;
    target.recyclerTag = null;
    target.recyclerPet = null;
    target.llPets = null;

    view2131296508.setOnClickListener(null);
    view2131296508 = null;
    view2131296970.setOnClickListener(null);
    view2131296970 = null;
  }
}
