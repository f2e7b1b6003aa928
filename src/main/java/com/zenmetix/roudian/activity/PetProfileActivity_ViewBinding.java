/*
 * Binds the activity's annotated views and its click handler. The constructor looks up each
 * required id under the root view, casts it and stores it in the activity's field. For the eight
 * clickable views it adds a debouncing listener that forwards to onViewClicked and keeps the view
 * so unbind can remove that listener. unbind clears every field and listener, and a second call
 * throws.
 */
package com.zenmetix.roudian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PetProfileActivity_ViewBinding implements Unbinder {
  private PetProfileActivity target;

  /**
   * Kept only so unbind can detach the click listeners that were installed.
   */
  private View ivBackClickView;
  private View ciAvatarClickView;
  private View rlNicknameClickView;
  private View rlBirthdayClickView;
  private View rlVarietiesClickView;
  private View rlIntroductionClickView;
  private View btnSubmitClickView;
  private View btnDelClickView;

  /**
   * Uses the window's decor view as the root, so the content view must already be set or the
   * lookups below fail.
   */
  @UiThread
  public PetProfileActivity_ViewBinding(PetProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PetProfileActivity_ViewBinding(final PetProfileActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error thrown when the id is missing or of the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    // The debouncing listener drops a click that comes in while another bound click is still
    // pending, then forwards to the single onViewClicked switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ci_avatar, "field 'ciAvatar' and method 'onViewClicked'");
    target.ciAvatar = Utils.castView(view, R.id.ci_avatar, "field 'ciAvatar'", CircleImageView.class);
    ciAvatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one step, with no listener.
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_nickname, "field 'rlNickname' and method 'onViewClicked'");
    target.rlNickname = Utils.castView(view, R.id.rl_nickname, "field 'rlNickname'", RelativeLayout.class);
    rlNicknameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rgGender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'rgGender'", RadioGroup.class);
    target.rgNeuter = Utils.findRequiredViewAsType(source, R.id.rg_neuter, "field 'rgNeuter'", RadioGroup.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_birthday, "field 'rlBirthday' and method 'onViewClicked'");
    target.rlBirthday = Utils.castView(view, R.id.rl_birthday, "field 'rlBirthday'", RelativeLayout.class);
    rlBirthdayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVarieties = Utils.findRequiredViewAsType(source, R.id.tv_varieties, "field 'tvVarieties'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_varieties, "field 'rlVarieties' and method 'onViewClicked'");
    target.rlVarieties = Utils.castView(view, R.id.rl_varieties, "field 'rlVarieties'", RelativeLayout.class);
    rlVarietiesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_introduction, "field 'rlIntroduction' and method 'onViewClicked'");
    target.rlIntroduction = Utils.castView(view, R.id.rl_introduction, "field 'rlIntroduction'", RelativeLayout.class);
    rlIntroductionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'onViewClicked'");
    target.btnDel = Utils.castView(view, R.id.btn_del, "field 'btnDel'", Button.class);
    btnDelClickView = view;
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
    PetProfileActivity target = this.target;
    // Guards against a second unbind, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so no code may use them after unbinding.
    target.ivBack = null;
    target.ciAvatar = null;
    target.tvNickname = null;
    target.rlNickname = null;
    target.rgGender = null;
    target.rgNeuter = null;
    target.tvBirthday = null;
    target.rlBirthday = null;
    target.tvVarieties = null;
    target.rlVarieties = null;
    target.tvIntroduction = null;
    target.rlIntroduction = null;
    target.btnSubmit = null;
    target.btnDel = null;

    // Detaches each listener, since each anonymous listener holds a reference to the activity,
    // then drops the view references.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    ciAvatarClickView.setOnClickListener(null);
    ciAvatarClickView = null;
    rlNicknameClickView.setOnClickListener(null);
    rlNicknameClickView = null;
    rlBirthdayClickView.setOnClickListener(null);
    rlBirthdayClickView = null;
    rlVarietiesClickView.setOnClickListener(null);
    rlVarietiesClickView = null;
    rlIntroductionClickView.setOnClickListener(null);
    rlIntroductionClickView = null;
    btnSubmitClickView.setOnClickListener(null);
    btnSubmitClickView = null;
    btnDelClickView.setOnClickListener(null);
    btnDelClickView = null;
  }
}
