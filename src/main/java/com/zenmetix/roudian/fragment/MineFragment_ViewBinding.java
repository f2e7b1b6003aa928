/*
 * Connects the "mine" screen's layout to a MineFragment by looking up views by resource id,
 * storing 17 of them in the fragment's fields and routing clicks on 19 of them to the fragment's
 * single onViewClicked handler. The constructor does all the lookups and listener wiring at once,
 * and it throws as soon as any id is absent from the source view tree. unbind undoes both halves:
 * it nulls the fragment's view fields and detaches every listener, and this binding holds the
 * fragment reference only until that first unbind call.
 */
package com.zenmetix.roudian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs, and unbind reads it as the already-cleared flag.
   * It is the only link from this binding to the fragment.
   */
  private MineFragment target;

  /**
   * Each of these View fields keeps one clickable view so that unbind can remove its listener
   * later. Ten of them are the same objects that are also assigned to fragment fields.
   */
  private View avatarView;

  private View llMyPetView;

  private View rlDraftView;

  private View rlSignInView;

  private View rlReceiveAddressView;

  private View rlFeedbackView;

  private View llCollectionView;

  private View ivQrCodeView;

  private View ivSettingView;

  private View ivScanView;

  /**
   * The nine fields from here down are the only references to their views, because the fragment
   * has no field for them. Without these fields unbind could not reach those views to detach their
   * listeners.
   */
  private View llDynamicView;

  private View llFollowView;

  private View llFansView;

  private View rlMyArticleView;

  private View llMyDiscussView;

  private View llHistoryView;

  private View rlMyExchangeView;

  private View rlMyProfileView;

  private View rlPersonalHomePageView;

  /**
   * Expects `source` to be the inflated root that contains every id listed below. Any missing id,
   * or a view of the wrong class, aborts the constructor with an exception part-way. In that case
   * the fields and listeners already set stay in place, and no binding exists that could unbind
   * them.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One scratch variable is reused for every lookup whose view also needs a listener.
    View view;
    // The description names both the field and the method, so if R.id.avatar is missing, the
    // thrown message says which binding needed it.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onViewClicked'");
    // castView checks that the view found is a CircleImageView before the fragment field takes it,
    // so a layout that uses another widget fails here rather than later in the fragment.
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", CircleImageView.class);
    avatarView = view;
    // The anonymous listener captures the fragment parameter directly. That keeps the fragment
    // reachable from the view until unbind clears the listener. The clicked view is passed on as
    // the handler's only way to tell the 19 sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_pet, "field 'llMyPet' and method 'onViewClicked'");
    target.llMyPet = Utils.castView(view, R.id.ll_my_pet, "field 'llMyPet'", LinearLayout.class);
    llMyPetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_draft, "field 'rlDraft' and method 'onViewClicked'");
    target.rlDraft = Utils.castView(view, R.id.rl_draft, "field 'rlDraft'", RelativeLayout.class);
    rlDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign_in, "field 'rlSignIn' and method 'onViewClicked'");
    // The type required here is FrameLayout, despite the field's name, so the layout element for
    // rl_sign_in must be a FrameLayout or a subclass of it.
    target.rlSignIn = Utils.castView(view, R.id.rl_sign_in, "field 'rlSignIn'", FrameLayout.class);
    rlSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_receive_address, "field 'rlReceiveAddress' and method 'onViewClicked'");
    target.rlReceiveAddress = Utils.castView(view, R.id.rl_receive_address, "field 'rlReceiveAddress'", RelativeLayout.class);
    rlReceiveAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onViewClicked'");
    target.rlFeedback = Utils.castView(view, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collection, "field 'llCollection' and method 'onViewClicked'");
    target.llCollection = Utils.castView(view, R.id.ll_collection, "field 'llCollection'", LinearLayout.class);
    llCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr_code, "field 'ivQrCode' and method 'onViewClicked'");
    target.ivQrCode = Utils.castView(view, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    ivQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These seven views are display-only, so lookup and cast happen in one call and no View field
    // is kept, because there is no listener to remove later.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvCanNum = Utils.findRequiredViewAsType(source, R.id.tv_can_num, "field 'tvCanNum'", TextView.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
    target.tvDynamicNum = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_num, "field 'tvDynamicNum'", TextView.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tvFollowNum'", TextView.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // The description mentions only the method because the fragment has no field for ll_dynamic.
    // The view is reachable only through llDynamicView.
    view = Utils.findRequiredView(source, R.id.ll_dynamic, "method 'onViewClicked'");
    llDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_follow, "method 'onViewClicked'");
    llFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'onViewClicked'");
    llFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_article, "method 'onViewClicked'");
    rlMyArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_discuss, "method 'onViewClicked'");
    llMyDiscussView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_history, "method 'onViewClicked'");
    llHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_exchange, "method 'onViewClicked'");
    rlMyExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_profile, "method 'onViewClicked'");
    rlMyProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This is the last of the 19 click registrations. With 10 views that have a fragment field
    // plus 9 without, every one of them ends up calling the same target.onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_personal_home_page, "method 'onViewClicked'");
    rlPersonalHomePageView = view;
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
    MineFragment target = this.target;
    // A second unbind call finds the target already null and throws instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other cleanup, so that even if a later step throws, another
    // unbind call is still refused.
    this.target = null;

    // Nulls exactly the 17 fields the constructor assigned, so the fragment no longer refers to
    // views from a layout it has released.
    target.avatar = null;
    target.llMyPet = null;
    target.rlDraft = null;
    target.rlSignIn = null;
    target.rlReceiveAddress = null;
    target.rlFeedback = null;
    target.llCollection = null;
    target.ivQrCode = null;
    target.ivSetting = null;
    target.ivScan = null;
    target.tvUsername = null;
    target.tvCanNum = null;
    target.ivLevel = null;
    target.tvDynamicNum = null;
    target.tvFollowNum = null;
    target.tvFansNum = null;
    target.smartRefreshLayout = null;

    // Detaching each listener breaks the chain from the view to the listener to the fragment.
    // Nulling the field then drops this binding's own hold on the view.
    avatarView.setOnClickListener(null);
    avatarView = null;
    llMyPetView.setOnClickListener(null);
    llMyPetView = null;
    rlDraftView.setOnClickListener(null);
    rlDraftView = null;
    rlSignInView.setOnClickListener(null);
    rlSignInView = null;
    rlReceiveAddressView.setOnClickListener(null);
    rlReceiveAddressView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    llCollectionView.setOnClickListener(null);
    llCollectionView = null;
    ivQrCodeView.setOnClickListener(null);
    ivQrCodeView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    llDynamicView.setOnClickListener(null);
    llDynamicView = null;
    llFollowView.setOnClickListener(null);
    llFollowView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
    rlMyArticleView.setOnClickListener(null);
    rlMyArticleView = null;
    llMyDiscussView.setOnClickListener(null);
    llMyDiscussView = null;
    llHistoryView.setOnClickListener(null);
    llHistoryView = null;
    rlMyExchangeView.setOnClickListener(null);
    rlMyExchangeView = null;
    rlMyProfileView.setOnClickListener(null);
    rlMyProfileView = null;
    // These lines cannot hit a null, because a finished constructor set all 19 View fields and
    // this point is reached only once.
    rlPersonalHomePageView.setOnClickListener(null);
    rlPersonalHomePageView = null;
  }
}
