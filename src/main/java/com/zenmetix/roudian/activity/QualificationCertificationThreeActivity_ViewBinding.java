/*
 * Connects the views of QualificationCertificationThreeActivity's layout to that activity's
 * fields, and sends clicks on nine of them to its onViewClicked method. The constructor looks up
 * each view under a root view and stores it in the target's field. For each clickable view it also
 * keeps its own reference in one of the view fields, so that unbind can later detach the listener.
 * unbind may be called only once; after it, the target's bound fields and this object's view
 * references are all null.
 */
package com.zenmetix.roudian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.widgets.tagview.TagContainerLayout;

public class QualificationCertificationThreeActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound fields; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private QualificationCertificationThreeActivity target;

  /**
   * Each view field holds one clickable view whose listener the constructor installed. unbind
   * needs these references because it clears the target's own fields before removing the
   * listeners.
   */
  private View view2131296505;

  private View view2131296735;

  private View view2131296742;

  private View view2131296728;

  private View view2131296750;

  private View view2131296732;

  private View view2131296514;

  private View view2131296559;

  private View view2131296322;

  @UiThread
  public QualificationCertificationThreeActivity_ViewBinding(
      QualificationCertificationThreeActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set; otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QualificationCertificationThreeActivity_ViewBinding(
      final QualificationCertificationThreeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, if the id is
    // absent under source, and castView fails if the view is not an ImageView. A layout change
    // therefore breaks binding at construction rather than at first use.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296505 = view;
    // DebouncingOnClickListener forwards to doClick but drops a click that arrives while an
    // earlier one is still pending, so a quick double tap reaches onViewClicked once. Every
    // clickable view gets its own listener, yet all call the same target method, which must tell
    // them apart by the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views such as this one are found and cast in one call and get no listener or
    // view field, so unbind only has to null them on the target.
    target.tvOrganization = Utils.findRequiredViewAsType(source, R.id.tv_organization, "field 'tvOrganization'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_organization, "field 'rlOrganization' and method 'onViewClicked'");
    target.rlOrganization = Utils.castView(view, R.id.rl_organization, "field 'rlOrganization'", RelativeLayout.class);
    view2131296742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_title, "field 'rlTitle' and method 'onViewClicked'");
    target.rlTitle = Utils.castView(view, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view2131296750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tvEducation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_education, "field 'rlEducation' and method 'onViewClicked'");
    target.rlEducation = Utils.castView(view, R.id.rl_education, "field 'rlEducation'", RelativeLayout.class);
    view2131296728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMajor = Utils.findRequiredViewAsType(source, R.id.tv_major, "field 'tvMajor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_major, "field 'rlMajor' and method 'onViewClicked'");
    target.rlMajor = Utils.castView(view, R.id.rl_major, "field 'rlMajor'", RelativeLayout.class);
    view2131296735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_good_at, "field 'rlGoodAt' and method 'onViewClicked'");
    target.rlGoodAt = Utils.castView(view, R.id.rl_good_at, "field 'rlGoodAt'", RelativeLayout.class);
    view2131296732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tclTag must be a TagContainerLayout from the app's tagview package, otherwise the typed
    // lookup throws; like the text views, it has no click handler.
    target.tclTag = Utils.findRequiredViewAsType(source, R.id.tcl_tag, "field 'tclTag'", TagContainerLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_degree, "field 'ivDegree' and method 'onViewClicked'");
    target.ivDegree = Utils.castView(view, R.id.iv_degree, "field 'ivDegree'", ImageView.class);
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_work, "field 'ivWork' and method 'onViewClicked'");
    target.ivWork = Utils.castView(view, R.id.iv_work, "field 'ivWork'", ImageView.class);
    view2131296559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onViewClicked'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", Button.class);
    view2131296322 = view;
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
    // Reads and clears the target before anything else, so a repeated call reaches the exception
    // instead of running the clearing twice.
    QualificationCertificationThreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all fourteen fields the constructor set on the activity, so the activity holds no view
    // references after unbinding.
    target.ivBack = null;
    target.tvOrganization = null;
    target.rlOrganization = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.tvEducation = null;
    target.rlEducation = null;
    target.tvMajor = null;
    target.rlMajor = null;
    target.rlGoodAt = null;
    target.tclTag = null;
    target.ivDegree = null;
    target.ivWork = null;
    target.btnApply = null;

    // The listeners are removed because each anonymous listener captures the final target
    // parameter; a view that outlives unbind would otherwise keep the activity reachable.
    view2131296505.setOnClickListener(null);
    view2131296505 = null;
    view2131296742.setOnClickListener(null);
    view2131296742 = null;
    view2131296750.setOnClickListener(null);
    view2131296750 = null;
    view2131296728.setOnClickListener(null);
    view2131296728 = null;
    view2131296735.setOnClickListener(null);
    view2131296735 = null;
    view2131296732.setOnClickListener(null);
    view2131296732 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296559.setOnClickListener(null);
    view2131296559 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
  }
}
