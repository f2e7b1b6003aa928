/*
 * Wires QuestionTipPopup's close icon to its onViewClicked handler and can undo that wiring once.
 */
package com.zenmetix.roudian.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;

public class QuestionTipPopup_ViewBinding implements Unbinder {
  private QuestionTipPopup target;

  private View ivCancel;

  @UiThread
  public QuestionTipPopup_ViewBinding(final QuestionTipPopup target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if iv_cancel is missing; the text describes the binding for that
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
    ivCancel = view;
    // The debouncing listener drops repeat clicks that arrive before the first is handled, so one
    // tap closes the popup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call throws, because the first has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivCancel.setOnClickListener(null);
    ivCancel = null;
  }
}
