/*
 * Shows one pet's home page: a header with the pet's profile and a paged feed of its owner's posts
 * about that pet, with actions on each post. The ids from the launch bundle drive both server
 * requests started in initData, and initWidget wires the views, popups and listeners beforehand.
 * The list field is the adapter's data, and click, popup and network callbacks all index into it
 * by position. currentPage, totalPage and the two loading flags coordinate paging between the
 * refresh listener and the getDynamic callbacks. Popups store the clicked position, and their
 * listeners use it later to change that item.
 */
package com.zenmetix.roudian.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.PetDynamicAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.PetBean;
import com.zenmetix.roudian.bean.RecommendBean;
import com.zenmetix.roudian.bean.ShareBean;
import com.zenmetix.roudian.dialog.DelPopup;
import com.zenmetix.roudian.dialog.SharePopup;
import com.zenmetix.roudian.dialog.UpdateBackgroundPopup;
import com.zenmetix.roudian.event.PraiseEvent;
import com.zenmetix.roudian.util.DateUtils;
import com.zenmetix.roudian.util.DisplayUtils;
import com.zenmetix.roudian.util.FileUtils;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.PermissionUtils;
import com.zenmetix.roudian.util.PreviewImage;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.zenmetix.roudian.wrapper.RecommendPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.callback.UCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PetHomePageActivity extends BaseActivity {

    /**
     * ButterKnife fills these fields from the layout's views by id, so they can only be used once
     * the layout has been bound.
     */
    @BindView(R.id.ci_avatar)
    CircleImageView ciAvatar;
    @BindView(R.id.tv_pet_name)
    TextView tvPetName;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.tv_neuter)
    TextView tvNeuter;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.tv_owner)
    TextView tvOwner;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_dynamic_num)
    TextView tvDynamicNum;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_edit_profile)
    TextView tvEditProfile;

    private PetDynamicAdapter adapter;
    /**
     * Id of the pet's owner from the launch bundle. It is sent with the feed query and compared
     * with the signed-in user's id to decide whether editing is offered.
     */
    private int userId;
    private int petId;
    /**
     * Avatar URL saved by getPetInfo for the full-screen preview. It stays null until that
     * response arrives.
     */
    private String photoPath;
    private UpdateBackgroundPopup updateBackgroundPopup;
    private DelPopup delPopup;
    /**
     * Request code for the gallery picker, matched again in onActivityResult.
     */
    public static final int CHOOSE_PHOTO = 2;
    private SharePopup sharePopup;
    /**
     * Both flags are false for the first load from initData, so that first page is simply appended
     * to the empty list.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Page numbers start at 1. The page is raised before a load-more, reset by a refresh and
     * stepped back when a load-more fails.
     */
    private int currentPage = 1;
    /**
     * Taken from the latest feed response. It is 0 until then, so a load-more before the first
     * response ends with no more data.
     */
    private int totalPage;
    /**
     * This same instance is handed to the adapter, so changing it and then calling a notify method
     * updates the screen.
     */
    private List<RecommendBean> list = new ArrayList<>();

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_pet_home_page;
    }

    @Override
    protected void initImmersionBar() {
        // Dark status-bar text and icons are drawn over the page.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // Without a bundle both ids stay 0.
        if(bundle != null){
            petId = bundle.getInt("petId");
            userId = bundle.getInt("userId");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        ciAvatar.setBorderWidth(DisplayUtils.dp2px(mContext, 4));
        ciAvatar.setBorderColor(Color.parseColor("#FFF2F1F6"));
        // The toolbar is pushed down by the status-bar height so it is not drawn under the status
        // bar.
        int statusBarHeight = BarUtils.getStatusBarHeight();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) llInfo.getLayoutParams();
        // The info block starts below the status bar plus a further 44 dp.
        linearLayoutParams.setMargins(0, statusBarHeight + ConvertUtils.dp2px(44), 0, 0);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses. For example, with a 600 px bar, a 132 px toolbar and a 72 px status
                // bar, the threshold is -396. Any offset of -396 or lower switches the header to
                // the dark-on-white style.
                if(verticalOffset <= -(appBarLayout.getMeasuredHeight() - toolbar.getMeasuredHeight() - statusBarHeight)){
                    tvTitle.setTextColor(Color.parseColor("#000000"));
                    ivBack.setImageResource(R.drawable.icon_return);
                    ivMore.setImageResource(R.drawable.icon_more_black);
                    tvDynamicNum.setVisibility(View.INVISIBLE);
                    appBar.setBackgroundResource(R.color.white);
                    tvEditProfile.setTextColor(Color.parseColor("#FF252628"));
                    tvEditProfile.setBackgroundResource(R.drawable.bg_edit_profile_black);
                }else {
                    tvTitle.setTextColor(Color.parseColor("#ffffff"));
                    ivBack.setImageResource(R.drawable.icon_arrow_white);
                    ivMore.setImageResource(R.drawable.icon_more_white);
                    tvDynamicNum.setVisibility(View.VISIBLE);
                    appBar.setBackgroundColor(Color.parseColor("#FFF3F3F7"));
                    tvEditProfile.setTextColor(Color.parseColor("#ffffff"));
                    tvEditProfile.setBackgroundResource(R.drawable.bg_edit_profile);
                }
            }
        });
        // Created early because the adapter click listener below uses it. Its own listener is
        // attached at the end of this method.
        sharePopup = new SharePopup(mContext);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the check. For example, with totalPage 3 and
                // currentPage 3, the page becomes 4, which is over 3, so no request is sent. Only
                // a refresh sets it back to 1.
                currentPage = currentPage + 1;
                if(currentPage > totalPage){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    // Set before the request so the callback knows to close the load-more
                    // indicator.
                    isLoadingMore = true;
                    getDynamic();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The old items stay on screen until the new first page arrives, because the list
                // is only cleared in the success callback.
                currentPage = 1;
                isRefreshing = true;
                getDynamic();
            }
        });
        // SPUtils.get returns the stored signed-in id, with 0 as the default. Only the owner sees
        // the edit button and gets a clickable background.
        int currentUserId = (int) SPUtils.get("userId", 0);
        if(currentUserId == userId){
            tvEditProfile.setVisibility(View.VISIBLE);
            ivBackground.setClickable(true);
        }else {
            tvEditProfile.setVisibility(View.GONE);
            ivBackground.setClickable(false);
        }

        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new PetDynamicAdapter(list, PraiseEvent.PET_HOME);
        recycler.setAdapter(adapter);
        // The empty layout is shown while the list has no items.
        adapter.setEmptyView(R.layout.empty_draft_view,(ViewGroup) recycler.getParent());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is stored on the popup so onDel can find the same item later.
                if(view.getId() == R.id.iv_arrow_down){
                    delPopup.setPosition(position);
                    delPopup.showPopupWindow();
                }
                // The share data uses the post's title, or a fixed app title when the title is
                // empty. It also uses the post's summary, a link built from the post id and one
                // image from the post. Content type 0 and the position are stored so the popup
                // callbacks can act on the same item.
                if (view.getId() == R.id.iv_more){
                    //分享
                    RecommendBean recommendBean = list.get(position);
                    String title = recommendBean.getTitle();
                    if (TextUtils.isEmpty(title)){
                        title = "粉爪app-你的爱宠专属社区";
                    }
                    String url = "https://www.app-host.example/share.html?id=" + recommendBean.getId();
                    ShareBean shareBean = new ShareBean(title, recommendBean.getProfileContent(), url, StringUtils.getOneImage(recommendBean.getImgs()));
                    sharePopup.setShareBean(shareBean);
                    sharePopup.setUserId(list.get(position).getUserId());
                    sharePopup.setContentId(list.get(position).getId());
                    sharePopup.setContentType(0);
                    sharePopup.setPosition(position);
                    sharePopup.showPopupWindow();
                }
                // The animation flag is set at once, but the gift count only changes after the
                // server accepts the request.
                if(view.getId() == R.id.fl_can){
                    list.get(position).setCanAnimate(true);
                    editArticleFakeMoney(position);
                }
                // isLike 0 sends a like (+1) with an animation. Any other value sends an unlike
                // (-1).
                if(view.getId() == R.id.fl_like){
                    if(list.get(position).getIsLike() == 0){
                        list.get(position).setLikeAnimate(true);
                        praiseMoment(1, position);
                    }else {
                        praiseMoment(-1, position);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // type must not be null, because a switch on a null String throws. Values other
                // than "0", "1" or "2" open nothing.
                String type = list.get(position).getType();
                // Each post type opens its own detail screen, passing the post id and the author's
                // id.
                switch (type) {
                    case "0":
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", list.get(position).getId());
                        bundle.putInt("userId", list.get(position).getUserId());
                        openActivity(ArticleDetailActivity.class, bundle);
                        break;
                    case "1":
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("id", list.get(position).getId());
                        bundle1.putInt("userId", list.get(position).getUserId());
                        openActivity(DiscussDetail2Activity.class, bundle1);
                        break;
                    case "2":
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("id", list.get(position).getId());
                        bundle2.putInt("userId", list.get(position).getUserId());
                        openActivity(MomentDetail2Activity.class, bundle2);
                        break;
                }
            }
        });
        updateBackgroundPopup = new UpdateBackgroundPopup(mContext, "更换宠物主页背景");
        updateBackgroundPopup.setOnChangeListener(new UpdateBackgroundPopup.OnChangeListener() {
            @Override
            public void onChange() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if(PermissionUtils.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 2040)){
                        choosePhoto();
                    }else {
                        choosePhoto();
                    }
                }
                // The popup closes after the tap. The chosen image comes back later through
                // onActivityResult.
                updateBackgroundPopup.dismiss();
            }
        });
        // The item-child listener above uses this field, but only on a click, and by then this
        // line has run.
        delPopup = new DelPopup(mContext);
        delPopup.setOnDelListener(new DelPopup.OnDelListener() {
            @Override
            public void onDel() {
                // Reads back the position stored when the arrow was tapped.
                int position = delPopup.getPosition();
                delete(list.get(position).getId(), position);
            }
        });
        sharePopup.setOnItemClickListener(new SharePopup.OnItemClickListener() {
            @Override
            public void onQuickForward(int position) {
                // Forwards the post straight to the server, with no editing screen.
                addArticleForward(list.get(position).getId());
            }

            @Override
            public void onForward(int position) {
                RecommendBean recommendBean = list.get(position);
                Bundle bundle = new Bundle();
                // Posts without an image list fall back to photoPath. Otherwise the first URL
                // parsed from the image list is used.
                if (TextUtils.isEmpty(recommendBean.getImgs())){
                    bundle.putString("img", recommendBean.getPhotoPath());
                }else {
                    bundle.putString("img", StringUtils.getImageUrlsFromString(recommendBean.getImgs()).get(0));
                }
                // Integer.parseInt throws if the type is not numeric. Type 2 uses the author's
                // name as the title, and every other type uses the post title.
                if (Integer.parseInt(recommendBean.getType()) == 2){
                    bundle.putString("title", recommendBean.getUserName());
                }else {
                    bundle.putString("title", recommendBean.getTitle());
                }
                bundle.putString("content", recommendBean.getProfileContent());
                bundle.putInt("articleId", recommendBean.getId());
                bundle.putString("type", recommendBean.getType());
                openActivity(ForwardActivity.class, bundle);
                sharePopup.dismiss();
            }

            @Override
            public void onDelete(int position) {
                deleteArticle(position);
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // The two requests run independently, so their responses may arrive in either order.
        getPetInfo();
        getDynamic();
    }

    @OnClick({R.id.tv_edit_profile, R.id.iv_back, R.id.iv_more, R.id.iv_background, R.id.ci_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_background:
                //更换背景
                updateBackgroundPopup.showPopupWindow();
                break;
            case R.id.tv_edit_profile:
                //编辑宠物资料
                Bundle bundle = new Bundle();
                // The pet id is passed as a String under "pet_id", unlike the int extras used
                // elsewhere.
                bundle.putString("pet_id", String.valueOf(petId));
                openActivity(PetProfileActivity.class, bundle);
                break;
            case R.id.ci_avatar:
                // photoPath is still null if pet info has not loaded yet.
                PreviewImage.preview(photoPath, mContext);
                break;
        }
    }

    /**
     * Requests page currentPage, 10 posts per page, for this pet and owner. The callbacks then use
     * the flags to decide whether the result replaces or extends the list.
     */
    private void getDynamic(){
        Map<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("petId", petId);
        params.put("size", 10);
        params.put("userId", userId);
        post("personal/findArticleDtoByUserIdAndPetId", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                RecommendPageWrapper recommendPageWrapper = JsonUtils.jsonToBean(response, RecommendPageWrapper.class);
                if(recommendPageWrapper != null){
                    // totalPage and the count label are refreshed from every successful response.
                    totalPage = recommendPageWrapper.getTotalPage();
                    tvDynamicNum.setText(String.format("TA的动态（%d）", recommendPageWrapper.getTotalRecord()));
                    // On a refresh the list is cleared before addAll, so page 1 replaces the old
                    // items instead of being appended to them.
                    if(isRefreshing){
                        isRefreshing = false;
                        smartRefreshLayout.finishRefresh();
                        list.clear();
                    }
                    if(isLoadingMore){
                        isLoadingMore = false;
                        // An empty page during a load-more closes the footer in its no-more-data
                        // state.
                        if(recommendPageWrapper.getList().size() <= 0){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                    list.addAll(recommendPageWrapper.getList());
                    // Redraws the whole list, because a refresh can both remove and add rows.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String error) {
                // A failure still closes whichever indicator is open.
                if(isRefreshing){
                    isRefreshing = false;
                    smartRefreshLayout.finishRefresh();
                }
                if(isLoadingMore){
                    isLoadingMore = false;
                    smartRefreshLayout.finishLoadMore();
                    // Steps the page back so the next load-more asks for the same page again. For
                    // example, a failed page 2 sets currentPage to 1, and the next load-more
                    // raises it to 2 again.
                    currentPage--;
                }
            }
        });
    }

    private void getPetInfo(){
        Map<String, Object> params = new HashMap<>();
        params.put("id", petId);
        post("pet/onePet", params, new BaseCallback(){
            @Override
            public void onSuccess(String response) {
                // Nothing changes on screen if the response cannot be parsed into a PetBean.
                PetBean petBean = JsonUtils.jsonToBean(response, PetBean.class);
                if(petBean != null){
                    photoPath = petBean.getPicPath();
                    tvPetName.setText(petBean.getPetName());
                    tvOwner.setText(petBean.getUserName() + "的宠物");
                    Glide.with(mContext).load(petBean.getPicPath()).into(ciAvatar);
                    // Gender 0 shows the male icon; any other value shows the female icon.
                    if(petBean.getGender() == 0){
                        ivGender.setImageResource(R.drawable.icon_my_pet_male);
                    }else {
                        ivGender.setImageResource(R.drawable.icon_my_pet_female);
                    }
                    // isNeuter 0 shows the "neutered" label; any other value shows the "not
                    // neutered" label.
                    if(petBean.getIsNeuter() == 0){
                        tvNeuter.setText("已绝育");
                    }else {
                        tvNeuter.setText("未绝育");
                    }
                    tvIntroduction.setText(petBean.getIntroduce());
                    tvAge.setText(DateUtils.getAge(petBean.getBirthday()));
                    tvType.setText(petBean.getTypeName());
                    // The default background image is shown until the custom one loads, or in
                    // place of one that is missing.
                    Glide.with(mContext).load(petBean.getBackground()).placeholder(R.drawable.background_default).into(ivBackground);
                }
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    private void choosePhoto(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType sets the same gallery URI again and limits the pick to image MIME types.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick with data is handled; a cancelled pick does nothing.
        if(requestCode == CHOOSE_PHOTO && resultCode == RESULT_OK && data != null){
            Uri imageUri = data.getData();
            // The content Uri is turned into a file path because the upload sends a File.
            String path = FileUtils.getUriPath(mContext, imageUri);
            uploadBackground(path);
        }
    }

    /**
     * Sends a multipart upload with the image under "file", the pet id as a form field and the
     * stored token as the Authorization header. The header is empty when no token is stored.
     */
    private void uploadBackground(String path){
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(petId));
        ViseHttp.UPLOAD("pet/backgroud", new UCallback() {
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
                    public void onSuccess(String data) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // optString gives "" when code is missing, so such a reply takes the
                            // message branch. On success, "data" holds the new background URL,
                            // which is loaded straight into the header.
                            if(jsonObject.optString("code").equals("200")){
                                String url = jsonObject.optString("data");
                                Glide.with(mContext).load(url).into(ivBackground);
                            }else {
                                ToastUtils.show(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // The loading dialog is hidden on failure as well as on success.
                        hideLoading();
                    }
                });
    }

    /**
     * Relies on the item still being at the captured position when the response arrives. The id is
     * sent as a one-element "ids" array.
     */
    private void delete(int id, int position){
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("ids", new Object[]{id});
        post("article/deleteMore", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                delPopup.dismiss();
                // The item is removed locally and the row removal is animated, with no reload of
                // the feed.
                list.remove(position);
                adapter.notifyItemRemoved(position);
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * Gives one unit (payNum 1) to the post, with type 0. After success the count rises by one,
     * for example from 5 to 6, and isCan is set to 1.
     */
    private void editArticleFakeMoney(int position){
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("payNum", 1);
        params.put("payedId", list.get(position).getId());
        params.put("type", 0);
        post("article/editArticleFakeMoney", params, new BaseCallback(){
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("赠送成功");
                int fakeMoney = list.get(position).getFakeMoney();
                list.get(position).setFakeMoney(fakeMoney + 1);
                list.get(position).setIsCan(1);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * like is +1 or -1. For example, unliking a post with 10 likes leaves 9 and sets isLike to 0,
     * while liking it gives 11 and sets isLike to 1.
     */
    private void praiseMoment(int like, int position){
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("like", like);
        params.put("likedId", list.get(position).getId());
        params.put("type", 0);
        post("article/editArticleLike", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                int praisedNums = list.get(position).getPraisedNums();
                if(like == -1){
                    list.get(position).setPraisedNums(praisedNums - 1);
                    list.get(position).setIsLike(0);
                }else {
                    list.get(position).setPraisedNums(praisedNums + 1);
                    list.get(position).setIsLike(1);
                }
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * The forward is sent with a fixed short text as its content. The share popup closes only
     * after success.
     */
    private void addArticleForward(int articleId){
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", articleId);
        params.put("content", "转发");
        post("article/addArticleForward", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("转发成功");
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * Uses the same delete endpoint as delete(), but is started from the share popup, so it closes
     * that popup instead of delPopup.
     */
    private void deleteArticle(int position){
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("ids", new Object[]{list.get(position).getId()});
        post("article/deleteMore", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("成功删除");
                list.remove(position);
                adapter.notifyItemRemoved(position);
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }
}
