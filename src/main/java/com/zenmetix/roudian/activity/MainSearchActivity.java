/*
 * A search screen whose first search creates seven result fragments and the tab strip over them;
 * later searches reuse those fragments. The searched flag picks between the two paths, so
 * initPager runs at most once per activity. Each fragment gets the text, and for article lists an
 * order and kind, through arguments built by withArgs. Later texts reach the fragments only
 * through SearchEvent on EventBus. The strip is made visible at the end of initPager.
 */
package com.zenmetix.roudian.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.MainTabPagerAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.event.SearchEvent;
import com.zenmetix.roudian.fragment.SearchArticleFragment;
import com.zenmetix.roudian.fragment.SearchComprehensiveFragment;
import com.zenmetix.roudian.fragment.SearchLabelFragment;
import com.zenmetix.roudian.fragment.SearchUserFragment;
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

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Search screen opened from the home page. The first search builds the result tabs with the
 * text; every later search posts a SearchEvent, which all the tabs (kept alive) reload on.
 */
public class MainSearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * Same order as the fragments built in initPager, from 0 综合 to 6 标签; getCount and the
     * offscreen limit use this length, so a new tab needs a title here and a fragment there.
     */
    private final String[] titles = {"综合", "最新", "文章", "讨论", "此刻", "用户", "标签"};
    /**
     * False until the first search has built the pager.
     */
    private boolean searched;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_main_search;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // The keyboard's search key runs the same search as the button and consumes the event;
        // other actions fall through.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick({R.id.ib_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    private void search() {
        String text = etSearch.getText().toString().trim();
        // Empty text neither builds the pager nor posts an event.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show("请输入搜索内容");
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        if (searched) {
            // The fragments still hold the first text in their arguments; a new text reaches them
            // only through this event.
            EventBus.getDefault().post(new SearchEvent(text));
        } else {
            // Set before initPager so no later search builds a second pager.
            searched = true;
            initPager(text);
        }
    }

    private void initPager(String text) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(withArgs(new SearchComprehensiveFragment(), text, -1, -1));
        // 最新: orderType 1 with searchType 3, which the fragment leaves out of the request (all kinds).
        fragments.add(withArgs(new SearchArticleFragment(), text, 1, 3));
        // 文章, 讨论, 此刻: orderType 0 with searchType 0, 1, 2.
        for (int type = 0; type < 3; type++) {
            fragments.add(withArgs(new SearchArticleFragment(), text, 0, type));
        }
        fragments.add(withArgs(new SearchUserFragment(), text, -1, -1));
        fragments.add(withArgs(new SearchLabelFragment(), text, -1, -1));

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // With adjust mode off the seven titles keep their own width and scroll instead of being
        // squeezed to the screen width.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(titles[index]);
                titleView.setNormalColor(Color.parseColor("#A6ABB7"));
                titleView.setSelectedColor(Color.parseColor("#252628"));
                titleView.setTextSize(16);
                // Draws the titles bold without needing a bold typeface.
                titleView.getPaint().setFakeBoldText(true);
                titleView.setClickable(true);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so each title's click moves the pager to its own page.
                        pager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the line width set below, 12dp, rather than the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#FF566F"));
                indicator.setLineWidth(DisplayUtils.dp2px(mContext, 12f));
                indicator.setLineHeight(DisplayUtils.dp2px(mContext, 4f));
                indicator.setRoundRadius(DisplayUtils.dp2px(mContext, 2f));
                indicator.setYOffset(DisplayUtils.dp2px(mContext, 3f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Each position shows the fragment at the same index as its title in titles.
        pager.setAdapter(new MainTabPagerAdapter(getSupportFragmentManager(), fragments));
        // Every tab stays alive: they reload on SearchEvent, and a rebuilt view would load again.
        pager.setOffscreenPageLimit(titles.length - 1);
        // Binding makes the indicator follow the pager's scrolling and page changes.
        ViewPagerHelper.bind(magicIndicator, pager);
        magicIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * searchText for every tab; orderType and searchType only where given (not -1).
     */
    private Fragment withArgs(Fragment fragment, String text, int orderType, int searchType) {
        Bundle bundle = new Bundle();
        bundle.putString("searchText", text);
        // searchType is written only together with orderType: (text, 1, 3) stores both, while
        // (text, -1, -1) stores searchText alone.
        if (orderType >= 0) {
            bundle.putInt("orderType", orderType);
            bundle.putInt("searchType", searchType);
        }
        fragment.setArguments(bundle);
        return fragment;
    }
}
