/*
 * Hosts one CommentFragment in fl_container under a title bar and hands it a copy of the launch
 * extras; the back icon closes the screen.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.fragment.CommentFragment;

import butterknife.OnClick;

/**
 * All comments of one moment (extra id) under a title bar, through CommentFragment.
 */
public class MomentCommentActivity extends BaseActivity {

    private Bundle extras;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_moment_comment;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // extras is non-null only when this returns true, and initWidget copies it without a null
        // check.
        extras = bundle;
        return bundle != null;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Runs only on a first create, because after recreation the fragment manager restores the
        // existing fragment and adding again would stack a second one.
        if (savedInstanceState == null) {
            CommentFragment fragment = new CommentFragment();
            // This is a copy, so the fragment's arguments don't share the activity's Bundle.
            fragment.setArguments(new Bundle(extras));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
