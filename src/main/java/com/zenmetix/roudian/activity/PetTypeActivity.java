/*
 * Shows three category pages as a ViewPager under a MagicIndicator tab strip and feeds them a
 * search text. Each PetTypeFragment gets its page index as pet_type, so a position in titles is
 * the category code. search() doesn't call the fragments directly; it posts a PetTypeEvent on the
 * default EventBus with the current page index and the trimmed text. It runs on every text change
 * and on every page switch.
 */
package com.zenmetix.roudian.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.MainTabPagerAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.event.PetTypeEvent;
import com.zenmetix.roudian.fragment.PetTypeFragment;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 选择品种: one PetTypeFragment per category (pet_type = page index). The search box posts a
 * PetTypeEvent for the current page. The chosen breed goes back as pTypeId / typeName: the
 * fragment sets the result and finishes this activity.
 */
public class PetTypeActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * Their order sets pet_type, and their count sets the number of tabs, pages and the offscreen
     * limit.
     */
    private final String[] titles = {"猫", "狗", "其他"};

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_pet_type;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles evenly across the bar instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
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
                // A tab tap moves the pager, and the strip follows through the ViewPagerHelper
                // binding below.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed lineWidth of 12dp instead of the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#FF566F"));
                indicator.setLineWidth(DisplayUtils.dp2px(mContext, 12f));
                indicator.setLineHeight(DisplayUtils.dp2px(mContext, 4f));
                // A 2dp radius is half the 4dp height, which gives fully rounded ends.
                indicator.setRoundRadius(DisplayUtils.dp2px(mContext, 2f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            PetTypeFragment fragment = new PetTypeFragment();
            Bundle args = new Bundle();
            // Indexes 0, 1 and 2 follow the order of titles.
            args.putInt("pet_type", i);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        pager.setAdapter(new MainTabPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps all three fragments created, so none is torn down
        // and rebuilt while the user switches tabs.
        pager.setOffscreenPageLimit(titles.length);
        // Forwards the pager's scrolling and selection to the tab strip so the indicator tracks
        // swipes.
        ViewPagerHelper.bind(magicIndicator, pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page just shown gets the current search text too.
                search();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit posts, clearing included, so an emptied box sends an empty search.
                search();
            }
        });
    }

    private void search() {
        // Text is trimmed, so spaces alone post an empty search; typing 金 on the 狗 page posts
        // index 1 with "金".
        EventBus.getDefault().post(new PetTypeEvent(pager.getCurrentItem(), etSearch.getText().toString().trim()));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
