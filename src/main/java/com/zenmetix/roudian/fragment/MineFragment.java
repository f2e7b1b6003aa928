/*
 * Shows the signed-in user's profile page. initWidget reads userId from SPUtils, turns on
 * pull-to-refresh and shows a one-time guide over the pet entry, then initData fetches
 * user/userInfo to fill the avatar, counters, level icon and sign-in state. A pull-to-refresh sets
 * isRefreshing before fetching again, so the callbacks know to finish the refresh animation. Taps
 * go through onViewClicked to other activities, several of them passing userId plus a type or
 * index in a Bundle, and the sign-in tile calls user/signin only while isSign is 0. A QR scan that
 * returns a numeric string is posted to user/addAttention.
 */
package com.zenmetix.roudian.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.BrowsingHistoryActivity;
import com.zenmetix.roudian.activity.DraftActivity;
import com.zenmetix.roudian.activity.ExchangeRecordActivity;
import com.zenmetix.roudian.activity.FeedbackActivity;
import com.zenmetix.roudian.activity.MyArticleActivity;
import com.zenmetix.roudian.activity.MyCaptureActivity;
import com.zenmetix.roudian.activity.MyCollectorActivity;
import com.zenmetix.roudian.activity.MyFriendActivity;
import com.zenmetix.roudian.activity.MyPetActivity;
import com.zenmetix.roudian.activity.MyProfileActivity;
import com.zenmetix.roudian.activity.MyQRCodeActivity;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.activity.ReceiveAddressActivity;
import com.zenmetix.roudian.activity.SettingActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.ImmersionFragment;
import com.zenmetix.roudian.bean.SignInBean;
import com.zenmetix.roudian.bean.UserInfo;
import com.zenmetix.roudian.dialog.SignInPopup;
import com.zenmetix.roudian.util.DisplayUtils;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.PermissionUtils;
import com.zenmetix.roudian.util.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends ImmersionFragment {

    public static final String TAG = "MineFragment";

    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv_dynamic_num)
    TextView tvDynamicNum;
    @BindView(R.id.tv_follow_num)
    TextView tvFollowNum;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_can_num)
    TextView tvCanNum;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.rl_sign_in)
    FrameLayout rlSignIn;
    @BindView(R.id.rl_draft)
    RelativeLayout rlDraft;
    @BindView(R.id.rl_receive_address)
    RelativeLayout rlReceiveAddress;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.ll_my_pet)
    LinearLayout llMyPet;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;

    //等级对应的图标
    private int[] drawables = {R.drawable.icon_mine_level_1, R.drawable.icon_mine_level_2, R.drawable.icon_mine_level_3,
            R.drawable.icon_mine_level_4, R.drawable.icon_mine_level_5, R.drawable.icon_mine_level_6,
            R.drawable.icon_mine_level_7, R.drawable.icon_mine_level_8, R.drawable.icon_mine_level_9};

    /**
     * Request code given to the scanner activity and matched in onActivityResult to pick out its
     * result.
     */
    public static final int CAPTURE_CODE = 1001;

    /**
     * 0 makes the sign-in tile send a request, and any other value shows the already-signed toast;
     * it is set from user info and set to 1 after a successful sign-in.
     */
    private int isSign;
    /**
     * True only from a pull-to-refresh until the first callback of the request it starts.
     */
    private boolean isRefreshing;
    /**
     * Read once in initWidget, with 0 as the fallback passed to SPUtils, and put into the bundles
     * for the home page, friends and article screens.
     */
    private int userId;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine_2;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        userId = (int) SPUtils.get("userId", 0);
        // Only pull-to-refresh is used; this page has no paging to load more.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefreshing = true;
                getUserInfo();
            }
        });
        showGuideView();
    }

    /**
     * 展示新手引导界面
     */
    private void showGuideView() {
        // The "pet" label with a show count of 1 limits the guide to a single display under that
        // label, and anchoring to the window's decor view lets the translucent overlay cover the
        // whole screen while llMyPet is highlighted as a circle with a 5dp value converted to
        // pixels.
        NewbieGuide.with(this)
                .setLabel("pet")
                .setShowCounts(1)//设置可以显示几次
                .anchor(mContext.getWindow().getDecorView())
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(Color.parseColor("#B3000000"))//设置背景颜色
                        .addHighLight(llMyPet, HighLight.Shape.CIRCLE, DisplayUtils.dp2px(mContext, 5)) //添加高亮的view
                        .setLayoutRes(R.layout.view_guide_pet)//自定义的提示布局
                )
                .show();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initData() {
        super.initData();
        // This first load leaves isRefreshing false, so its callbacks do not touch the refresh
        // layout.
        getUserInfo();
    }

    @OnClick({R.id.avatar, R.id.iv_qr_code, R.id.iv_scan, R.id.iv_setting,
            R.id.ll_dynamic, R.id.ll_follow, R.id.ll_fans,
            R.id.rl_my_profile, R.id.rl_my_exchange, R.id.rl_personal_home_page, R.id.rl_my_article, R.id.ll_my_discuss,
            R.id.ll_history, R.id.ll_my_pet, R.id.ll_collection, R.id.rl_sign_in, R.id.rl_draft, R.id.rl_receive_address,
            R.id.rl_feedback})
    public void onViewClicked(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.avatar:
                openActivity(MyProfileActivity.class);//我的资料
                break;
            case R.id.iv_qr_code:
                openActivity(MyQRCodeActivity.class);//我的二维码
                break;
            case R.id.iv_scan:
                // From Android M on, the camera permission is checked at runtime with request code
                // 2040, and when the check returns false this tap opens no scanner; below M the
                // permission is granted at install, so the scanner opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //检查相机权限
                    if (PermissionUtils.checkPermission(mContext, Manifest.permission.CAMERA, 2040)) {
                        //打开扫一扫
                        openActivityForResult(MyCaptureActivity.class, CAPTURE_CODE);
                    }
                } else {
                    openActivityForResult(MyCaptureActivity.class, CAPTURE_CODE);
                }
                break;
            case R.id.iv_setting:
                openActivity(SettingActivity.class);//设置
                break;
            case R.id.ll_dynamic:
                // Opens the same activity as rl_personal_home_page, differing only in index 1 here
                // versus 0 there.
                bundle = new Bundle();
                bundle.putInt("userId", userId);
                bundle.putInt("index", 1);
                openActivity(PersonalHomePageActivity.class, bundle);
                break;
            case R.id.rl_personal_home_page://个人主页
                bundle = new Bundle();
                bundle.putInt("userId", userId);
                bundle.putInt("index", 0);
                openActivity(PersonalHomePageActivity.class, bundle);
                break;
            case R.id.ll_follow:
                bundle = new Bundle();
                bundle.putInt("type", 0);//0:我的关注 1:我的粉丝
                bundle.putInt("userId", userId);
                openActivity(MyFriendActivity.class, bundle);
                break;
            case R.id.ll_fans:
                bundle = new Bundle();
                bundle.putInt("type", 1);//0:我的关注 1:我的粉丝
                bundle.putInt("userId", userId);
                openActivity(MyFriendActivity.class, bundle);
                break;
            case R.id.rl_my_profile:
                openActivity(MyProfileActivity.class);
                break;
            case R.id.rl_my_exchange:
                openActivity(ExchangeRecordActivity.class);
                break;
            case R.id.ll_my_discuss:
            // Both entries share one path; type becomes 1 for ll_my_discuss and 0 for
            // rl_my_article.
            case R.id.rl_my_article:
                bundle = new Bundle();
                bundle.putInt("userId", userId);
                bundle.putInt("type", (view.getId() == R.id.ll_my_discuss) ? 1 : 0);
                openActivity(MyArticleActivity.class, bundle);//帖子和讨论
                break;
            case R.id.ll_history:
                openActivity(BrowsingHistoryActivity.class);
                break;
            case R.id.ll_my_pet:
                openActivity(MyPetActivity.class);//我的宠物
                break;
            case R.id.ll_collection:
                openActivity(MyCollectorActivity.class);//我的收藏
                break;
            case R.id.rl_sign_in:
                // Once isSign is not 0, tapping only shows a toast and sends no request.
                if (isSign == 0) {
                    signIn();//签到
                } else {
                    ToastUtils.show("已签到");
                }
                break;
            case R.id.rl_draft:
                openActivity(DraftActivity.class);//草稿箱
                break;
            case R.id.rl_receive_address:
                openActivity(ReceiveAddressActivity.class);//收货地址
                break;
            case R.id.rl_feedback:
                openActivity(FeedbackActivity.class);//意见反馈
                break;
        }
    }

    /**
     * 签到请求
     */
    private void signIn() {
        get("user/signin", new BaseCallback() {

            @Override
            public void onSuccess(String data) {
                // If parsing gives null, no popup shows and isSign stays unchanged, so the next
                // tap tries again.
                SignInBean signInBean = JsonUtils.jsonToBean(data, SignInBean.class);
                if (signInBean != null) {
                    SignInPopup popup = new SignInPopup(mContext, signInBean);
                    popup.showPopupWindow();

                    // Updating the field locally makes the next tap show the toast without waiting
                    // for another user-info fetch.
                    isSign = 1;
                    setSignInStatus(true);
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        get("user/userInfo", new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                // The initial load from initData leaves isRefreshing false and skips this; a failed
                // request finishes the refresh in onFailed.
                if (isRefreshing) {
                    smartRefreshLayout.finishRefresh();
                    isRefreshing = false;
                }
                // For example, a user rank of 3 selects drawables[2], which is icon_mine_level_3;
                // the nine icons cover ranks 1 to 9.
                UserInfo info = JsonUtils.jsonToBean(data, UserInfo.class);
                if (info != null) {
                    //头像
                    Glide.with(mContext)
                            .load(info.getPhotoPath())
                            .into(avatar);
                    //用户名称
                    tvUsername.setText(info.getUserName());
                    //我的动态
                    tvDynamicNum.setText("" + info.getDynamicNum());
                    //我的关注
                    tvFollowNum.setText("" + info.getFollowNum());
                    //我的粉丝
                    tvFansNum.setText("" + info.getFansNum());
                    //我的柔点
                    tvCanNum.setText("" + info.getFakeMoney());
                    //用户等级
                    ivLevel.setImageResource(drawables[info.getUserRank() - 1]);
                    //是否签到
                    isSign = info.getIsSign();
                    // Only 1 shows the signed background; any other value shows the sign-in
                    // background.
                    setSignInStatus(isSign == 1);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (isRefreshing) {
                    smartRefreshLayout.finishRefresh();
                    isRefreshing = false;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result_type 1 marks a successful scan and 2 a failed one; any other value does nothing.
        if (requestCode == CAPTURE_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    // A result without extras carries no scan data, so it is ignored.
                    return;
                }
                if (bundle.getInt("result_type") == 1) {//扫码成功
                    int id;
                    try {
                        // For example, "12345" becomes 12345 and that user is followed, while
                        // "abc" or a missing string makes parseInt throw NumberFormatException and
                        // only a toast is shown.
                        id = Integer.parseInt(bundle.getString("result_string"));
                    } catch (NumberFormatException e) {
                        //二维码内容不是用户id
                        ToastUtils.show("解析二维码失败");
                        return;
                    }
                    addAttention(id);
                } else if (bundle.getInt("result_type") == 2) {//扫码失败
                    ToastUtils.show("解析二维码失败");
                }
            }
        }
    }

    /**
     * Changes only the tile background; the parameter shadows the field, so this does not update
     * isSign.
     */
    private void setSignInStatus(boolean isSign) {
        rlSignIn.setBackgroundResource(isSign ? R.drawable.bg_is_sign : R.drawable.bg_sign_in);
    }

    /**
     * 关注
     *
     * @param id 被关注者的id
     */
    private void addAttention(int id) {
        // The loading view is hidden in onSuccess; on a failure BaseActivity.reply hides it.
        showLoading();
        // The request body carries the scanned user id under the key "id".
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        post("user/addAttention", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("关注成功");
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }
}
