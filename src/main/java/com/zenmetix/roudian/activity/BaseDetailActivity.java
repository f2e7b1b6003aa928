package com.zenmetix.roudian.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.MainTabPagerAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.event.ShowShareEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Host of a post's detail screen: a title bar (back, the two tabs, share) over a pager whose pages
 * are the post fragment and its comments fragment. Both get the launch extras (id, userId) as
 * arguments. The share button posts ShowShareEvent, which the post fragment answers; the fragments
 * finish this activity themselves and get their own activity results through FragmentActivity.
 */
public abstract class BaseDetailActivity extends BaseActivity {

    @BindView(R.id.tv_tab_detail)
    TextView tvTabDetail;
    @BindView(R.id.tv_tab_comment)
    TextView tvTabComment;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private Bundle extras;

    /** The post fragment, then the comments fragment. */
    protected abstract Fragment[] createFragments();

    protected String commentTab() {
        return "评论";
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_detail_host;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        extras = bundle;
        return bundle != null;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        Fragment[] fragments = createFragments();
        for (Fragment fragment : fragments) {
            fragment.setArguments(new Bundle(extras));
        }
        tvTabComment.setText(commentTab());
        viewPager.setAdapter(new MainTabPagerAdapter(getSupportFragmentManager(), Arrays.asList(fragments)));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    private void selectTab(int position) {
        TextView[] tabs = {tvTabDetail, tvTabComment};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(Color.parseColor(i == position ? "#FF252628" : "#FFA6ABB7"));
            tabs[i].setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.tv_tab_detail, R.id.tv_tab_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                EventBus.getDefault().post(new ShowShareEvent());
                break;
            case R.id.tv_tab_detail:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_tab_comment:
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
