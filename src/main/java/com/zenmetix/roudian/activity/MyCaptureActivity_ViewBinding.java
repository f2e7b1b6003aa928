/*
 * Looks up MyCaptureActivity's back button, container and top bar and stores them in its fields.
 * Clicks on the back button and on the album text both go to the same onViewClicked, which gets
 * the clicked view to tell them apart. Both listeners are debounced. unbind may run once: it nulls
 * the fields and detaches both listeners through the views kept here.
 */
package com.zenmetix.roudian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;

public class MyCaptureActivity_ViewBinding implements Unbinder {
  private MyCaptureActivity target;

  private View viewIvBack;

  private View viewTvAlbum;

  @UiThread
  public MyCaptureActivity_ViewBinding(MyCaptureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCaptureActivity_ViewBinding(final MyCaptureActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Passes the clicked view on, since onViewClicked serves both the back button and the album
    // text.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flMyContainer = Utils.findRequiredViewAsType(source, R.id.fl_my_container, "field 'flMyContainer'", FrameLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // The album text has no field in the activity; it is kept only in viewTvAlbum so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_album, "method 'onViewClicked'");
    viewTvAlbum = view;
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
    MyCaptureActivity target = this.target;
    // Clearing target before the views means a repeated unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.flMyContainer = null;
    target.rlTop = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvAlbum.setOnClickListener(null);
    viewTvAlbum = null;
  }
}
