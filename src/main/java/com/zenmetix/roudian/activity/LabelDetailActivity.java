/*
 * Shows one label's detail page. initArgs reads the label id from the launch bundle. initWidget
 * sets up a collapsing header, a four-tab indicator bound to a ViewPager of article fragments, and
 * a release popup. initData then asks the server for the label's details to fill the header. Each
 * tab keeps its own sort flag in sortTypeArr, indexed by currentIndex; the sort button flips the
 * current tab's flag and posts it on EventBus together with that tab's type. The release button
 * does nothing until a successful detail response has built labelBean.
 */
package com.zenmetix.roudian.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.MainTabPagerAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.LabelBean;
import com.zenmetix.roudian.bean.LabelDetailBean;
import com.zenmetix.roudian.dialog.ReleasePopup;
import com.zenmetix.roudian.event.PraiseEvent;
import com.zenmetix.roudian.event.SortEvent;
import com.zenmetix.roudian.fragment.LabelRelatedArticleFragment;
import com.zenmetix.roudian.util.DisplayUtils;
import com.zenmetix.roudian.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class LabelDetailActivity extends BaseActivity {

    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.psi_pic)
    PorterShapeImageView psiPic;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.view_background)
    View viewBackground;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_label_name)
    TextView tvLabelName;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_hot_value)
    TextView tvHotValue;
    @BindView(R.id.tv_label_name_top)
    TextView tvLabelNameTop;
    @BindView(R.id.tv_hot_value_top)
    TextView tvHotValueTop;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;

    /**
     * Tab titles, in the same order as the fragments added in getFragments; the indicator and the
     * ViewPager both work by position, so the two orders must match.
     */
    private String[] titles = new String[]{"全部", "此刻", "讨论", "文章"};
    /**
     * One sort flag per tab, in the same order as titles: 1 shows the newest-first label with the
     * time icon, and 0 shows the hottest-first label. Every tab starts at 1.
     */
    private int[] sortTypeArr = new int[]{1, 1, 1, 1};
    /**
     * Label id taken from the launch bundle. It stays 0 when the bundle is null, and it is sent
     * both in the detail request and in every fragment's arguments.
     */
    private int labelId;
    private int currentIndex = 0;//当前显示页面
    /**
     * Set only after a successful detail response. While it is null, release does not open the
     * popup.
     */
    private LabelBean labelBean;
    private ReleasePopup releasePopup;

    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle != null) {
            // Bundle.getInt returns 0 when the "id" key is absent.
            labelId = bundle.getInt("id");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_label_detail;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Pushes the toolbar below the status bar, and the info block below the status bar plus a
        // further 44dp, so the header content does not sit under the status bar.
        int statusBarHeight = BarUtils.getStatusBarHeight();
        ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).setMargins(0, statusBarHeight, 0, 0);
        ((ViewGroup.MarginLayoutParams) llInfo.getLayoutParams()).setMargins(0, ConvertUtils.dp2px(44) + statusBarHeight, 0, 0);

        //监听折叠展开状态
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and grows more negative as the bar
                // collapses. The threshold is the part of the collapsing layout not taken by the
                // toolbar or status bar. For example, 600 - 132 - 72 gives -396, so any offset of
                // -396 or lower shows the collapsed state. The heights are read on each callback,
                // so they reflect the current layout.
                if (verticalOffset <= -(collapsingToolbarLayout.getMeasuredHeight() - toolbar.getMeasuredHeight() - statusBarHeight)) {
                    // Collapsed look: the dark back arrow, the background view and the compact top
                    // bar that repeats the label name and hot value.
                    ivBack.setImageResource(R.drawable.icon_return);
                    viewBackground.setVisibility(View.VISIBLE);
                    llTop.setVisibility(View.VISIBLE);
                } else {
                    // Expanded look: the white arrow over the header image, with the background
                    // view and compact top bar hidden.
                    ivBack.setImageResource(R.drawable.icon_arrow_white);
                    viewBackground.setVisibility(View.GONE);
                    llTop.setVisibility(View.GONE);
                }
            }
        });

        //适配器
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // With adjust mode off, the titles keep their own widths and can scroll, rather than
        // sharing the indicator's width evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(titles[index]);
                titleView.setNormalColor(Color.parseColor("#A6ABB7"));
                titleView.setSelectedColor(Color.parseColor("#252628"));
                titleView.setTextSize(17);
                titleView.getPaint().setFakeBoldText(true);
                titleView.setClickable(true);
                // Tapping a title only moves the pager; the page-change listener below then
                // updates currentIndex and the sort controls.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a line of the fixed 12dp width set below, not one sized to
                // the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#FF566F"));
                indicator.setLineWidth(DisplayUtils.dp2px(mContext, 12f));
                indicator.setLineHeight(DisplayUtils.dp2px(mContext, 4f));
                indicator.setRoundRadius(DisplayUtils.dp2px(mContext, 2f));
                indicator.setYOffset(DisplayUtils.dp2px(mContext, 3f));
                // Only the top padding changes, to 8dp; the right and bottom paddings are kept as
                // they were.
                indicator.setPadding(0, DisplayUtils.dp2px(mContext, 8f), indicator.getPaddingRight(), indicator.getPaddingBottom());
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The fragment list is built once here from labelId, so a labelId that changes later does
        // not reach the fragments.
        pager.setAdapter(new MainTabPagerAdapter(getSupportFragmentManager(), getFragments()));
        //tab指示器与viewpager绑定
        ViewPagerHelper.bind(magicIndicator, pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Restores the sort label and icon from the newly selected tab's own flag. For
                // example, if tab 2 was switched to 0 earlier, returning to it shows the
                // hottest-first label again.
                currentIndex = position;
                tvSort.setText(sortTypeArr[currentIndex] == 1 ? "最新" : "最热");
                ivSort.setImageDrawable(sortTypeArr[currentIndex] == 1 ?
                        mContext.getResources().getDrawable(R.drawable.icon_comment_sort_time) :
                        mContext.getResources().getDrawable(R.drawable.icon_comment_sort));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //releasePopup
        this.releasePopup = new ReleasePopup(mContext);
        // Built once and reused on every press of the release button.
        releasePopup.setBlurBackgroundEnable(true);
    }

    @Override
    protected void initData() {
        super.initData();
        getLabelDetail();
    }

    private void getLabelDetail() {
        Map<String, Object> map = new HashMap<>();
        // The request carries only the label id, under the key "id".
        map.put("id", labelId);
        post("article/findLableDetailByLableId", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                LabelDetailBean labelDetailBean = JsonUtils.jsonToBean(result, LabelDetailBean.class);
                // If parsing yields null, the header keeps its layout defaults and labelBean stays
                // null.
                if (labelDetailBean != null) {
                    tvLabelName.setText("#" + labelDetailBean.getLableName());
                    tvLabelNameTop.setText("#" + labelDetailBean.getLableName());
                    tvIntroduction.setText(labelDetailBean.getIntroduce());
                    // The picture is loaded only when a path is present, so an empty path leaves
                    // psiPic as it is.
                    if (!TextUtils.isEmpty(labelDetailBean.getPicPath()))
                        Glide.with(mContext).load(labelDetailBean.getPicPath()).into(psiPic);
                    // The same count fills both the expanded and the collapsed header.
                    tvHotValue.setText(String.format("参与数：%d", labelDetailBean.getHotValue()));
                    tvHotValueTop.setText(String.format("参与数：%d", labelDetailBean.getHotValue()));

                    // Only the id and the name are copied; this is the object the release popup
                    // receives.
                    labelBean = new LabelBean();
                    labelBean.setId(labelId);
                    labelBean.setLableName(labelDetailBean.getLableName());
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.ll_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_sort:
                // The flag is flipped before posting, so the event carries the new value. The
                // second argument, 3 - currentIndex, turns the tab position into the type its
                // fragment was given: position 0 (all) gives 3, and position 3 (article) gives 0.
                switchSortType();
                EventBus.getDefault().post(new SortEvent(sortTypeArr[currentIndex], 3 - currentIndex));
                break;
        }
    }

    //切换排序方式
    private void switchSortType() {
        // Toggles between 1 and 0 for the current tab only, updating the label and icon to match
        // the new value.
        if (sortTypeArr[currentIndex] == 1) {
            tvSort.setText("最热");
            ivSort.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_comment_sort));
            sortTypeArr[currentIndex] = 0;
        } else {
            tvSort.setText("最新");
            ivSort.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_comment_sort_time));
            sortTypeArr[currentIndex] = 1;
        }
    }

    @OnClick(R.id.btn_release)
    public void release() {
        // Guards against taps that arrive before the detail response.
        if (labelBean != null) {
            releasePopup.setLabelBean(labelBean);
            releasePopup.showPopupWindow();
        }
    }

    //获取fragment
    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        Bundle all = new Bundle();
        // The type values count down from 3 to 0 while the tab positions count up; onViewClicked
        // relies on this when it sends 3 - currentIndex.
        all.putInt("type", 3);
        all.putInt("labelId", labelId);
        // Each tab gets its own eventType so that PraiseEvent traffic can be told apart per tab.
        all.putInt("eventType", PraiseEvent.LABEL_ALL);
        LabelRelatedArticleFragment allFragment = new LabelRelatedArticleFragment();
        allFragment.setArguments(all);

        Bundle moment = new Bundle();
        moment.putInt("type", 2);
        moment.putInt("labelId", labelId);
        moment.putInt("eventType", PraiseEvent.LABEL_MOMENT);
        LabelRelatedArticleFragment momentFragment = new LabelRelatedArticleFragment();
        momentFragment.setArguments(moment);

        Bundle discuss = new Bundle();
        discuss.putInt("type", 1);
        discuss.putInt("labelId", labelId);
        discuss.putInt("eventType", PraiseEvent.LABEL_DISCUSS);
        LabelRelatedArticleFragment discussFragment = new LabelRelatedArticleFragment();
        discussFragment.setArguments(discuss);

        Bundle article = new Bundle();
        article.putInt("type", 0);
        article.putInt("labelId", labelId);
        article.putInt("eventType", PraiseEvent.LABEL_ARTICLE);
        LabelRelatedArticleFragment articleFragment = new LabelRelatedArticleFragment();
        articleFragment.setArguments(article);

        // The order of adding sets the tab positions and must match titles and sortTypeArr.
        fragments.add(allFragment);
        fragments.add(momentFragment);
        fragments.add(discussFragment);
        fragments.add(articleFragment);
        return fragments;
    }
}
