/*
 * Connects ChooseTagActivity's @BindView fields to views in a layout through Butter Knife, and
 * routes clicks on back, finish and apply to onViewClicked through DebouncingOnClickListener. The
 * one-argument constructor binds against the activity window's decor view. The three clickable
 * views are kept in fields so that unbind can remove their listeners after nulling the activity's
 * view fields. Binding must happen before the activity uses any of these fields.
 */
package com.zenmetix.roudian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.widgets.ClearEditText;
import com.zenmetix.roudian.widgets.tagview.TagContainerLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChooseTagActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ChooseTagActivity target;

  private View ibBackView;

  private View tvFinishView;

  private View tvApplyView;

  @UiThread
  public ChooseTagActivity_ViewBinding(ChooseTagActivity target) {
    // Binds against the whole window content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTagActivity_ViewBinding(final ChooseTagActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type; the
    // quoted string names the field in that error.
    target.tclTag = Utils.findRequiredViewAsType(source, R.id.tcl_tag, "field 'tclTag'", TagContainerLayout.class);
    // The view is looked up once and then cast, so the same instance gets both the field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onViewClicked'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'llTags'", LinearLayout.class);
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'llLabel'", LinearLayout.class);
    target.recyclerTag = Utils.findRequiredViewAsType(source, R.id.recycler_tag, "field 'recyclerTag'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerLeft = Utils.findRequiredViewAsType(source, R.id.recycler_left, "field 'recyclerLeft'", RecyclerView.class);
    target.recyclerRight = Utils.findRequiredViewAsType(source, R.id.recycler_right, "field 'recyclerRight'", RecyclerView.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    // tv_apply has no field on the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.tv_apply, "method 'onViewClicked'");
    tvApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTagActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tclTag = null;
    target.ibBack = null;
    target.etSearch = null;
    target.tvFinish = null;
    target.llTags = null;
    target.llLabel = null;
    target.recyclerTag = null;
    target.smartRefreshLayout = null;
    target.recyclerLeft = null;
    target.recyclerRight = null;
    target.tvCategoryName = null;
    target.ivLogo = null;

    // Removing the listeners drops their references to the activity.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    tvApplyView.setOnClickListener(null);
    tvApplyView = null;
  }
}
