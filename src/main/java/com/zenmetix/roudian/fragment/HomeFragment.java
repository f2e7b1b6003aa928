/*
 * Builds the home screen as three swipeable tabs (follow, recommend and hot feeds) under a
 * collapsing app bar that holds a search row. A MagicIndicator title bar is bound to the
 * ViewPager, and the pager starts on the middle tab. An offset listener on the app bar shows a
 * compact search icon once the search row has scrolled away, and both search controls open the
 * search screen. The status bar is set to white with dark icons through ImmersionBar.
 */
package com.zenmetix.roudian.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.MainSearchActivity;
import com.zenmetix.roudian.adapter.MainTabPagerAdapter;
import com.zenmetix.roudian.base.ImmersionFragment;
import com.zenmetix.roudian.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class HomeFragment extends ImmersionFragment {
    public static final String TAG = "HomeFragment";


    @BindView(R.id.ll_search) LinearLayout llSearch;
    @BindView(R.id.magic_indicator) MagicIndicator magicIndicator;
    @BindView(R.id.pager) ViewPager viewPager;
    @BindView(R.id.iv_search) ImageView ivSearch;
    @BindView(R.id.app_bar) AppBarLayout appBar;

    private List<String> mDataList;

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {


                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses. For example, with a 120px search row, an offset of -120 shows the
                // icon and -119 hides it again.
                if (verticalOffset <= -llSearch.getMeasuredHeight()) {
                    ivSearch.setVisibility(View.VISIBLE);
                } else {
                    ivSearch.setVisibility(View.INVISIBLE);
                }
            }
        });

        mDataList = new ArrayList<>();
        mDataList.add("关注");
        mDataList.add("推荐");
        mDataList.add("热门");
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the three titles evenly across the indicator's width instead of
        // letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#A6ABB7"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#252628"));
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setClickable(true);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switches the pager; the indicator follows through the ViewPagerHelper
                        // binding.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In exact mode the line keeps the fixed width set below, instead of stretching to
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#FF566F"));
                // Sizes are given in dp and converted to pixels for this device's density.
                indicator.setLineWidth(DisplayUtils.dp2px(mContext, 12f));
                indicator.setLineHeight(DisplayUtils.dp2px(mContext, 4f));
                indicator.setRoundRadius(DisplayUtils.dp2px(mContext, 2f));
                indicator.setYOffset(DisplayUtils.dp2px(mContext, 3f));
                // Only the top padding is changed, to 8dp; the right and bottom padding keep their
                // current values.
                indicator.setPadding(0, DisplayUtils.dp2px(mContext, 8f), indicator.getPaddingRight(), indicator.getPaddingBottom());

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The pager pages come from getFragments in the same order as mDataList, so tab index i
        // shows title i.
        viewPager.setAdapter(new MainTabPagerAdapter(getChildFragmentManager(), getFragments()));
        // A limit of 3 is at least the two neighbours of the middle page, so all three feed
        // fragments stay created while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(1);
        // The navigator is told about page 1 directly because ViewPagerHelper.bind comes after
        // setCurrentItem, and that earlier selection does not reach the indicator.
        commonNavigator.onPageSelected(1);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Fresh fragment instances in title order: index 0 follow, 1 recommend, 2 hot.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FollowFragment());
        fragments.add(new RecommendFragment());
        fragments.add(new HotFragment());
        return fragments;
    }


    @OnClick({R.id.tv_search, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
            case R.id.iv_search:
                openActivity(MainSearchActivity.class);
                break;

        }
    }

    @Override
    public void initImmersionBar() {
        // A white status bar needs dark icons to stay readable; fitsSystemWindows keeps the
        // content out from under the bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

}
