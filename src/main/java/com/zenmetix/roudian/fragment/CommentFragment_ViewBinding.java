/*
 * Fills CommentFragment's view fields from a source view and sends clicks on two of those views to
 * the fragment's onViewClicked. The constructor looks up each required view by id through
 * butterknife's Utils, which throws if a view is missing or has the wrong type, and keeps both
 * clicked views in fields. unbind undoes all of this: it nulls the fragment's fields and removes
 * both click listeners, and it may run only once per binding.
 */
package com.zenmetix.roudian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private CommentFragment target;

  /**
   * The send view, kept only so unbind can detach its listener.
   */
  private View view2131296983;

  /**
   * The sort container, kept for the same reason as the send view.
   */
  private View view2131296624;

  @UiThread
  public CommentFragment_ViewBinding(final CommentFragment target, View source) {
    this.target = target;

    View view;
    target.tvAllComments = Utils.findRequiredViewAsType(source, R.id.tv_all_comments, "field 'tvAllComments'", TextView.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    // tv_send is looked up once and serves as both the tvSend field and a click source, so the
    // failure description names both uses.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131296983 = view;
    // Both listeners call the same onViewClicked, so the fragment must tell the clicks apart by
    // the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.llSendComment = Utils.findRequiredViewAsType(source, R.id.ll_send_comment, "field 'llSendComment'", LinearLayout.class);
    // ll_sort has no field on the fragment; only its listener is bound, so it is found without a
    // cast.
    view = Utils.findRequiredView(source, R.id.ll_sort, "method 'onViewClicked'");
    view2131296624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentFragment target = this.target;
    // A second unbind throws here instead of working on fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below so that any later call is caught by the check above.
    this.target = null;

    target.tvAllComments = null;
    target.tvSort = null;
    target.recycler = null;
    target.etComment = null;
    target.tvSend = null;
    target.ivSort = null;
    target.smartRefreshLayout = null;
    target.rlRoot = null;
    target.llSendComment = null;

    // Removing the listeners drops the views' references to the fragment held through the
    // anonymous listeners.
    view2131296983.setOnClickListener(null);
    view2131296983 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
  }
}
