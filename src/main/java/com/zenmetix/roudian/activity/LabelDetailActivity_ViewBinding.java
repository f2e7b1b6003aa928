/*
 * Links LabelDetailActivity's annotated fields and click handlers to the views in its layout. The
 * constructor finds each required view by id, casts it to the field's type and assigns it to the
 * activity. For the back arrow, the sort row and the release button, it also keeps the view and
 * attaches a click listener that forwards to onViewClicked or release. unbind reverses this: it
 * nulls the activity's view fields, removes the three listeners and drops the kept views. A second
 * call to unbind throws because target has already been cleared.
 */
package com.zenmetix.roudian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LabelDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind.
   */
  private LabelDetailActivity target;

  /**
   * The back-arrow view, kept so that unbind can remove its listener.
   */
  private View view2131296505;

  /**
   * The sort-row view, kept so that unbind can remove its listener.
   */
  private View view2131296624;

  /**
   * The release-button view, kept so that unbind can remove its listener.
   */
  private View view2131296331;

  @UiThread
  public LabelDetailActivity_ViewBinding(LabelDetailActivity target) {
    // Uses the window's decor view as the root for every lookup, so any view in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelDetailActivity_ViewBinding(final LabelDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view is not of the requested type; the
    // message names the field.
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.psiPic = Utils.findRequiredViewAsType(source, R.id.psi_pic, "field 'psiPic'", PorterShapeImageView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.viewBackground = Utils.findRequiredView(source, R.id.view_background, "field 'viewBackground'");
    // Found as a plain View first, so the same object can be cast for the field, kept for unbind
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296505 = view;
    // Repeated rapid clicks are filtered before the tap reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvLabelName = Utils.findRequiredViewAsType(source, R.id.tv_label_name, "field 'tvLabelName'", TextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.tvHotValue = Utils.findRequiredViewAsType(source, R.id.tv_hot_value, "field 'tvHotValue'", TextView.class);
    target.tvLabelNameTop = Utils.findRequiredViewAsType(source, R.id.tv_label_name_top, "field 'tvLabelNameTop'", TextView.class);
    target.tvHotValueTop = Utils.findRequiredViewAsType(source, R.id.tv_hot_value_top, "field 'tvHotValueTop'", TextView.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    // The sort row shares onViewClicked with the back arrow; that method tells them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'onViewClicked'");
    target.llSort = Utils.castView(view, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    view2131296624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The release button has no field in the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.btn_release, "method 'release'");
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.release();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelDetailActivity target = this.target;
    // A second unbind finds target null and fails here rather than clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.psiPic = null;
    target.llInfo = null;
    target.viewBackground = null;
    target.ivBack = null;
    target.toolbar = null;
    target.magicIndicator = null;
    target.appBar = null;
    target.pager = null;
    target.collapsingToolbarLayout = null;
    target.llTop = null;
    target.tvLabelName = null;
    target.tvIntroduction = null;
    target.tvHotValue = null;
    target.tvLabelNameTop = null;
    target.tvHotValueTop = null;
    target.tvSort = null;
    target.ivSort = null;
    target.llSort = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listener classes.
    view2131296505.setOnClickListener(null);
    view2131296505 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
  }
}
