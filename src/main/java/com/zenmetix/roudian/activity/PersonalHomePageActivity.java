/*
 * Shows a user's profile page: a collapsing header with background, avatar, name, counts and level
 * progress, above a three-tab pager whose fragments all receive the same userId. initArgs reads
 * userId and the starting tab, which initWidget uses to build the header and tabs and to decide
 * whether the page is the viewer's own. initData then posts for the profile and fills the header
 * from the response. The follow and unfollow buttons post and flip the header through
 * setFollowStatus. On the viewer's own page, tapping the background opens a popup, then the
 * gallery picker; the picked image is uploaded and the returned URL becomes the new background.
 */
package com.zenmetix.roudian.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.MainTabPagerAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.PersonalInfoBean;
import com.zenmetix.roudian.dialog.UpdateBackgroundPopup;
import com.zenmetix.roudian.fragment.CollectorFragment;
import com.zenmetix.roudian.fragment.DynamicFragment;
import com.zenmetix.roudian.fragment.HomePageFragment;
import com.zenmetix.roudian.util.DisplayUtils;
import com.zenmetix.roudian.util.FileUtils;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.PermissionUtils;
import com.zenmetix.roudian.util.PreviewImage;
import com.zenmetix.roudian.util.SPUtils;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.callback.UCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页
 */
public class PersonalHomePageActivity extends BaseActivity {

