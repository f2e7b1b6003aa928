/*
 * Connects ReleaseDiscussActivity's annotated fields to views found in a source view and routes
 * clicks on the cancel, publish and draft views to its onViewClicked. The constructor looks up
 * each view by id and fails with a message naming the field when a view is missing or of another
 * type. It keeps the three clickable views so that unbind can detach their listeners, and unbind
 * clears every field and listener and may run only once.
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

import com.zenmetix.roudian.R;

public class ReleaseDiscussActivity_ViewBinding implements Unbinder {
  private ReleaseDiscussActivity target;

  private View ivCancelView;
  private View tvPublishView;
  private View tvDraftView;

  @UiThread
  public ReleaseDiscussActivity_ViewBinding(ReleaseDiscussActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseDiscussActivity_ViewBinding(final ReleaseDiscussActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    ivCancelView = view;
    // Debounced so a quick second tap is ignored; every click reaches onViewClicked, which chooses
    // its action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_draft, "field 'tvDraft' and method 'onViewClicked'");
    target.tvDraft = Utils.castView(view, R.id.tv_draft, "field 'tvDraft'", TextView.class);
    tvDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handlers are found and cast in a single call.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etSupplement = Utils.findRequiredViewAsType(source, R.id.et_supplement, "field 'etSupplement'", EditText.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recyclerTag = Utils.findRequiredViewAsType(source, R.id.recycler_tag, "field 'recyclerTag'", RecyclerView.class);
    target.recyclerPet = Utils.findRequiredViewAsType(source, R.id.recycler_pet, "field 'recyclerPet'", RecyclerView.class);
    target.llPets = Utils.findRequiredViewAsType(source, R.id.ll_pets, "field 'llPets'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseDiscussActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCancel = null;
    target.tvPublish = null;
    target.tvDraft = null;
    target.etTitle = null;
    target.etSupplement = null;
    target.recycler = null;
    target.recyclerTag = null;
    target.recyclerPet = null;
    target.llPets = null;

    // Removing the listeners stops these views from keeping the activity reachable through their
    // click callbacks.
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    tvDraftView.setOnClickListener(null);
    tvDraftView = null;
  }
}
