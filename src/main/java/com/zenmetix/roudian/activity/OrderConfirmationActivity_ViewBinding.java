/*
 * Binds the order confirmation screen's views into fields of an OrderConfirmationActivity and
 * sends clicks on three of them (the back icon, the address-choosing frame and the exchange text)
 * to the activity's single onViewClicked handler. The constructor looks up each view once under a
 * root view, and a missing id or a view of the wrong type ends in an exception. The three
 * clickable views are also kept here so unbind can detach their listeners later. Call unbind once;
 * afterwards the activity's bound fields are null and a second call throws.
 */
package com.zenmetix.roudian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;

public class OrderConfirmationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null here means the bindings were already cleared, which is
   * how unbind rejects a repeat call.
   */
  private OrderConfirmationActivity target;

  /**
   * Kept only so unbind can remove the back icon's click listener after the activity's own field
   * is nulled.
   */
  private View view2131296505;

  private View view2131296435;

  private View view2131296903;

  @UiThread
  public OrderConfirmationActivity_ViewBinding(OrderConfirmationActivity target) {
    // Searches from the window's decor view so any view in the activity's hierarchy can be found,
    // which means the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderConfirmationActivity_ViewBinding(final OrderConfirmationActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used to build the exception message when the id is not found.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296505 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and type-checked in one call and are not kept
    // here, since unbind only needs to null the activity's fields.
    target.rlAddAddress = Utils.findRequiredViewAsType(source, R.id.rl_add_address, "field 'rlAddAddress'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    // Bound to the same onViewClicked as the back icon, so the activity must tell the views apart
    // by id.
    view = Utils.findRequiredView(source, R.id.fl_choose_address, "field 'flChooseAddress' and method 'onViewClicked'");
    target.flChooseAddress = Utils.castView(view, R.id.fl_choose_address, "field 'flChooseAddress'", FrameLayout.class);
    view2131296435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.psiPic = Utils.findRequiredViewAsType(source, R.id.psi_pic, "field 'psiPic'", PorterShapeImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvCanNum = Utils.findRequiredViewAsType(source, R.id.tv_can_num, "field 'tvCanNum'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCanNumBottom = Utils.findRequiredViewAsType(source, R.id.tv_can_num_bottom, "field 'tvCanNumBottom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onViewClicked'");
    target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    view2131296903 = view;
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
    OrderConfirmationActivity target = this.target;
    // Because target is nulled on the next line, a second unbind reaches this check and throws
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rlAddAddress = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvDefault = null;
    target.tvAddress = null;
    target.rlAddress = null;
    target.flChooseAddress = null;
    target.psiPic = null;
    target.tvGoodsName = null;
    target.tvCanNum = null;
    target.tvPrice = null;
    target.tvCanNumBottom = null;
    target.tvExchange = null;

    // Listeners are removed through this class's own references, because the activity's fields
    // were nulled just above.
    view2131296505.setOnClickListener(null);
    view2131296505 = null;
    view2131296435.setOnClickListener(null);
    view2131296435 = null;
    view2131296903.setOnClickListener(null);
    view2131296903 = null;
  }
}
