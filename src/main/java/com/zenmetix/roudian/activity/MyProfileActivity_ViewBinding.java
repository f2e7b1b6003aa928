/*
 * Wires MyProfileActivity's annotated fields to views found under a root view, and sends clicks
 * from ten of those views to onViewClicked. The constructor needs the layout to be in place
 * already, since every lookup is required and fails if its id is missing. unbind undoes the wiring
 * once: it clears the fields, detaches the click listeners and refuses a second call.
 */
package com.zenmetix.roudian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * @description: 我的-个人资料
 */
public class MyProfileActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private MyProfileActivity target;
    private View view2131296356;
    private View view2131296740;
    private View view2131296731;
    private View view2131296726;
    private View view2131296746;
    private View view2131296744;
    private View view2131296734;
    private View view2131296334;
    private View view2131296505;
    private View view2131296733;

    @UiThread
    public MyProfileActivity_ViewBinding(MyProfileActivity target) {
        // Uses the window's decor view as the root, so ids anywhere in the activity's window are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails when the id is absent, and the description string names the
        // field and method involved.
        view = Utils.findRequiredView(source, R.id.ci_avatar, "field 'ciAvatar' and method 'onViewClicked'");
        target.ciAvatar = Utils.castView(view, R.id.ci_avatar, "field 'ciAvatar'", CircleImageView.class);
        view2131296356 = view;
        // The debouncing listener ignores rapid repeat clicks, so one double tap does not open two
        // screens or send two submits.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only views are looked up and cast without any listener.
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_nickname, "field 'rlNickname' and method 'onViewClicked'");
        target.rlNickname = Utils.castView(view, R.id.rl_nickname, "field 'rlNickname'", RelativeLayout.class);
        view2131296740 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_gender, "field 'rlGender' and method 'onViewClicked'");
        target.rlGender = Utils.castView(view, R.id.rl_gender, "field 'rlGender'", RelativeLayout.class);
        view2131296731 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_birthday, "field 'rlBirthday' and method 'onViewClicked'");
        target.rlBirthday = Utils.castView(view, R.id.rl_birthday, "field 'rlBirthday'", RelativeLayout.class);
        view2131296726 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_qr_code, "field 'rlQrCode' and method 'onViewClicked'");
        target.rlQrCode = Utils.castView(view, R.id.rl_qr_code, "field 'rlQrCode'", RelativeLayout.class);
        view2131296746 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This listener reaches onViewClicked, which has no case for rl_pet.
        view = Utils.findRequiredView(source, R.id.rl_pet, "field 'rlPet' and method 'onViewClicked'");
        target.rlPet = Utils.castView(view, R.id.rl_pet, "field 'rlPet'", RelativeLayout.class);
        view2131296744 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_introduction, "field 'rlIntroduction' and method 'onViewClicked'");
        target.rlIntroduction = Utils.castView(view, R.id.rl_introduction, "field 'rlIntroduction'", RelativeLayout.class);
        view2131296734 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The submit button goes through the same shared onViewClicked dispatch as the rows.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        view2131296334 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131296505 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_id, "field 'rlId' and method 'onViewClicked'");
        target.rlId = Utils.castView(view, R.id.rl_id, "field 'rlId'", RelativeLayout.class);
        view2131296733 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The checkboxes get no listener; their state is read only when the user submits.
        target.rbCat = Utils.findRequiredViewAsType(source, R.id.rb_cat, "field 'rbCat'", CheckBox.class);
        target.rbDog = Utils.findRequiredViewAsType(source, R.id.rb_dog, "field 'rbDog'", CheckBox.class);
        target.rbOther = Utils.findRequiredViewAsType(source, R.id.rb_other, "field 'rbOther'", CheckBox.class);
        target.tvIntroductionTitle = Utils.findRequiredViewAsType(source, R.id.tv_introduction_title, "field 'tvIntroductionTitle'", TextView.class);
        target.ivArrow7 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_7, "field 'ivArrow7'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Keeps a local reference so the activity's fields can still be cleared after this.target
        // is nulled.
        MyProfileActivity target = this.target;
        if (target == null) {
            // Guards against unbinding twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every bound field so the activity no longer holds views after unbinding.
        target.ciAvatar = null;
        target.tvNickname = null;
        target.rlNickname = null;
        target.tvGender = null;
        target.rlGender = null;
        target.tvBirthday = null;
        target.rlBirthday = null;
        target.rlQrCode = null;
        target.rlPet = null;
        target.tvIntroduction = null;
        target.rlIntroduction = null;
        target.btnSubmit = null;
        target.ivBack = null;
        target.tvId = null;
        target.rlId = null;
        target.rbCat = null;
        target.rbDog = null;
        target.rbOther = null;
        target.tvIntroductionTitle = null;
        target.ivArrow7 = null;

        // The listeners capture the activity, so detaching them stops the views from keeping it
        // reachable.
        view2131296356.setOnClickListener(null);
        view2131296356 = null;
        view2131296740.setOnClickListener(null);
        view2131296740 = null;
        view2131296731.setOnClickListener(null);
        view2131296731 = null;
        view2131296726.setOnClickListener(null);
        view2131296726 = null;
        view2131296746.setOnClickListener(null);
        view2131296746 = null;
        view2131296744.setOnClickListener(null);
        view2131296744 = null;
        view2131296734.setOnClickListener(null);
        view2131296734 = null;
        view2131296334.setOnClickListener(null);
        view2131296334 = null;
        view2131296505.setOnClickListener(null);
        view2131296505 = null;
        view2131296733.setOnClickListener(null);
        view2131296733 = null;
    }
}
