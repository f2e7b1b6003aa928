/*
 * Connects a moment-detail layout to a MomentDetailFragment. It assigns 23 views to fragment
 * fields and sends clicks from 8 views to the fragment's onViewClicked method. The constructor
 * does every lookup in order and throws on the first id that is absent or of an unexpected class.
 * unbind is then called once to null those fields and detach the 8 listeners, after which this
 * binding no longer references the fragment.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class MomentDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value is what makes a repeated unbind
   * throw.
   */
  private MomentDetailFragment target;

  /**
   * These eight fields keep the clicked-on views for unbind. Seven of them are also stored on the
   * fragment. llUserInfoView is the only reference to its view.
   */
  private View btnFollowView;

  private View tvTag1View;

  private View tvTag2View;

  private View tvTag3View;

  private View llCanView;

  private View llForwardView;

  private View llPraiseView;

  private View llUserInfoView;

  /**
   * `source` must contain every listed id. A missing or mistyped view stops construction with an
   * exception, leaving earlier assignments and listeners in place with no binding to undo them.
   */
  @UiThread
  public MomentDetailFragment_ViewBinding(final MomentDetailFragment target, View source) {
    this.target = target;

    View view;
    // The first four views only show data, so each is looked up and cast in one step and gets
    // neither a listener nor a View field here.
    target.ciAvatar = Utils.findRequiredViewAsType(source, R.id.ci_avatar, "field 'ciAvatar'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    // The follow button is both stored on the fragment and clickable, so it is first looked up
    // untyped, then cast for the field, then kept in btnFollowView for later detaching.
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onViewClicked'");
    target.btnFollow = Utils.castView(view, R.id.btn_follow, "field 'btnFollow'", Button.class);
    btnFollowView = view;
    // Each listener captures the fragment parameter, and all eight forward the clicked view to one
    // shared handler, which gets no other hint of which view fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The id name is used exactly as declared in the generated resource class, so renaming the id
    // in the layout requires changing this reference.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.recyclerPic = Utils.findRequiredViewAsType(source, R.id.recycler_pic, "field 'recyclerPic'", RecyclerView.class);
    // The three tag views are bound the same way, and each ends up calling the same handler as the
    // follow button.
    view = Utils.findRequiredView(source, R.id.tv_tag_1, "field 'tvTag1' and method 'onViewClicked'");
    target.tvTag1 = Utils.castView(view, R.id.tv_tag_1, "field 'tvTag1'", TextView.class);
    tvTag1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tag_2, "field 'tvTag2' and method 'onViewClicked'");
    target.tvTag2 = Utils.castView(view, R.id.tv_tag_2, "field 'tvTag2'", TextView.class);
    tvTag2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tag_3, "field 'tvTag3' and method 'onViewClicked'");
    target.tvTag3 = Utils.castView(view, R.id.tv_tag_3, "field 'tvTag3'", TextView.class);
    tvTag3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.recyclerPet = Utils.findRequiredViewAsType(source, R.id.recycler_pet, "field 'recyclerPet'", RecyclerView.class);
    target.tvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
    target.tvFakeMoneyNum = Utils.findRequiredViewAsType(source, R.id.tv_fake_money_num, "field 'tvFakeMoneyNum'", TextView.class);
    target.recyclerRelevant = Utils.findRequiredViewAsType(source, R.id.recycler_relevant, "field 'recyclerRelevant'", RecyclerView.class);
    // ivCan and ivPraise must be LottieAnimationView instances, or this type check throws during
    // binding.
    target.ivCan = Utils.findRequiredViewAsType(source, R.id.iv_can, "field 'ivCan'", LottieAnimationView.class);
    target.tvCanNum = Utils.findRequiredViewAsType(source, R.id.tv_can_num, "field 'tvCanNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_can, "field 'llCan' and method 'onViewClicked'");
    target.llCan = Utils.castView(view, R.id.ll_can, "field 'llCan'", LinearLayout.class);
    llCanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivForward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'ivForward'", ImageView.class);
    target.tvForwardNum = Utils.findRequiredViewAsType(source, R.id.tv_forward_num, "field 'tvForwardNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_forward, "field 'llForward' and method 'onViewClicked'");
    target.llForward = Utils.castView(view, R.id.ll_forward, "field 'llForward'", LinearLayout.class);
    llForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", LottieAnimationView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_praise, "field 'llPraise' and method 'onViewClicked'");
    target.llPraise = Utils.castView(view, R.id.ll_praise, "field 'llPraise'", LinearLayout.class);
    llPraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // ll_user_info gets a listener but no fragment field, so its description names only the
    // method, and llUserInfoView is the sole handle unbind has on it.
    view = Utils.findRequiredView(source, R.id.ll_user_info, "method 'onViewClicked'");
    llUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentDetailFragment target = this.target;
    // A repeated call is rejected with an exception rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 23 fragment fields that the constructor set, in the same order.
    target.ciAvatar = null;
    target.tvUsername = null;
    target.ivLevel = null;
    target.tvSignature = null;
    target.btnFollow = null;
    target.tvContent = null;
    target.recyclerPic = null;
    target.tvTag1 = null;
    target.tvTag2 = null;
    target.tvTag3 = null;
    target.recyclerPet = null;
    target.tvPraiseNum = null;
    target.tvFakeMoneyNum = null;
    target.recyclerRelevant = null;
    target.ivCan = null;
    target.tvCanNum = null;
    target.llCan = null;
    target.ivForward = null;
    target.tvForwardNum = null;
    target.llForward = null;
    target.ivPraise = null;
    target.tvLikeNum = null;
    target.llPraise = null;

    // Removing the eight listeners drops the views' references to the fragment. Nulling each field
    // then releases the view from this binding.
    btnFollowView.setOnClickListener(null);
    btnFollowView = null;
    tvTag1View.setOnClickListener(null);
    tvTag1View = null;
    tvTag2View.setOnClickListener(null);
    tvTag2View = null;
    tvTag3View.setOnClickListener(null);
    tvTag3View = null;
    llCanView.setOnClickListener(null);
    llCanView = null;
    llForwardView.setOnClickListener(null);
    llForwardView = null;
    llPraiseView.setOnClickListener(null);
    llPraiseView = null;
    llUserInfoView.setOnClickListener(null);
    llUserInfoView = null;
  }
}