    /**
     * Request code given to startActivityForResult in choosePhoto and matched again in
     * onActivityResult.
     */
    public static final int CHOOSE_PHOTO = 2;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.ci_avatar)
    CircleImageView ciAvatar;
    @BindView(R.id.ci_avatar_top)
    CircleImageView ciAvatarTop;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_follow_num)
    TextView tvFollowNum;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @BindView(R.id.ll_message_follow)
    LinearLayout llMessageFollow;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_username_top)
    TextView tvUsernameTop;
    @BindView(R.id.tv_follow_top)
    TextView tvFollowTop;
    @BindView(R.id.ll_message_follow_top)
    LinearLayout llMessageFollowTop;
    @BindView(R.id.view_background)
    View viewBackground;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_experience)
    TextView tvExperience;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_can_num)
    TextView tvCanNum;
    @BindView(R.id.fl_followed)
    FrameLayout flFollowed;
    @BindView(R.id.tv_not_follow)
    TextView tvNotFollow;

    /**
     * Tab labels; the navigator's tab count comes from this length, and the order must match the
     * fragment order built in getFragments.
     */
    private String[] titles = new String[]{"主页", "动态", "收藏"};

    /**
     * Level icons indexed by rank minus one, so rank 1 maps to icon_home_level_1 and rank 9 to
     * icon_home_level_9.
     */
    private int[] drawables = new int[]{
            R.drawable.icon_home_level_1,
            R.drawable.icon_home_level_2,
            R.drawable.icon_home_level_3,
            R.drawable.icon_home_level_4,
            R.drawable.icon_home_level_5,
            R.drawable.icon_home_level_6,
            R.drawable.icon_home_level_7,
            R.drawable.icon_home_level_8,
            R.drawable.icon_home_level_9
    };

    /**
     * Built once in initWidget; it is only reachable through a background tap, and the background
     * is made clickable only on the viewer's own page.
     */
    private UpdateBackgroundPopup updateBackgroundPopup;

    /**
     * Both default to 0 when the launch extras omit them; index picks the tab opened first.
     */
    private int userId;
    private int index = 0;

    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle != null) {
            // The profile owner and the tab to open come from the launch extras; both stay 0
            // without them.
            userId = bundle.getInt("userId");
            // Read here because initWidget later uses both values to build the fragments and
            // select the first page.
            index = bundle.getInt("index");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);

        // Default background shown until the profile response loads the user's own image over it.
        Glide.with(mContext).load(R.drawable.background_default).into(ivBackground);

        // Reused for the toolbar margin, the info block margin and the collapse threshold below.
        int statusBarHeight = BarUtils.getStatusBarHeight();

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Moves the toolbar down by the status bar height so it sits below the status bar.
        layoutParams.setMargins(0, statusBarHeight, 0, 0);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) llInfo.getLayoutParams();
        // Places the info block under a 44dp toolbar plus the status bar; for example, at density
        // 3 with a 72px status bar the top margin is 132 + 72 = 204px.
        lp.setMargins(0, ConvertUtils.dp2px(44) + statusBarHeight, 0, 0);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and grows negative while collapsing.
                // With a header 800px tall, a 132px toolbar and a 72px status bar, the collapsed
                // branch starts at an offset of -596 or lower.
                int infoHeight = collapsingToolbarLayout.getMeasuredHeight();
                if (verticalOffset <= -(infoHeight - toolbar.getMeasuredHeight() - statusBarHeight)) {
                    // 完全折叠
                    ivBack.setImageResource(R.drawable.icon_return);
                    // In the collapsed state the back icon switches and the compact bar with
                    // avatar and name appears; expanding hides them again.
                    viewBackground.setVisibility(View.VISIBLE);
                    llTop.setVisibility(View.VISIBLE);
                } else {
                    ivBack.setImageResource(R.drawable.icon_arrow_white);
                    viewBackground.setVisibility(View.GONE);
                    llTop.setVisibility(View.GONE);
                }
            }
        });

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles evenly across the indicator width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#A6ABB7"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#252628"));
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setClickable(true);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY gives the line a fixed 12dp width rather than one that follows the
                // text width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#FF566F"));
                indicator.setLineWidth(DisplayUtils.dp2px(mContext, 12));
                indicator.setLineHeight(DisplayUtils.dp2px(mContext, 4));
                indicator.setRoundRadius(DisplayUtils.dp2px(mContext, 2));
                indicator.setYOffset(DisplayUtils.dp2px(mContext, 3));
                // Keeps the existing right and bottom padding while adding 8dp on top.
                indicator.setPadding(0, DisplayUtils.dp2px(mContext, 8), indicator.getPaddingRight(), indicator.getPaddingBottom());
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        // The adapter shows the three fragments in the same order as titles.
        pager.setAdapter(new MainTabPagerAdapter(getSupportFragmentManager(), getFragments()));
        // Binding lets the indicator follow swipes and page changes.
        ViewPagerHelper.bind(magicIndicator, pager);

        // Opens the tab requested at launch; 0 shows the first tab.
        pager.setCurrentItem(index);

        updateBackgroundPopup = new UpdateBackgroundPopup(mContext, "更换个人主页背景");
        updateBackgroundPopup.setOnChangeListener(new UpdateBackgroundPopup.OnChangeListener() {
            @Override
            public void onChange() {
                // Opens the gallery picker and then closes the popup; the result returns through
                // onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtils.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 2040)) {
                        choosePhoto();
                    } else {
                        choosePhoto();
                    }
                } else {
                    choosePhoto();
                }
                updateBackgroundPopup.dismiss();
            }
        });

        // Compares against the stored logged-in id. If neither is set, both are 0, so the page is
        // treated as the viewer's own. Only another user's page shows the message and follow
        // controls.
        if (userId == (int) SPUtils.get("userId", 0)) {
            ivBackground.setClickable(true);
            llMessageFollowTop.setVisibility(View.GONE);
            llMessageFollow.setVisibility(View.GONE);
        } else {
            ivBackground.setClickable(false);
            llMessageFollowTop.setVisibility(View.VISIBLE);
            llMessageFollow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        getPersonalPageInfo();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true).init();
    }

    /**
     * All three fragments share one Bundle that holds only userId.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();

        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);


        HomePageFragment homePageFragment = new HomePageFragment();
        homePageFragment.setArguments(bundle);
        fragments.add(homePageFragment);

        DynamicFragment dynamicFragment = new DynamicFragment();
        dynamicFragment.setArguments(bundle);
        fragments.add(dynamicFragment);

        CollectorFragment collectorFragment = new CollectorFragment();
        collectorFragment.setArguments(bundle);
        fragments.add(collectorFragment);

        return fragments;
    }

    /**
     * Avatar URL from the last profile response; stays null until that response arrives, and the
     * avatar preview uses it.
     */
    private String photoPath;

    /**
     * Posts the profile owner's id. On success it parses the data into a bean and fills both the
     * expanded and compact headers; if the bean is null, the views keep their defaults.
     */
    private void getPersonalPageInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);

        post("personal/personalPageInfo", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                PersonalInfoBean bean = JsonUtils.jsonToBean(data, PersonalInfoBean.class);
                if (bean != null) {
                    photoPath = bean.getPhotoPath();

                    // The default background stays as a placeholder while the user's image loads.
                    Glide.with(mContext).load(bean.getBackground()).placeholder(R.drawable.background_default).into(ivBackground);

                    Glide.with(mContext).load(bean.getPhotoPath()).into(ciAvatar);
                    Glide.with(mContext).load(bean.getPhotoPath()).into(ciAvatarTop);

                    tvUsername.setText(bean.getUserName());
                    tvUsernameTop.setText(bean.getUserName());
                    tvFollowNum.setText("" + bean.getFollowNum());
                    tvFansNum.setText("" + bean.getFansNum());

                    // Expects a rank from 1 to 9 to index drawables; rank 4 shows
                    // icon_home_level_4.
                    ivLevel.setImageResource(drawables[bean.getRank() - 1]);
                    tvExperience.setText(bean.getRankValue() + "/" + bean.getNextRankValue());
                    tvCanNum.setText("" + bean.getFakeMoney());
                    tvPraiseNum.setText("" + bean.getLikedNum());

                    // Integer percentage, truncated: 150 of 400 gives 15000 / 400 = 37.
                    int progress = bean.getRankValue() * 100 / bean.getNextRankValue();
                    progressBar.setProgress(progress);

                    // Gender 0 shows the male icon; any other value shows the female icon.
                    if (bean.getGender() == 0) {
                        ivGender.setImageResource(R.drawable.icon_personal_male);
                    } else {
                        ivGender.setImageResource(R.drawable.icon_personal_female);
                    }
                    tvIntroduction.setText(bean.getIntroduce());

                    // Only a value of 1 switches to the followed state; otherwise the layout's
                    // initial visibility stays.
                    if (bean.getIsAttention() == 1) {
                        setFollowStatus(true);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * Shows the followed marker and hides both follow buttons when true, and does the reverse when
     * false.
     */
    private void setFollowStatus(boolean isFollow) {
        llMessageFollowTop.setVisibility(isFollow ? View.GONE : View.VISIBLE);
        flFollowed.setVisibility(isFollow ? View.VISIBLE : View.GONE);
        tvNotFollow.setVisibility(isFollow ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.iv_back, R.id.iv_background, R.id.ci_avatar, R.id.ll_follow, R.id.ll_fans,
            R.id.tv_not_follow, R.id.tv_follow_top, R.id.fl_followed})
    public void onViewClicked(View view) {
        // Back closes the page, the background opens the change popup and the avatar previews
        // photoPath. The follow and fans entries open the same list screen with type 0 or 1. Both
        // follow buttons add attention; the followed marker removes it.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_background:
                updateBackgroundPopup.showPopupWindow();
                break;
            case R.id.ci_avatar:
                PreviewImage.preview(photoPath, mContext);
                break;
            case R.id.ll_follow: // 关注列表
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putInt("userId", userId);
                openActivity(MyFriendActivity.class, bundle);
                break;
            case R.id.ll_fans: // 粉丝列表
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 1);
                bundle2.putInt("userId", userId);
                openActivity(MyFriendActivity.class, bundle2);
                break;
            case R.id.tv_not_follow:
                addAttention();
                break;
            case R.id.tv_follow_top:
                addAttention();
                break;
            case R.id.fl_followed:
                removeAttention();
                break;
            default:
                break;
        }
    }

    /**
     * Shows loading, posts the profile owner's id, and on success hides loading, shows a toast and
     * switches to the followed state.
     */
    private void addAttention() {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        post("user/addAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("关注成功");
                setFollowStatus(true);
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * Mirrors addAttention against the remove endpoint and switches the header back to the
     * unfollowed state on success.
     */
    private void removeAttention() {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        post("user/removeAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("取消关注成功");
                setFollowStatus(false);
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_personal_home_page;
    }

    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and results with no data are ignored, so nothing is uploaded.
        if (requestCode == CHOOSE_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            // 相册选择图片
            Uri uri = data.getData();
            // Turns the picked content Uri into a file path, because the upload takes a File.
            String path = FileUtils.getUriPath(mContext, uri);
            uploadBackground(path);
        }
    }

    /**
     * Uploads the file as a multipart field named "file", with the stored token as the
     * Authorization header (an empty string if none is stored). The upload callbacks left empty
     * here do no work; the result is handled in the request callback.
     */
    private void uploadBackground(String path) {
        showLoading();
        HashMap<String, Object> params = new HashMap<>();

        ViseHttp.UPLOAD("user/backgroud", new UCallback() {
            @Override
            public void onProgress(long currentLength, long totalLength, float percent) {

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        })
                .addFile("file", new File(path))
                .addParams(params)
                .addHeader("Authorization", (String) SPUtils.get("token", ""))
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            // optString turns a numeric code into text as well, so both 200 and
                            // "200" take the success branch. On success, data holds the new image
                            // URL, which is loaded straight into the background.
                            if (object.optString("code").equals("200")) {
                                String url = object.optString("data");
                                Glide.with(mContext).load(url).into(ivBackground);
                            } else {
                                // Any other code shows the server's message as a toast and leaves
                                // the current background.
                                ToastUtils.show(object.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON is only logged; loading was
                            // already hidden above.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Hides loading so a failed upload does not leave the spinner showing.
                        hideLoading();
                    }
                });

    }
}
