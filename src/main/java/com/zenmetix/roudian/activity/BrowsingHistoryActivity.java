/*
 * A MagicIndicator navigator builds one title per entry of titles, and ViewPagerHelper ties it to
 * the pager that holds the fragments. Edit state lives in isEditing and is shown on tv_edit.
 * Commands reach the pages only as BrowseRecordEvent(index, status) posts on EventBus. The pages
 * answer with BrowseRecordStatus, which puts the button back to its normal state. Every change to
 * edit state goes through setEditing, so the flag and the button text stay in step.
 */
package com.zenmetix.roudian.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.MainTabPagerAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.event.BrowseRecordEvent;
import com.zenmetix.roudian.event.BrowseRecordStatus;
import com.zenmetix.roudian.fragment.BrowsingHistoryFragment;
import com.zenmetix.roudian.util.DisplayUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 浏览历史: tabs all, articles and discussions, each a BrowsingHistoryFragment whose currentIndex
 * is its tab. tv_edit switches the current tab in and out of edit mode; turning the page or a
 * batch delete (BrowseRecordStatus) leaves it.
 */
public class BrowsingHistoryActivity extends BaseActivity {

    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.pager)
    ViewPager viewPager;

    /**
     * The navigator counts titles, but getFragments counts types, so both arrays must keep the
     * same length and order; otherwise a title would point at the wrong page.
     */
    private final List<String> titles = Arrays.asList("全部", "文章", "讨论");
    // browse/record types for the tabs, in title order.
    private final int[] types = {BrowsingHistoryFragment.ALL, BrowsingHistoryFragment.ARTICLE, BrowsingHistoryFragment.DISCUSS};
    /**
     * The page the next tv_edit tap addresses. It starts at 0 to match the pager's first page and
     * is updated on every page selection.
     */
    private int currentIndex = 0;
    /**
     * Mirrors the tv_edit text. Change it only through setEditing so the flag and the label never
     * disagree.
     */
    private boolean isEditing = false;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_browsing_history;
    }

    /**
     * reset below receives BrowseRecordStatus posts only while this activity is registered on
     * EventBus; returning true asks BaseActivity to register it.
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the three titles evenly across the indicator's width instead of
        // letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setNormalColor(Color.parseColor("#A6ABB7"));
                titleView.setSelectedColor(Color.parseColor("#252628"));
                titleView.setTextSize(15);
                // A tap only moves the pager; the page-change listener then updates currentIndex
                // and ends edit mode.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed 12dp width set below, whatever the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#FF566F"));
                indicator.setLineWidth(DisplayUtils.dp2px(mContext, 12f));
                indicator.setLineHeight(DisplayUtils.dp2px(mContext, 4f));
                indicator.setRoundRadius(DisplayUtils.dp2px(mContext, 2f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        viewPager.setAdapter(new MainTabPagerAdapter(getSupportFragmentManager(), getFragments()));
        // A limit equal to the tab count (3) keeps every page alive while another one is shown, so
        // returning to a tab does not rebuild its fragment.
        viewPager.setOffscreenPageLimit(titles.size());
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // The page just left may still be in edit mode. The broadcast ends it there, and
                // setEditing(false) resets the button before the user acts on the new page.
                if (isEditing) {
                    // Index 3 takes every page out of edit mode.
                    EventBus.getDefault().post(new BrowseRecordEvent(3, 1));
                    setEditing(false);
                }
            }
        });
    }

    /**
     * Builds one fragment per entry of types, in order. For example, i = 1 gives type ARTICLE and
     * currentIndex 1.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            Bundle bundle = new Bundle();
            // Always put: a bundle without "type" would mean ARTICLE, not ALL.
            bundle.putInt("type", types[i]);
            // This index is what a fragment compares with the index of a BrowseRecordEvent;
            // tapping edit on the third tab posts BrowseRecordEvent(2, 0).
            bundle.putInt("currentIndex", i);
            BrowsingHistoryFragment fragment = new BrowsingHistoryFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }

    private void setEditing(boolean editing) {
        isEditing = editing;
        // The label shows what the next tap does: 取消 while editing, 编辑 otherwise.
        tvEdit.setText(editing ? "取消" : "编辑");
    }

    @OnClick({R.id.iv_back, R.id.tv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                // Status 0 enters edit mode, 1 leaves it.
                EventBus.getDefault().post(new BrowseRecordEvent(currentIndex, isEditing ? 1 : 0));
                setEditing(!isEditing);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reset(BrowseRecordStatus status) {
        setEditing(false);
    }
}
