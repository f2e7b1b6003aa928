/*
 * Shows one moment's detail page: the publisher header, text, pets, a picture grid, up to three
 * labels, praise, can and forward counters, and a paged list of related moments below. initArgs
 * reads the moment id and the publisher id, and initWidget wires the lists, popups and listeners.
 * initData then fetches the detail, and only that fetch's success handler fills the views and asks
 * for the first related page. Success handlers change the local counters and beans in place, then
 * refresh the views or rows without reloading. One SharePopup serves both this moment and the list
 * rows; its position tells them apart, -1 for this moment and a row index otherwise.
 */
package com.zenmetix.roudian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.ForwardActivity;
import com.zenmetix.roudian.activity.LabelDetailActivity;
import com.zenmetix.roudian.activity.MomentDetail2Activity;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.activity.PetHomePageActivity;
import com.zenmetix.roudian.adapter.ArticlePetAdapter;
import com.zenmetix.roudian.adapter.PicAdapter;
import com.zenmetix.roudian.adapter.RecommendAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.ArticleDetailBean;
import com.zenmetix.roudian.bean.LabelBean;
import com.zenmetix.roudian.bean.RecommendBean;
import com.zenmetix.roudian.bean.ShareBean;
import com.zenmetix.roudian.dialog.CanningPopup;
import com.zenmetix.roudian.dialog.SharePopup;
import com.zenmetix.roudian.event.PraiseEvent;
import com.zenmetix.roudian.event.ShowShareEvent;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.PreviewImage;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.zenmetix.roudian.wrapper.ArticleDetailWrapper;
import com.zenmetix.roudian.wrapper.RecommendPageWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentDetailFragment extends BaseFragment {
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.btn_follow)
    Button btnFollow;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_fake_money_num)
    TextView tvFakeMoneyNum;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.recycler_pet)
    RecyclerView recyclerPet;
    @BindView(R.id.recycler_pic)
    RecyclerView recyclerPic;
    @BindView(R.id.tv_tag_1)
    TextView tvTag1;
    @BindView(R.id.tv_tag_2)
    TextView tvTag2;
    @BindView(R.id.tv_tag_3)
    TextView tvTag3;
    @BindView(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @BindView(R.id.tv_can_num)
    TextView tvCanNum;
    @BindView(R.id.iv_praise)
    LottieAnimationView ivPraise;
    @BindView(R.id.tv_forward_num)
    TextView tvForwardNum;
    @BindView(R.id.iv_forward)
    ImageView ivForward;
    @BindView(R.id.iv_can)
    LottieAnimationView ivCan;
    @BindView(R.id.ci_avatar)
    CircleImageView ciAvatar;
    @BindView(R.id.recycler_relevant)
    RecyclerView recyclerRelevant;
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;
    @BindView(R.id.ll_can)
    LinearLayout llCan;
    @BindView(R.id.ll_forward)
    LinearLayout llForward;

    /**
     * Built over picUrls, so the grid shows whatever that list holds when it is notified.
     */
    private PicAdapter picAdapter;
    /**
     * The same list instance is held by picAdapter and passed to preview, so it is cleared and
     * refilled, never reassigned.
     */
    private List<String> picUrls = new ArrayList<>();
    /**
     * Null until findArticleByArticleId succeeds; showShare checks for this, while onForward,
     * goToTagDetail and onActivityResult read it directly.
     */
    private ArticleDetailBean articleDetailBean;
    /**
     * One-based page of related moments; the footer click increments it before requesting, so the
     * second request asks for page 2.
     */
    private int currentRelevantPage = 1;
    /**
     * Backing list of recommendAdapter; every row position used below indexes into it.
     */
    private List<RecommendBean> recommendBeans = new ArrayList<>();
    /**
     * Load-more footer under the related list; it is removed once a response reports its page at
     * or past totalPage, and nothing here adds it back.
     */
    private View relevantFooterView;
    private RecommendAdapter recommendAdapter;
    private TextView tvMoreRelevant;
    /**
     * Local running total of cans on this moment, seeded from the detail and raised by each
     * successful gift's amount.
     */
    private int fakeMoneyNum=0;
    /**
     * Local praise count, seeded from the detail and moved by one after each successful toggle.
     */
    private int praiseNum=0;
    /**
     * Flipped after each successful toggle; it decides whether the next praise request sends 1 or
     * -1.
     */
    private boolean hasPraised; // 是否点赞
    /**
     * Read only once, to draw the initial forward icon.
     */
    private boolean hasForward; // 是否转发
    private boolean isAttention; // 是否关注
    /**
     * Moment id and publisher id come from the "id" and "userId" arguments.
     */
    private int momentId;
    private int releaseId;
    private SharePopup sharePopup;
    /**
     * Request code used only when forwarding this moment itself, so onActivityResult can tell that
     * result apart.
     */
    private static final int FORWARD_CODE = 1111;

    /**
     * Indexed by user rank minus one; the nine entries cover ranks 1 to 9.
     */
    private int[] drawables=new int[]{R.drawable.icon_mine_level_1, R.drawable.icon_mine_level_2,
            R.drawable.icon_mine_level_3, R.drawable.icon_mine_level_4,
            R.drawable.icon_mine_level_5, R.drawable.icon_mine_level_6,
            R.drawable.icon_mine_level_7, R.drawable.icon_mine_level_8,
            R.drawable.icon_home_level_9};
    /**
     * Its confirm callback gifts the chosen amount to this moment.
     */
    private CanningPopup canningPopup;

    /**
     * With a null bundle both ids stay 0.
     */
    @Override
    protected void initArgs(Bundle args) {
        if (args!=null) {
            momentId = args.getInt("id");
            releaseId = args.getInt("userId");
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_moment_detail;
    }

    @Override
    protected void initWidget(View root) {
        // If the stored user id, defaulting to 0, equals the publisher id, the follow button is
        // hidden so users cannot follow themselves.
        super.initWidget(root);
        int selfId = (Integer) SPUtils.get("userId", 0);
        if (selfId==releaseId)
            btnFollow.setVisibility(View.GONE);

        sharePopup = new SharePopup(mContext);
        // The parent is passed for layout params but not attached, because the adapter adds the
        // view as a footer.
        relevantFooterView = LayoutInflater.from(mContext).inflate(R.layout.footer_more,
                (ViewGroup) recyclerRelevant.getParent(), false);
        tvMoreRelevant = relevantFooterView.findViewById(R.id.tv_more);
        // Each tap asks for the next page and appends it (refresh false) instead of replacing the
        // list.
        tvMoreRelevant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentRelevantPage = currentRelevantPage + 1;
                findRelevantArticleList(false);
            }
        });
        recyclerPet.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // Pictures lay out three per row.
        recyclerPic.setLayoutManager(new GridLayoutManager(mContext, 3));
        picAdapter = new PicAdapter(picUrls);
        recyclerPic.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                preview(picUrls, position);
            }
        });

        recyclerRelevant.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration decor = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        recyclerRelevant.addItemDecoration(decor);
        // Nested scrolling is turned off for the related list.
        recyclerRelevant.setNestedScrollingEnabled(false);
        recommendAdapter = new RecommendAdapter(recommendBeans, PraiseEvent.MOMENT_DETAIL);
        recyclerRelevant.setAdapter(recommendAdapter);
        recommendAdapter.addFooterView(relevantFooterView);

        // Opening a related moment starts a new detail screen and finishes this host, replacing
        // the page rather than stacking on it.
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", recommendBeans.get(position).getId());
                bundle.putInt("userId", recommendBeans.get(position).getUserId());
                openActivity(MomentDetail2Activity.class, bundle);
                mContext.finish();
            }
        });

        canningPopup=new CanningPopup(mContext);
        // The chosen amount goes to this moment with type 0, the same path the can button uses
        // with amount 1.
        canningPopup.setConfirmListener(new CanningPopup.OnConfirmListener() {
            @Override
            public void onConfirm(int num) {
                editArticleFakeMoney(momentId, num, 0);
            }
        });

        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_follow:
                        // Repeated taps inside the fast-click window are dropped so one follow
                        // request is not sent twice.
                        if (FastClickUtil.isFastClick())
                            break;
                        // isAttention 0 means not followed yet, so the tap follows; any other
                        // value unfollows.
                        if (recommendBeans.get(position).getIsAttention()==0)
                            addAttention(recommendBeans.get(position).getUserId(), position);
                        else
                            removeAttention(recommendBeans.get(position).getUserId(), position);
                        break;
                    case R.id.iv_more:
                        RecommendBean bean = recommendBeans.get(position);
                        // An empty title falls back to a fixed app title; the description, link id
                        // and single image come from the row.
                        String title = TextUtils.isEmpty(bean.getTitle()) ? "粉爪app-你的爱宠专属社区" : bean.getTitle();
                        ShareBean shareBean = new ShareBean(title, bean.getProfileContent(),
                                "https://www.share.example/share.html?id="+bean.getId(), StringUtils.getOneImage(bean.getImgs()));
                        sharePopup.setShareBean(shareBean);
                        sharePopup.setUserId(recommendBeans.get(position).getUserId());
                        // A row index (0 or more) tells the share popup this share is about a list
                        // item; showShare's negative position is this moment's own share.
                        sharePopup.setPosition(position);
                        sharePopup.setContentId(recommendBeans.get(position).getId());
                        sharePopup.setContentType(0);
                        sharePopup.showPopupWindow();
                        break;
                    case R.id.fl_like:
                        // The like animation flag is set before the request so the row plays it
                        // when notified on success; unliking sets no flag.
                        if (recommendBeans.get(position).getIsLike()==0) {
                            recommendBeans.get(position).setLikeAnimate(true);
                            praiseMoment(1, position);
                        } else
                            praiseMoment(-1, position);
                        break;
                    case R.id.fl_can:
                        // Row gifts are always one can; the flag lets the row animate when
                        // refreshed.
                        recommendBeans.get(position).setCanAnimate(true);
                        editArticleFakeMoney(position);
                        break;
                }
            }
        });

        // All popup actions branch on the position set before showing: negative for this moment, a
        // row index otherwise.
        sharePopup.setOnItemClickListener(new SharePopup.OnItemClickListener() {
            @Override
            public void onQuickForward(int position) {
                // A negative position is this moment's own share (see showShare), any other a
                // list row's.
                if (position<0)
                    addArticleForward(momentId);
                else
                    addArticleForward(recommendBeans.get(position).getId());
            }

            @Override
            public void onForward(int position) {
                // Forwarding this moment is started for a result so the header's forward count can
                // rise when ForwardActivity returns OK.
                if (position<0) {
                    Bundle bundle = new Bundle();
                    // With no images the publisher's photo path stands in as the forward
                    // thumbnail.
                    if (TextUtils.isEmpty(articleDetailBean.getImgs()))
                        bundle.putString("img", articleDetailBean.getPhotoPath());
                    else
                        bundle.putString("img", StringUtils.getOneImage(articleDetailBean.getImgs()));
                    bundle.putString("title", articleDetailBean.getUserName());
                    bundle.putString("content", articleDetailBean.getContent());
                    bundle.putInt("articleId", momentId);
                    bundle.putString("type", "2");
                    openActivityForResult(ForwardActivity.class, bundle, FORWARD_CODE);
                } else {
                    RecommendBean bean = recommendBeans.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("img", TextUtils.isEmpty(bean.getImgs()) ? bean.getPhotoPath() : StringUtils.getOneImage(bean.getImgs()));
                    bundle.putString("title", bean.getUserName());
                    bundle.putString("content", bean.getProfileContent());
                    bundle.putInt("articleId", bean.getId());
                    bundle.putString("type", "2");
                    // Not for a result: the header's forward count is this moment's.
                    openActivity(ForwardActivity.class, bundle);
                }
                // The popup closes after either branch.
                sharePopup.dismiss();
            }

            @Override
            public void onDelete(int position) {
                // A negative position deletes this moment and closes the host; otherwise only that
                // row is deleted and removed.
                if (position<0)
                    deleteArticle();
                else
                    deleteArticle(position);
            }
        });

    }

    /**
     * Starts the load chain: detail first, related list after it.
     */
    @Override
    protected void initData() {
        super.initData();

        findArticleByArticleId();
    }

    /**
     * A ShowShareEvent opens the same share popup as the forward button, handled on the main
     * thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showShare(ShowShareEvent event) {
        showShare();
    }

    @OnClick({R.id.btn_follow, R.id.ll_user_info, R.id.tv_tag_1, R.id.tv_tag_2, R.id.tv_tag_3, R.id.ll_praise, R.id.ll_can, R.id.ll_forward})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_follow:
                if (FastClickUtil.isFastClick())
                    break;
                // isAttention mirrors the button state set by setFollowStatus, so a followed
                // publisher is unfollowed.
                if (isAttention)
                    removeAttention(0, releaseId, 0);
                else
                    addAttention(0, releaseId, 0);
                break;
            case R.id.ll_user_info:
                Bundle bundle = new Bundle();
                bundle.putInt("userId", releaseId);
                openActivity(PersonalHomePageActivity.class, bundle);
                break;
            // The three tag views map to label indexes 0, 1 and 2.
            case R.id.tv_tag_1:
                goToTagDetail(0);
                break;
            case R.id.tv_tag_2:
                goToTagDetail(1);
                break;
            case R.id.tv_tag_3:
                goToTagDetail(2);
                break;
            case R.id.ll_praise:
                // Fast repeated taps are ignored so a praise toggle is not sent twice with the
                // same like value.
                if (FastClickUtil.isFastClick())
                    break;
                praiseMoment();
                break;
            case R.id.ll_can:
                // The can button gifts exactly one can directly, with type 0.
                editArticleFakeMoney(momentId, 1,0);
                break;
            case R.id.ll_forward:
                showShare();
                break;
        }
    }

    /**
     * Tag views are shown only for labels that exist, so a visible tag's index is in range.
     */
    private void goToTagDetail(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", articleDetailBean.getLableVoList().get(position).getId());
        openActivity(LabelDetailActivity.class, bundle);
    }

    /**
     * Position -1 marks the popup's actions as being about this moment.
     */
    private void showShare() {
        // Nothing to share until the detail has loaded.
        if (articleDetailBean == null) return;
        String title = TextUtils.isEmpty(articleDetailBean.getTitle()) ? "粉爪app-你的爱宠专属社区" : articleDetailBean.getTitle();
        ShareBean shareBean = new ShareBean(title, articleDetailBean.getContent(),
                "https://www.share.example/share.html?id="+momentId, StringUtils.getOneImage(articleDetailBean.getImgs()));
        sharePopup.setShareBean(shareBean);
        sharePopup.setContentType(0);
        sharePopup.setContentId(momentId);
        sharePopup.setUserId(releaseId);
        sharePopup.setPosition(-1);
        sharePopup.showPopupWindow();
    }

    /**
     * Row variant: on success it stores isAttention 1 in the row's bean and refreshes only that
     * row.
     */
    private void addAttention(int userId, int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        post("user/addAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String res) {
                hideLoading();
                ToastUtils.show("关注成功");
                recommendBeans.get(position).setIsAttention(1);
                recommendAdapter.notifyItemChanged(position);
            }
            @Override
            public void onFailed(int status, String msg) {
            }
        });
    }

    /**
     * Row variant of unfollow: success stores isAttention 0 for the row and redraws it.
     */
    private void removeAttention(int userId, int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        post("user/removeAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String res) {
                hideLoading();
                ToastUtils.show("取消关注成功");
                recommendBeans.get(position).setIsAttention(0);
                recommendAdapter.notifyItemChanged(position);
            }
            @Override
            public void onFailed(int status, String msg) {
            }
        });
    }

    /**
     * Quick forward with fixed content; any article id may be passed, but only this moment's count
     * changes.
     */
    private void addArticleForward(int articleId) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", articleId);
        params.put("content", "转发");
        post("article/addArticleForward", params, new BaseCallback() {
            @Override
            public void onSuccess(String res) {
                hideLoading();
                ToastUtils.show("转发成功");
                sharePopup.dismiss();
                // Rows get only the toast; e.g. momentId 42 and a row article 57 returns here,
                // leaving the header count alone.
                if (articleId != momentId)
                    return;
                // The count is raised locally by one and the icon marked, e.g. 3 forwards becomes
                // 4.
                int num = articleDetailBean.getForwordNums()+1;
                articleDetailBean.setForwordNums(num);
                tvForwardNum.setText(num+"");
                setForwardStatus(true);
            }
            @Override
            public void onFailed(int status, String msg) {
            }
        });
    }

    /**
     * Sends the id as a one-element array and closes the host on success, since the shown moment
     * is gone.
     */
    private void deleteArticle() {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("ids", new Object[]{momentId});
        post("article/deleteMore", params, new BaseCallback() {
            @Override
            public void onSuccess(String res) {
                hideLoading();
                ToastUtils.show("成功删除");
                mContext.finish();
            }
            @Override
            public void onFailed(int status, String msg) {
            }
        });
    }

    /**
     * Toggles praise on this moment: e.g. hasPraised false with praiseNum 5 sends like 1; on
     * success praiseNum becomes 6, the animation plays and hasPraised turns true.
     */
    private void praiseMoment() {
        showLoading();
        int like;
        if (hasPraised)
            like = -1;
        else
           like = 1;
        Map<String, Object> params = new HashMap<>();
        params.put("like", like);
        params.put("likedId", momentId);
        params.put("type", 0);
        post("article/editArticleLike", params, new BaseCallback() {
            @Override
            public void onSuccess(String res) {
                hideLoading();
                // The captured like value, not the current hasPraised, picks the direction, since
                // hasPraised flips only after this branch.
                if (like==1) {
                    praiseNum++;
                    setPraiseStatus(true, true);
                }else {
                    praiseNum--;
                    setPraiseStatus(false, true);
                }
                // Both praise labels are rewritten from the same counter so they stay equal.
                tvLikeNum.setText("点赞数 "+praiseNum);
                tvPraiseNum.setText(String.valueOf(praiseNum));
                hasPraised=!hasPraised;
            }
            @Override
            public void onFailed(int status, String msg) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A forward of this moment that finished with RESULT_OK gets the same local increment as a
        // quick forward.
        if (requestCode==FORWARD_CODE && resultCode==Activity.RESULT_OK){
            int num = articleDetailBean.getForwordNums()+1;
            articleDetailBean.setForwordNums(num);
            tvForwardNum.setText(num+"");
            setForwardStatus(true);
        }
    }

    /**
     * Gift to any article: on success the amount is added to fakeMoneyNum, e.g. 3 plus 2 shows 5
     * in both can labels.
     */
    private void editArticleFakeMoney(int payedId, int num, int type) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("payNum", num);
        params.put("payedId", payedId);
        params.put("type", type);
        post("article/editArticleFakeMoney", params, new BaseCallback() {
            @Override
            public void onSuccess(String res) {
                hideLoading();
                ToastUtils.show("赠送成功");
                // The popup is dismissed on success, so the same handler serves gifts sent from
                // the popup and from the can button.
                canningPopup.dismiss();
                setCanStatus(true, true);
                fakeMoneyNum+=num;
                tvFakeMoneyNum.setText("罐头数 "+fakeMoneyNum);
                tvCanNum.setText(""+fakeMoneyNum);
            }
            @Override
            public void onFailed(int status, String msg) {
            }
        });
    }

    /**
     * Gifts one can to a related row; on success the bean's count rises by one and isCan is set
     * before the row redraws.
     */
    private void editArticleFakeMoney(int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("payNum", 1);
        params.put("payedId", recommendBeans.get(position).getId());
        params.put("type", 0);
        post("article/editArticleFakeMoney", params, new BaseCallback() {
            @Override
            public void onSuccess(String res) {
                hideLoading();
                ToastUtils.show("赠送成功");
                int fakeMoney = recommendBeans.get(position).getFakeMoney();
                recommendBeans.get(position).setFakeMoney(fakeMoney+1);
                recommendBeans.get(position).setIsCan(1);
                recommendAdapter.notifyItemChanged(position);
            }
            @Override
            public void onFailed(int status, String msg) {
            }
        });
    }

    /**
     * like is 1 or -1; e.g. a row with 10 praises and like -1 ends with 9 and isLike 0, then only
     * that row redraws.
     */
    private void praiseMoment(int like, int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("like", like);
        params.put("likedId", recommendBeans.get(position).getId());
        params.put("type", 0);
        post("article/editArticleLike", params, new BaseCallback() {
            @Override
            public void onSuccess(String res) {
                hideLoading();
                int num = recommendBeans.get(position).getPraisedNums();
                if (like==-1){
                    recommendBeans.get(position).setPraisedNums(num-1);
                    recommendBeans.get(position).setIsLike(0);
                } else{
                    recommendBeans.get(position).setPraisedNums(num+1);
                    recommendBeans.get(position).setIsLike(1);
                }
                recommendAdapter.notifyItemChanged(position);
            }
            @Override
            public void onFailed(int status, String msg) {
            }
        });
    }

    /**
     * Removes the row at the position captured when the request was sent, then closes the popup.
     */
    private void deleteArticle(int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("ids", new Object[]{recommendBeans.get(position).getId()});
        post("article/deleteMore", params, new BaseCallback() {
            @Override
            public void onSuccess(String res) {
                hideLoading();
                ToastUtils.show("成功删除");
                recommendBeans.remove(position);
                recommendAdapter.notifyItemRemoved(position);
                sharePopup.dismiss();
            }
            @Override
            public void onFailed(int status, String msg) {
            }
        });
    }

    /**
     * With animate the Lottie animation plays from its start; without it the view jumps to the
     * last frame (progress 1), which is how loaded state is shown. Unpraised resets to frame 0 and
     * the grey color.
     */
    private void setPraiseStatus(boolean praised, boolean animate) {
        if (praised) {
            if (animate)
                ivPraise.playAnimation();
            else
                ivPraise.setProgress(1);
            tvPraiseNum.setTextColor(Color.parseColor("#FFFF566F"));
        }else {
            ivPraise.setProgress(0);
            tvPraiseNum.setTextColor(Color.parseColor("#FFA6ABB7"));
        }
    }

    /**
     * Same scheme as setPraiseStatus for the can icon and count color.
     */
    private void setCanStatus(boolean can, boolean animate) {
        if (can) {
            if (animate)
                ivCan.playAnimation();
            else
                ivCan.setProgress(1);
            tvCanNum.setTextColor(Color.parseColor("#FFFF566F"));
        }else {
            ivCan.setProgress(0);
            tvCanNum.setTextColor(Color.parseColor("#FFA6ABB7"));
        }
    }

    /**
     * Swaps the forward icon and count color between selected and normal.
     */
    private void setForwardStatus(boolean forward) {
        if (forward){
            ivForward.setImageResource(R.drawable.icon_detail_forward_selected);
            tvForwardNum.setTextColor(Color.parseColor("#FFFF566F"));
        } else {
            ivForward.setImageResource(R.drawable.icon_detail_forward_nor);
            tvForwardNum.setTextColor(Color.parseColor("#FFA6ABB7"));
        }
    }

    /**
     * type 0 updates the header follow button; any other type updates the given row. The calls
     * shown here pass type 0 with position 0.
     */
    private void addAttention(int type, int userId, int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        post("user/addAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String res) {
                hideLoading();
                ToastUtils.show("关注成功");
                if (type==0)
                    setFollowStatus(true);
                else {
                    recommendBeans.get(position).setIsAttention(1);
                    recommendAdapter.notifyItemChanged(position);
                }
            }
            @Override
            public void onFailed(int status, String msg) {
            }
        });
    }

    /**
     * Mirror of the three-argument follow: type 0 resets the header button, any other type clears
     * the row's isAttention.
     */
    private void removeAttention(int type, int userId, int position) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        post("user/removeAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String res) {
                hideLoading();
                ToastUtils.show("取消关注成功");
                if (type==0)
                    setFollowStatus(false);
                else {
                    recommendBeans.get(position).setIsAttention(0);
                    recommendAdapter.notifyItemChanged(position);
                }
            }
            @Override
            public void onFailed(int status, String msg) {
            }
        });
    }

    /**
     * refresh true replaces the list; false appends. E.g. 10 rows plus 4 new calls
     * notifyItemRangeInserted(10, 4).
     */
    private void findRelevantArticleList(final boolean refresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", momentId);
        params.put("page", currentRelevantPage);
        params.put("size", 10);
        post("article/findRelevantNowList", params, new BaseCallback() {
            @Override
            public void onSuccess(String res) {
                RecommendPageWrapper wrapper = JsonUtils.jsonToBean(res, RecommendPageWrapper.class);
                if (wrapper!=null) {
                    // Page 3 of 3 removes the footer, so no further page can be requested.
                    if (wrapper.getPage()>=wrapper.getTotalPage())
                        recommendAdapter.removeFooterView(relevantFooterView);
                    if (refresh) {
                        recommendBeans.clear();
                        recommendBeans.addAll(wrapper.getList());
                        recommendAdapter.notifyDataSetChanged();
                    } else {
                        int oldSize = recommendBeans.size();
                        recommendBeans.addAll(wrapper.getList());
                        recommendAdapter.notifyItemRangeInserted(oldSize, recommendBeans.size() - oldSize);
                    }
                }
            }

            @Override
            public void onFailed(int status, String msg) {

            }
        });
    }

    /**
     * Fetches this moment and fills every header and action view from it, then starts the related
     * list.
     */
    private void findArticleByArticleId() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", momentId);
        post("article/findArticleByArticleId", params, new BaseCallback() {
            @Override
            public void onSuccess(String res) {
                ArticleDetailWrapper wrapper = JsonUtils.jsonToBean(res, ArticleDetailWrapper.class);
                if (wrapper!=null) {
                    articleDetailBean = wrapper.getArticle();

                    Glide.with(mContext).load(articleDetailBean.getPhotoPath()).
                            into(ciAvatar);
                    tvUsername.setText(articleDetailBean.getUserName());
                    ivLevel.setImageDrawable(mContext.getResources()
                            .getDrawable(drawables[articleDetailBean.getUserRank()-1]));
                    tvSignature.setText(articleDetailBean.getSignature());
                    praiseNum=articleDetailBean.getPraiseNums();
                    tvLikeNum.setText("点赞数 "+praiseNum);
                    tvPraiseNum.setText(""+praiseNum);
                    tvFakeMoneyNum.setText("罐头数 "+articleDetailBean.getFakeMoney());
                    tvContent.setText(articleDetailBean.getContent());
                    List<LabelBean> lables = articleDetailBean.getLableVoList();
                    TextView[] tvLabels=new TextView[]{tvTag1, tvTag2, tvTag3};
                    // Each label fills the tag view at the same index; tag views without a label
                    // keep their layout's visibility.
                    if (lables !=null && lables.size()>0){
                        for (int i = 0; i < lables.size(); i++) {
                            tvLabels[i].setVisibility(View.VISIBLE);
                            tvLabels[i].setText(lables.get(i).getLableName());
                        }
                    }
                    // The pet row is hidden when the moment has no pets; tapping a pet opens its
                    // page with the publisher id.
                    if (articleDetailBean.getPetVoList()!=null && articleDetailBean.getPetVoList().size()>0){
                        ArticlePetAdapter articlePetAdapter = new ArticlePetAdapter(articleDetailBean.getPetVoList());
                        recyclerPet.setAdapter(articlePetAdapter);
                        articlePetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("userId", releaseId);
                                bundle.putInt("petId", articleDetailBean.getPetVoList().get(position).getId());
                                openActivity(PetHomePageActivity.class, bundle);
                            }
                        });
                    } else {
                        recyclerPet.setVisibility(View.GONE);
                    }
                    if (articleDetailBean.getIsAttention()==1)
                        setFollowStatus(true);
                    else
                        setFollowStatus(false);

                    // The can highlight follows getFakeMoneyNums while the count shown comes from
                    // getFakeMoney.
                    setCanStatus(articleDetailBean.getFakeMoneyNums()>0, false);
                    hasPraised=articleDetailBean.getIsLike()==1;
                    setPraiseStatus(hasPraised, false);
                    fakeMoneyNum=articleDetailBean.getFakeMoney();
                    tvCanNum.setText(""+fakeMoneyNum);
                    hasForward=articleDetailBean.getIsForward()==1;
                    tvForwardNum.setText(articleDetailBean.getForwordNums()+"");
                    setForwardStatus(hasForward);
                    praiseNum=articleDetailBean.getPraiseNums();
                    tvPraiseNum.setText(""+praiseNum);
                    // The grid is refilled only when the moment has images; otherwise it stays
                    // empty.
                    List<String> images = StringUtils.getImageUrlsFromString(articleDetailBean.getImgs());
                    if (images!=null && images.size()>0) {
                        picUrls.clear();
                        picUrls.addAll(images);
                        picAdapter.notifyDataSetChanged();
                    }
                    // Related moments are requested from the current page with refresh true,
                    // replacing any earlier rows.
                    findRelevantArticleList(true);
                }
            }

            @Override
            public void onFailed(int status, String msg) {

            }
        });
    }

    /**
     * Keeps isAttention equal to the button's selected state, which decides whether the next tap
     * follows or unfollows.
     */
    private void setFollowStatus(boolean follow) {
        if (follow) {
            btnFollow.setSelected(true);
            isAttention = true;
            btnFollow.setText("已关注");
        } else {
            btnFollow.setSelected(false);
            isAttention = false;
            btnFollow.setText("+关注");
        }
    }

    /**
     * Opens the image viewer on the tapped picture within the full list.
     */
    private void preview(List<String> picUrls, int position) {
        PreviewImage.preview(picUrls, position, mContext);
    }

}
