/*
 * Entry screen that sends users without a saved token to LoginActivity and otherwise hosts four
 * tab fragments in fl_container, with a release dialog on the middle button. Each tab's fragment
 * is created on first selection and afterwards only shown or hidden, never replaced, so it keeps
 * its state while another tab is visible. current records the shown tab, so tapping it again does
 * nothing. PushEvent from EventBus is passed on as a RefreshMessageEvent.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.dialog.ReleaseDialogFragment;
import com.zenmetix.roudian.event.PushEvent;
import com.zenmetix.roudian.event.RefreshMessageEvent;
import com.zenmetix.roudian.fragment.ExchangeFragment;
import com.zenmetix.roudian.fragment.HomeFragment;
import com.zenmetix.roudian.fragment.MessageFragment;
import com.zenmetix.roudian.fragment.MineFragment;
import com.zenmetix.roudian.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindViews;
import butterknife.OnClick;

/**
 * The launcher: log-in when there is no token, else the four tabs Home | Exchange | Message |
 * Mine around the release button.
 */
public class MainActivity extends BaseActivity {

    /**
     * The order must match the tabs array and the indices in newTab; index 2 is the message tab in
     * all three.
     */
    private static final String[] TAGS = {HomeFragment.TAG, ExchangeFragment.TAG, MessageFragment.TAG, MineFragment.TAG};

    @BindViews({R.id.tab_home, R.id.tab_exchange, R.id.tab_message, R.id.tab_mine})
    TextView[] tabs;

    /**
     * Starts at -1 so the first showTab(0) from initWidget is never skipped as a repeat.
     */
    private int current = -1;
    /**
     * One dialog instance is reused for every tap of the release button.
     */
    private ReleaseDialogFragment releaseDialog = new ReleaseDialogFragment();

    @Override
    protected boolean initArgs(Bundle bundle) {
        if (TextUtils.isEmpty((String) SPUtils.get("token", ""))) {
            openActivity(LoginActivity.class);
            // Returns false once LoginActivity is opened; after log-in, LoginActivity opens a new
            // MainActivity itself.
            return false;
        }
        return super.initArgs(bundle);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * A push arrived or a message list was opened: the Message tab refetches its rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPush(PushEvent event) {
        EventBus.getDefault().post(new RefreshMessageEvent(true));
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        showTab(0);
    }

    @OnClick({R.id.tab_home, R.id.tab_exchange, R.id.tab_release, R.id.tab_message, R.id.tab_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_home:
                showTab(0);
                break;
            case R.id.tab_exchange:
                showTab(1);
                break;
            case R.id.tab_release:
                releaseDialog.show(getSupportFragmentManager(), "release");
                break;
            case R.id.tab_message:
                showTab(2);
                break;
            case R.id.tab_mine:
                showTab(3);
                break;
        }
    }

    /**
     * Adds each tab's fragment the first time and then shows or hides it by its TAG.
     */
    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every tab is visited on each switch so exactly one fragment ends up shown and one tab
        // selected. Going from 0 to 2 for the first time hides Home and adds Message; Exchange and
        // Mine, never created, are skipped.
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAGS[i]);
            tabs[i].setSelected(i == index);
            // Only the chosen tab is created; tabs never opened stay without a fragment.
            if (i == index && fragment == null) {
                transaction.add(R.id.fl_container, newTab(i), TAGS[i]);
            } else if (fragment != null) {
                if (i == index) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
        }
        // Lets the switch go through even after the state has been saved, at the cost of losing it
        // if the activity is later restored.
        transaction.commitAllowingStateLoss();
        current = index;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new ExchangeFragment();
            case 2:
                return new MessageFragment();
            // Any index besides 0 to 2 gives MineFragment; onViewClicked passes only 0 to 3.
            default:
                return new MineFragment();
        }
    }
}
