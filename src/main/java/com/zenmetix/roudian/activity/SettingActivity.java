/*
 * Settings screen that handles three taps: back, expert certification, and log-out, which ends the
 * session in the order below.
 */
package com.zenmetix.roudian.activity;

import android.view.View;

import butterknife.OnClick;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.ActivityManager;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.push.PushHelper;
import com.zenmetix.roudian.util.SPUtils;

/**
 * 设置: the way into expert certification, and log-out (stops push, forgets the token and userId,
 * closes every screen and opens log-in).
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_setting;
    }

    @OnClick({R.id.iv_back, R.id.rl_expert, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_expert:
                openActivity(ExpertsCertificationActivity.class);//专家认证
                break;
            case R.id.tv_logout:
                // Push is unbound and stopped first. SPUtils.clear then drops the token, so
                // requests carry none and BaseApplication skips push binding on the next start.
                // finishAll closes every tracked screen, this one included, and login is started
                // from it.
                PushHelper.getInstance().unbindUser();
                PushHelper.getInstance().stopPush();
                SPUtils.clear();
                ActivityManager.getInstance().finishAll();
                openActivity(LoginActivity.class);
                break;
        }
    }
}
