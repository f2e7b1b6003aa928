/*
 * Wires a HomeFragment to its view tree. The constructor looks up each required view by id in
 * source, stores typed references into the fragment's fields, and routes clicks on the search icon
 * and search text to the fragment's onViewClicked through debouncing listeners. unbind reverses
 * this by clearing the fragment fields and both listeners. It is meant to run once after
 * construction.
 */
package com.zenmetix.roudian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept so unbind can detach the click listener; the same view is also stored as the fragment's
   * ivSearch field.
   */
  private View ivSearchView;

  /**
   * The search text has no field on the fragment, so this reference is the only handle unbind has
   * for removing its listener.
   */
  private View tvSearchView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    // Looked up as a plain View first because the same view feeds both the typed field cast and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    tvSearchView = view;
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
    HomeFragment target = this.target;
    // Because target is nulled right after this check, a second unbind fails here instead of
    // touching references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.ivSearch = null;
    target.viewPager = null;
    target.appBar = null;
    target.llSearch = null;

    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
