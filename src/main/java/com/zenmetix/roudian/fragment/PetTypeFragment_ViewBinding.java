/*
 * Binds and releases the indexed list view of PetTypeFragment: the constructor finds it in the
 * given root view and stores it in the fragment's field, and unbind clears that field again,
 * failing if it is called a second time.
 */
package com.zenmetix.roudian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;

import me.yokeyword.indexablerv.IndexableLayout;

public class PetTypeFragment_ViewBinding implements Unbinder {
  private PetTypeFragment target;

  @UiThread
  public PetTypeFragment_ViewBinding(PetTypeFragment target, View source) {
    this.target = target;

    // Butter Knife throws here if the id is missing from the layout or the view is not an
    // IndexableLayout.
    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexable_layout, "field 'indexableLayout'", IndexableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetTypeFragment target = this.target;
    // target is set to null below, so a second unbind ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexableLayout = null;
  }
}
