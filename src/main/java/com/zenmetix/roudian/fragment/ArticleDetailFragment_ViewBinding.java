/*
 * Connects an ArticleDetailFragment to the views under a given source view. The constructor looks
 * up each view by resource id and stores it in the matching field of the target. For nine of those
 * views it also installs a click listener that forwards to target.onViewClicked(View). The
 * listeners are DebouncingOnClickListener instances, so a rapid second tap is dropped before it
 * reaches the fragment. The target and each clickable view are kept in fields so that unbind can
 * later null the fragment's view fields and detach every listener; construction must run on the UI
 * thread, and unbind may run only once per binding.
 */
package com.zenmetix.roudian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.widgets.richeditor.RichEditor;

import de.hdodenhof.circleimageview.CircleImageView;

public class ArticleDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ArticleDetailFragment target;

  /**
   * Each ...ClickView field keeps the view that got a click listener, so unbind can remove the
   * listener, even for ll_forward, which has no field on the fragment.
   */
  private View llCanClickView;

  private View llCollectClickView;

  private View llPraiseClickView;

  private View tvTag1ClickView;

  private View tvTag2ClickView;

  private View tvTag3ClickView;

  private View btnFollowClickView;

  private View llUserInfoClickView;

  private View llForwardClickView;

  /**
   * Runs on the UI thread because it touches views and sets listeners; it fails fast with an
   * IllegalStateException naming the field when a required id is missing from source or the view
   * has the wrong type.
   */
  @UiThread
  public ArticleDetailFragment_ViewBinding(final ArticleDetailFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ivCan = Utils.findRequiredViewAsType(source, R.id.iv_can, "field 'ivCan'", LottieAnimationView.class);
    target.tvCanNum = Utils.findRequiredViewAsType(source, R.id.tv_can_num, "field 'tvCanNum'", TextView.class);
    // Reused for each view that needs both a field and a click listener; the listener must go on
    // the same instance that is cast into the field.
    View view;
    // The description names both the field and the method, so an error message lists every binding
    // that depends on this id.
    view = Utils.findRequiredView(source, R.id.ll_can, "field 'llCan' and method 'onViewClicked'");
    target.llCan = Utils.castView(view, R.id.ll_can, "field 'llCan'", LinearLayout.class);
    llCanClickView = view;
    // This click, like the others below, funnels into the single onViewClicked(View) handler,
    // which must tell the views apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", LottieAnimationView.class);
    target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tvCollectNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_collect, "field 'llCollect' and method 'onViewClicked'");
    target.llCollect = Utils.castView(view, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
    llCollectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivForward and tvForwardNum are bound as plain fields only; the forwarding click listener is
    // attached to ll_forward further down.
    target.ivForward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'ivForward'", ImageView.class);
    target.tvForwardNum = Utils.findRequiredViewAsType(source, R.id.tv_forward_num, "field 'tvForwardNum'", TextView.class);
    target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", LottieAnimationView.class);
    target.tvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_praise, "field 'llPraise' and method 'onViewClicked'");
    target.llPraise = Utils.castView(view, R.id.ll_praise, "field 'llPraise'", LinearLayout.class);
    llPraiseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ciAvatar = Utils.findRequiredViewAsType(source, R.id.ci_avatar, "field 'ciAvatar'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvReadNum = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tvReadNum'", TextView.class);
    target.tvFakeMoneyNum = Utils.findRequiredViewAsType(source, R.id.tv_fake_money_num, "field 'tvFakeMoneyNum'", TextView.class);
    target.tvEditTime = Utils.findRequiredViewAsType(source, R.id.tv_edit_time, "field 'tvEditTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tag_1, "field 'tvTag1' and method 'onViewClicked'");
    target.tvTag1 = Utils.castView(view, R.id.tv_tag_1, "field 'tvTag1'", TextView.class);
    tvTag1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tag_2, "field 'tvTag2' and method 'onViewClicked'");
    target.tvTag2 = Utils.castView(view, R.id.tv_tag_2, "field 'tvTag2'", TextView.class);
    tvTag2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tag_3, "field 'tvTag3' and method 'onViewClicked'");
    target.tvTag3 = Utils.castView(view, R.id.tv_tag_3, "field 'tvTag3'", TextView.class);
    tvTag3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain field; no listener is attached to the editor here.
    target.richEditor = Utils.findRequiredViewAsType(source, R.id.rich_editor, "field 'richEditor'", RichEditor.class);
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onViewClicked'");
    target.btnFollow = Utils.castView(view, R.id.btn_follow, "field 'btnFollow'", Button.class);
    btnFollowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
    target.recyclerPet = Utils.findRequiredViewAsType(source, R.id.recycler_pet, "field 'recyclerPet'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_user_info, "field 'llUserInfo' and method 'onViewClicked'");
    target.llUserInfo = Utils.castView(view, R.id.ll_user_info, "field 'llUserInfo'", LinearLayout.class);
    llUserInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for its click only: the description names no field and nothing is stored on the
    // fragment for this id.
    view = Utils.findRequiredView(source, R.id.ll_forward, "method 'onViewClicked'");
    llForwardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * CallSuper means a subclass that overrides unbind must still run this cleanup.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is cleared so the remaining statements can still reach
    // the fragment.
    ArticleDetailFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field releases the fragment's references to these views.
    target.recycler = null;
    target.ivCan = null;
    target.tvCanNum = null;
    target.llCan = null;
    target.ivCollect = null;
    target.tvCollectNum = null;
    target.llCollect = null;
    target.ivForward = null;
    target.tvForwardNum = null;
    target.ivPraise = null;
    target.tvPraiseNum = null;
    target.llPraise = null;
    target.ciAvatar = null;
    target.tvUsername = null;
    target.tvSignature = null;
    target.tvTitle = null;
    target.tvReadNum = null;
    target.tvFakeMoneyNum = null;
    target.tvEditTime = null;
    target.tvContent = null;
    target.tvTag1 = null;
    target.tvTag2 = null;
    target.tvTag3 = null;
    target.richEditor = null;
    target.btnFollow = null;
    target.ivLevel = null;
    target.recyclerPet = null;
    target.llUserInfo = null;

    // Listeners are removed before the stored views are dropped; each anonymous listener holds the
    // fragment, so one left attached would keep the fragment reachable from its view.
    llCanClickView.setOnClickListener(null);
    llCanClickView = null;
    llCollectClickView.setOnClickListener(null);
    llCollectClickView = null;
    llPraiseClickView.setOnClickListener(null);
    llPraiseClickView = null;
    tvTag1ClickView.setOnClickListener(null);
    tvTag1ClickView = null;
    tvTag2ClickView.setOnClickListener(null);
    tvTag2ClickView = null;
    tvTag3ClickView.setOnClickListener(null);
    tvTag3ClickView = null;
    btnFollowClickView.setOnClickListener(null);
    btnFollowClickView = null;
    llUserInfoClickView.setOnClickListener(null);
    llUserInfoClickView = null;
    // ll_forward is cleared here too, even though no fragment field was ever set for it.
    llForwardClickView.setOnClickListener(null);
    llForwardClickView = null;
  }
}
