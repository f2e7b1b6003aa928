/*
 * Binds the views of SubDiscussDetailActivity's layout into its fields and routes clicks on seven
 * of them to its onViewClicked method. Each handler passes the clicked view, so the activity has
 * to tell the seven apart by id. The constructor does every lookup at once. unbind then clears
 * every field and listener, and it may be called only once. The target and the seven clickable
 * views are kept here so that unbind can detach their listeners later.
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

import com.airbnb.lottie.LottieAnimationView;
import com.zenmetix.roudian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 子评论
 */
public class SubDiscussDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound views. unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private SubDiscussDetailActivity target;

  /**
   * Clickable views are held only so unbind can remove their listeners. The praise container and
   * the tip text have no activity field, so their views are kept only here.
   */
  private View view2131296505;

  private View view2131296538;

  private View view2131296983;

  private View view2131296573;

  private View view2131296615;

  private View view2131297000;

  private View view2131296894;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found by id.
   */
  @UiThread
  public SubDiscussDetailActivity_ViewBinding(SubDiscussDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which each id is looked up. The description strings name the field or
   * method and appear in the library's error if a required view is missing, so a layout that lacks
   * any of these ids makes construction throw.
   */
  @UiThread
  public SubDiscussDetailActivity_ViewBinding(final SubDiscussDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296505 = view;
    // Debouncing drops a repeat click that arrives before the first has been handled. Every
    // handler forwards the clicked view, so the activity must branch on its id to separate back,
    // more, send, can, detail, praise and tip.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without a click handler are looked up and cast in one step; a view of a type other
    // than the one given fails the cast.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131296983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llSendComment = Utils.findRequiredViewAsType(source, R.id.ll_send_comment, "field 'llSendComment'", LinearLayout.class);
    target.tvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
    target.ivCan = Utils.findRequiredViewAsType(source, R.id.iv_can, "field 'ivCan'", LottieAnimationView.class);
    target.tvCanNum = Utils.findRequiredViewAsType(source, R.id.tv_can_num, "field 'tvCanNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_can, "field 'llCan' and method 'onViewClicked'");
    target.llCan = Utils.castView(view, R.id.ll_can, "field 'llCan'", LinearLayout.class);
    view2131296573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llCommentBottom = Utils.findRequiredViewAsType(source, R.id.ll_comment_bottom, "field 'llCommentBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_detail, "field 'tvDetail' and method 'onViewClicked'");
    target.tvDetail = Utils.castView(view, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    view2131296894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", LottieAnimationView.class);
    // The praise container and the tip text are bound only for their click method, with no field,
    // so only the view reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_praise, "method 'onViewClicked'");
    view2131296615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip, "method 'onViewClicked'");
    view2131297000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Clears the fields before the listeners. Afterwards all of the activity's bound view fields are
   * null, so code that runs later must not touch them.
   */
  @Override
  @CallSuper
  public void unbind() {
    SubDiscussDetailActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of working on
    // references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivMore = null;
    target.recycler = null;
    target.smartRefreshLayout = null;
    target.etComment = null;
    target.tvSend = null;
    target.llSendComment = null;
    target.tvPraiseNum = null;
    target.ivCan = null;
    target.tvCanNum = null;
    target.llCan = null;
    target.llCommentBottom = null;
    target.tvDetail = null;
    target.ivPraise = null;

    // Removing each listener drops the anonymous handler, which holds the activity, from the view.
    view2131296505.setOnClickListener(null);
    view2131296505 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
    view2131296983.setOnClickListener(null);
    view2131296983 = null;
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
    view2131296894.setOnClickListener(null);
    view2131296894 = null;
    view2131296615.setOnClickListener(null);
    view2131296615 = null;
    view2131297000.setOnClickListener(null);
    view2131297000 = null;
  }
}
