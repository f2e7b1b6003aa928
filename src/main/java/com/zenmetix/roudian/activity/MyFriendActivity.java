/*
 * Shows the follow or fan list of a user. The title says 我的 or TA的 depending on whether userId
 * equals the signed-in id stored in SPUtils, and a MyFriendFragment receives the same type and
 * userId.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.fragment.MyFriendFragment;
import com.zenmetix.roudian.util.SPUtils;

/**
 * Follows (type 0) or fans (type 1) of userId: hosts one MyFriendFragment with the same
 * type and userId.
 */
public class MyFriendActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private int type;
    private int userId;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_my_friend;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // Without extras, type and userId stay 0, which shows 关注 and compares user 0 with the
        // stored id.
        if (bundle != null) {
            type = bundle.getInt("type");
            userId = bundle.getInt("userId");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // The stored default 0 is used when no id is saved; the cast expects SPUtils to return an
        // Integer for this key.
        boolean mine = userId == (int) SPUtils.get("userId", 0);
        tvTitle.setText((mine ? "我的" : "TA的") + (type == 0 ? "关注" : "粉丝"));
        // Runs only on a first create; after recreation the fragment manager brings back the
        // existing fragment.
        if (savedInstanceState == null) {
            MyFriendFragment fragment = new MyFriendFragment();
            Bundle args = new Bundle();
            args.putInt("type", type);
            args.putInt("userId", userId);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
