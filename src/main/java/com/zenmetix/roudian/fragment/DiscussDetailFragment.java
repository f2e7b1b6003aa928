/*
 * Shows one discussion article. It reads the article id and author id from its arguments, loads
 * the article detail, fills in the author, text, tags, pets, images and counters, and then loads a
 * paged list of related discussions. Taps on follow, praise, collect, tip and forward each send a
 * request, and only the success callback changes the local flags and counters along with the
 * matching views. The share, tip and folder popups are created once in initWidget and call back
 * into the request methods. Several handlers read articleDetailBean, so they depend on the detail
 * request having succeeded first.
 */
package com.zenmetix.roudian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.DiscussDetail2Activity;
import com.zenmetix.roudian.activity.ForwardActivity;
import com.zenmetix.roudian.activity.LabelDetailActivity;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.activity.PetHomePageActivity;
import com.zenmetix.roudian.adapter.ArticlePetAdapter;
import com.zenmetix.roudian.adapter.RelatedDiscussAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.ArticleDetailBean;
import com.zenmetix.roudian.bean.LabelBean;
import com.zenmetix.roudian.bean.RelatedArticleBean;
import com.zenmetix.roudian.bean.ShareBean;
import com.zenmetix.roudian.dialog.ChooseCollectorPopup;
import com.zenmetix.roudian.dialog.DelPopup;
import com.zenmetix.roudian.dialog.DiscussCanningPopup;
import com.zenmetix.roudian.dialog.SharePopup;
import com.zenmetix.roudian.event.ShowShareEvent;
import com.zenmetix.roudian.util.DateUtils;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.PreviewImage;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.zenmetix.roudian.wrapper.ArticleDetailWrapper;
import com.zenmetix.roudian.wrapper.CollectorWrapper;
import com.zenmetix.roudian.wrapper.RelatedArticleWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * After the detail loads, the screen state lives in the fields below rather than in the bean.
 * Counters such as praiseNum and collectNum are changed locally after each successful request and
 * are not reloaded.
 */
public class DiscussDetailFragment extends BaseFragment {

    /**
     * Request code used when opening ForwardActivity. onActivityResult matches it so a forward is
     * counted only for results that come back from that screen.
     */
    private static final int FORWARD_CODE = 1111;

    @BindView(R.id.ci_avatar)
    CircleImageView ciAvatar;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.btn_follow)
    Button btnFollow;
    @BindView(R.id.recycler_pet)
    RecyclerView recyclerPet;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_read_num)
    TextView tvReadNum;
    @BindView(R.id.tv_fake_money_num)
    TextView tvFakeMoneyNum;
    @BindView(R.id.tv_can_num)
    TextView tvCanNum;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_pic_num)
    TextView tvPicNum;
    @BindView(R.id.ll_multi)
    LinearLayout llMulti;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_tag_1)
    TextView tvTag1;
    @BindView(R.id.tv_tag_2)
    TextView tvTag2;
    @BindView(R.id.tv_tag_3)
    TextView tvTag3;
    @BindView(R.id.tv_collect_num)
    TextView tvCollectNum;
    @BindView(R.id.tv_forward_num)
    TextView tvForwardNum;
    @BindView(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @BindView(R.id.iv_praise)
    LottieAnimationView ivPraise;
    @BindView(R.id.iv_collect)
    LottieAnimationView ivCollect;
    @BindView(R.id.iv_forward)
    ImageView ivForward;
    @BindView(R.id.recycler_relevant)
    RecyclerView recyclerRelevant;
    @BindView(R.id.iv_image_1)
    PorterShapeImageView ivImage1;
    @BindView(R.id.iv_image_2)
    PorterShapeImageView ivImage2;
    @BindView(R.id.iv_image_3)
    PorterShapeImageView ivImage3;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_forward)
    LinearLayout llForward;
    @BindView(R.id.iv_can)
    LottieAnimationView ivCan;
    /**
     * Holds the three thumbnail views in order, so setImages and preview can use the same indices
     * 0 to 2. It is filled in initWidget once the views exist.
     */
    private PorterShapeImageView[] ivImages;

    /**
     * Level badges are indexed by the user's rank minus one. Rank 1 selects the first entry and
     * rank 9 selects the ninth and last.
     */
    private int[] drawables =new int[]{R.drawable.icon_mine_level_1,R.drawable.icon_mine_level_2,R.drawable.icon_mine_level_3,R.drawable.icon_mine_level_4,R.drawable.icon_mine_level_5,R.drawable.icon_mine_level_6,R.drawable.icon_mine_level_7,R.drawable.icon_mine_level_8,R.drawable.icon_home_level_9};

    /**
     * Assigned only when findArticleByArticleId succeeds and stays null until then.
     */
    private ArticleDetailBean articleDetailBean;
    /**
     * Article id taken from the "id" argument. Nearly every request uses it as the article key.
     */
    private int discussId;
    /**
     * Author id taken from the "userId" argument. Follow, the personal page, the pet page and the
     * share popup all use this value. The follow-button visibility check instead uses the user id
     * from the loaded bean.
     */
    private int releaseId;
    private RelatedDiscussAdapter relatedDiscussAdapter;
    /**
     * Footer with a "more" control under the related list. It is removed once the last page has
     * been loaded.
     */
    private View relevantFooterView;
    private TextView tvMoreRelevant;
    /**
     * Backing list shared with relatedDiscussAdapter. It is changed in place so the adapter sees
     * every update.
     */
    private List<RelatedArticleBean> relatedArticleBeans = new ArrayList<>();
    //当前相关讨论页码
    private int currentRelevantPage = 1;
    /**
     * Tracks whether the author is followed. Only setFollowStatus changes it, and the follow tap
     * reads it to choose between following and unfollowing.
     */
    private boolean isAttention;
    private SharePopup sharePopup;
    /**
     * Flipped only after a praise request succeeds. The next tap reads it to decide whether to
     * send like or unlike.
     */
    private boolean hasPraised;
    /**
     * Set from the loaded detail and then only by a successful collect or cancel. It chooses
     * between removing the collection and opening the folder picker.
     */
    private boolean hasCollected;
    private boolean hasForward;
    private DiscussCanningPopup discussCanningPopup;
    /**
     * Running tip total shown in tvCanNum. It starts at the article's fakeMoney value and each
     * successful tip adds its amount.
     */
    private int fakeMoneyNum = 0;
    private int collectNum = 0;
    private int praiseNum = 0;
    private DelPopup delPopup;
    /**
     * Image URLs parsed from the article. setImages and preview both read this same list.
     */
    private List<String> imageUrls;
    private ChooseCollectorPopup chooseCollectorPopup;

    /**
     * Returning true opts this fragment into EventBus, so the showShare(ShowShareEvent) subscriber
     * below can receive events.
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_discuss_detail;
    }

    /**
     * When a key is missing, Bundle.getInt returns 0. A null bundle leaves both ids at 0.
     */
    @Override
    protected void initArgs(Bundle bundle) {
        if (bundle != null) {
            discussId = bundle.getInt("id");
            releaseId = bundle.getInt("userId");
        }
    }

    /**
     * Sets up the related-list footer and adapters and the three popups. The load request only
     * starts afterwards, in initData.
     */
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        // The footer is inflated against the list's parent with attachToRoot false. This gives it
        // layout params without adding it to that parent.
        relevantFooterView = LayoutInflater.from(mContext).inflate(R.layout.footer_more, (ViewGroup) recyclerRelevant.getParent(), false);
        tvMoreRelevant = relevantFooterView.findViewById(R.id.tv_more);
        tvMoreRelevant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page number goes up before the request, and false makes the result append to
                // the list instead of replacing it.
                currentRelevantPage++;
                findRelevantArticleList(false);
            }
        });

        recyclerPet.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerRelevant.setLayoutManager(new LinearLayoutManager(mContext));
        // With nested scrolling off, this list does not send nested scroll events to a scrolling
        // parent.
        recyclerRelevant.setNestedScrollingEnabled(false);
        relatedDiscussAdapter = new RelatedDiscussAdapter(relatedArticleBeans);
        // The footer is added before the adapter is attached, so it shows after the items from the
        // first bind.
        relatedDiscussAdapter.addFooterView(relevantFooterView);
        recyclerRelevant.setAdapter(relatedDiscussAdapter);
        relatedDiscussAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Opens the tapped related discussion in DiscussDetail2Activity with its own id and
            // author id. It then finishes the hosting activity, so the current screen closes
            // instead of staying underneath.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", relatedArticleBeans.get(position).getId());
                bundle.putInt("userId", relatedArticleBeans.get(position).getUserId());
                openActivity(DiscussDetail2Activity.class, bundle);
                mContext.finish();
            }
        });
        // Built here because the bound views are available at this point.
        ivImages = new PorterShapeImageView[]{ivImage1, ivImage2, ivImage3};

        sharePopup = new SharePopup(mContext);
        sharePopup.setOnItemClickListener(new SharePopup.OnItemClickListener() {
            @Override
            public void onQuickForward(int position) {
                // Quick forward posts the forward at once, without opening the forward editor.
                addArticleForward(discussId);
            }

            // Opens the forward editor for a result. It picks the first image URL from imgs when
            // imgs is non-empty; if imgs is empty, it falls back to the author's photo path.
            @Override
            public void onForward(int position) {
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(articleDetailBean.getImgs())) {
                    bundle.putString("img", articleDetailBean.getPhotoPath());
                } else {
                    bundle.putString("img", StringUtils.getImageUrlsFromString(articleDetailBean.getImgs()).get(0));
                }
                bundle.putString("title", articleDetailBean.getTitle());
                bundle.putString("content", articleDetailBean.getContent());
                bundle.putInt("articleId", discussId);
                bundle.putString("type", "1");
                openActivityForResult(ForwardActivity.class, bundle, FORWARD_CODE);
                sharePopup.dismiss();
            }

            @Override
            public void onDelete(int position) {
                // Deleting from the share popup removes this article and closes the screen on
                // success.
                deleteArticle();
            }
        });

        discussCanningPopup = new DiscussCanningPopup(mContext);
        discussCanningPopup.setConfirmListener(new DiscussCanningPopup.OnConfirmListener() {
            @Override
            public void onConfirm(int payNum, int position) {
                // Only the amount is sent; position is not used here.
                editArticleFakeMoney(payNum);
            }
        });

        // Picking a folder in this popup passes the folder id straight to addCollection.
        chooseCollectorPopup = new ChooseCollectorPopup(mContext);
        chooseCollectorPopup.setOnItemClickListener(new ChooseCollectorPopup.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                addCollection(id);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the load chain. The related list is requested only from inside this call's
        // success callback.
        findArticleByArticleId();
    }

    /**
     * Sends the tip amount for this article with type 0. On success it closes the popup, plays the
     * tip animation and adds the amount to the running total. For example, a total of 5 plus a tip
     * of 3 shows 8.
     */
    private void editArticleFakeMoney(final int payNum) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("payNum", payNum);
        params.put("payedId", discussId);
        params.put("type", 0);
        post("article/editArticleFakeMoney", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                ToastUtils.show("赠送成功");
                discussCanningPopup.dismiss();
                setCanStatus(true , true);
                // Only the local total is updated; the detail is not reloaded from the server.
                fakeMoneyNum = payNum + fakeMoneyNum;
                tvCanNum.setText("" + fakeMoneyNum);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 加入转发
     *
     * @param articleId 文章id
     */
    private void addArticleForward(final int articleId) {
        // Posts a forward with fixed content. On success it adds one to the forward count stored
        // in the bean itself, so a later count change continues from the new value; for example, 4
        // becomes 5.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", articleId);
        params.put("content", "转发");
        post("article/addArticleForward", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                ToastUtils.show("转发成功");
                sharePopup.dismiss();
                int forwardNums = articleDetailBean.getForwordNums() + 1;
                articleDetailBean.setForwordNums(forwardNums);
                tvForwardNum.setText("" + forwardNums);
                setForwardStatus(true);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the forward screen counts. A cancelled return leaves the count and
        // icon unchanged.
        if (requestCode == FORWARD_CODE && resultCode == Activity.RESULT_OK) {
            // Counting here uses the same bean field as addArticleForward, so both paths add to
            // one shared total.
            int forwardNums = articleDetailBean.getForwordNums() + 1;
            articleDetailBean.setForwordNums(forwardNums);
            tvForwardNum.setText("" + forwardNums);
            setForwardStatus(true);
        }
    }

    /**
     * 设置转发状态
     */
    private void setForwardStatus(boolean selected) {
        if (selected) {
            ivForward.setImageResource(R.drawable.icon_detail_forward_selected);
            tvForwardNum.setTextColor(Color.parseColor("#FFFF566F"));
        } else {
            ivForward.setImageResource(R.drawable.icon_detail_forward_nor);
            tvForwardNum.setTextColor(Color.parseColor("#FFA6ABB7"));
        }
    }

    /**
     * 删除文章
     */
    private void deleteArticle() {
        // Sends the article id as a one-element "ids" array. On success it finishes the hosting
        // activity, because the article no longer exists.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("ids", new Object[]{discussId});
        post("article/deleteMore", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                ToastUtils.show("成功删除");
                mContext.finish();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Loads the article detail and fills every part of the screen from it. If the JSON cannot be
     * mapped, the wrapper is null and nothing is updated; in that case the related list is not
     * requested either.
     */
    private void findArticleByArticleId() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", discussId);
        post("article/findArticleByArticleId", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                ArticleDetailWrapper wrapper = JsonUtils.jsonToBean(s, ArticleDetailWrapper.class);
                if (wrapper != null) {
                    articleDetailBean = wrapper.getArticle();
                    Glide.with(mContext).load(articleDetailBean.getPhotoPath()).into(ciAvatar);
                    tvUsername.setText(articleDetailBean.getUserName());
                    // Subtracting one from the rank gives the index into drawables.
                    ivLevel.setImageDrawable(mContext.getResources().getDrawable(drawables[articleDetailBean.getUserRank()-1]));
                    tvSignature.setText(articleDetailBean.getSignature());
                    tvTitle.setText(articleDetailBean.getTitle());
                    tvReadNum.setText("浏览数 " + articleDetailBean.getReadNums());
                    // Seeds the running tip total, so later tips add to the server's value.
                    fakeMoneyNum = articleDetailBean.getFakeMoney();
                    // tvFakeMoneyNum shows the comment count, while tvCanNum, set on the next
                    // line, shows the fake-money value.
                    tvFakeMoneyNum.setText("讨论数 " + articleDetailBean.getCommentNums());
                    tvCanNum.setText("" + articleDetailBean.getFakeMoney());
                    tvContent.setText(articleDetailBean.getContent());
                    tvTime.setText(DateUtils.getYMDTime(articleDetailBean.getCreateTime()));

                    List<LabelBean> lableVoList = articleDetailBean.getLableVoList();
                    TextView[] textViews = new TextView[]{tvTag1, tvTag2, tvTag3};

                    //收藏状态
                    if (articleDetailBean.getIsCollection() == 0) {
                        hasCollected = false;
                        setCollectStatus(false, false);
                    } else {
                        hasCollected = true;
                        setCollectStatus(true, false);
                    }

                    // Labels fill the three tag views in order, and each one used is made visible.
                    // Tag views not reached keep the visibility set in the layout.
                    if (lableVoList != null && lableVoList.size() > 0) {
                        for (int i = 0; i < lableVoList.size(); i++) {
                            textViews[i].setVisibility(View.VISIBLE);
                            textViews[i].setText(lableVoList.get(i).getLableName());
                        }
                    }

                    // The pet list gets an adapter only when it has entries; otherwise the list
                    // view is hidden. A pet tap passes the author id together with that pet's id.
                    if (articleDetailBean.getPetVoList() != null && articleDetailBean.getPetVoList().size() > 0) {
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

                    //关注状态
                    if (articleDetailBean.getUserId() == (int) SPUtils.get("userId", 0)) {
                        btnFollow.setVisibility(View.GONE);
                    } else {
                        btnFollow.setVisibility(View.VISIBLE);
                        if (articleDetailBean.getIsAttention() == 1) {
                            setFollowStatus(true);
                        } else {
                            setFollowStatus(false);
                        }
                    }

                    //打赏
                    setCanStatus(articleDetailBean.getFakeMoneyNums() > 0, false);
                    //点赞状态
                    hasPraised = articleDetailBean.getIsLike() == 1;
                    setPraiseStatus(hasPraised, false);
                    //收藏
                    collectNum = articleDetailBean.getCollectNums();
                    tvCollectNum.setText(collectNum + "");
                    //转发
                    hasForward = articleDetailBean.getIsForward() == 1;
                    tvForwardNum.setText(articleDetailBean.getForwordNums() + "");
                    setForwardStatus(hasForward);
                    //点赞数
                    praiseNum = articleDetailBean.getPraiseNums();
                    tvPraiseNum.setText(praiseNum + "");

                    //图片处理
                    imageUrls = StringUtils.getImageUrlsFromString(articleDetailBean.getImgs());
                    setImages(imageUrls);

                    // Passing true replaces the list. This first call uses currentRelevantPage as
                    // it stands, which starts at 1.
                    findRelevantArticleList(true);
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * A single handler for every bound tap target. Follow and collect taps return early when
     * FastClickUtil reports a fast repeat click.
     */
    @OnClick({R.id.btn_follow, R.id.ll_user_info, R.id.iv_image_1, R.id.iv_image_2,
            R.id.iv_image_3, R.id.ll_praise, R.id.ll_collect, R.id.ll_forward,
            R.id.tv_tag_1, R.id.tv_tag_2, R.id.tv_tag_3, R.id.ll_can})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_follow:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (isAttention) {
                    // The follow target is the author id from the arguments, not the id in the
                    // loaded bean.
                    removeAttention(releaseId, 0);
                } else {
                    addAttention(releaseId, 0);
                }
                break;
            case R.id.iv_image_1:
                preview(0);
                break;
            case R.id.iv_image_2:
                preview(1);
                break;
            case R.id.iv_image_3:
                preview(2);
                break;
            case R.id.ll_can:
                getTotalMoney();
                break;
            case R.id.ll_praise:
                // Sends -1 to undo an existing praise and 1 to add one, based on hasPraised.
                praiseMoment(hasPraised ? -1 : 1, discussId);
                break;
            case R.id.ll_collect:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // An article already collected is cancelled at once. Otherwise the folder list is
                // fetched first so the user can pick one.
                if (hasCollected) {
                    removeCollector();
                } else {
                    showChooseCollectorPopup();
                }
                break;
            case R.id.ll_forward:
                showShare();
                break;
            case R.id.tv_tag_1:
                goToTagDetail(0);
                break;
            case R.id.tv_tag_2:
                goToTagDetail(1);
                break;
            case R.id.tv_tag_3:
                goToTagDetail(2);
                break;
            // Opens the author's personal page using the id from the arguments.
            case R.id.ll_user_info:
                Bundle bundle = new Bundle();
                bundle.putInt("userId", releaseId);
                openActivity(PersonalHomePageActivity.class, bundle);
                break;
        }
    }

    /**
     * 获取总的虚拟币
     */
    private void getTotalMoney() {
        get("user/getTotalMoney", new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    discussCanningPopup.setAllFakeMoneyNums(jsonObject.optInt("totalMoney"));
                    discussCanningPopup.showPopupWindow();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Sends the like direction for this article with type 0. On success it moves praiseNum by one
     * in that direction and animates the icon. For example, with 10 praises and like 1, it shows
     * 11 in red and hasPraised becomes true.
     */
    private void praiseMoment(final int like, int articleId) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("like", like);
        params.put("likedId", articleId);
        params.put("type", 0);
        post("article/editArticleLike", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                if (like == 1) {   //点赞
                    praiseNum += 1;
                    setPraiseStatus(true, true);
                } else {   //取消点赞
                    praiseNum -= 1;
                    setPraiseStatus(false, true);
                }

                tvPraiseNum.setText(String.valueOf(praiseNum));
                // Flips the flag rather than copying it from like, so the next tap sends the
                // opposite value.
                hasPraised = !hasPraised;
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 添加关注
     */
    private void addAttention(int id, int type) {
        // Follows the given user. On success setFollowStatus(true) updates both the button and
        // isAttention.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        post("user/addAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                ToastUtils.show("关注成功");
                setFollowStatus(true);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 移除关注
     */
    private void removeAttention(int id, int type) {
        // Unfollows the given user. On success setFollowStatus(false) resets the button and
        // isAttention.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        post("user/removeAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                ToastUtils.show("取消关注成功");
                setFollowStatus(false);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Requests one page of 10 related articles for the current page number. When isRefresh is true
     * the list is replaced; otherwise the new page is appended.
     */
    private void findRelevantArticleList(final boolean isRefresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", discussId);
        params.put("page", currentRelevantPage);
        params.put("size", 10);
        post("article/findRelevantArticleList", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                RelatedArticleWrapper relatedArticleWrapper = JsonUtils.jsonToBean(s, RelatedArticleWrapper.class);
                if (relatedArticleWrapper != null) {
                    // Once the returned page reaches totalPage, the "more" footer is removed so no
                    // further pages can be requested. For example, page 2 of 2 removes it.
                    if (relatedArticleWrapper.getPage() >= relatedArticleWrapper.getTotalPage()) {
                        relatedDiscussAdapter.removeFooterView(relevantFooterView);
                    }

                    if (isRefresh) {
                        relatedArticleBeans.clear();
                        relatedArticleBeans.addAll(relatedArticleWrapper.getList());
                        relatedDiscussAdapter.notifyDataSetChanged();
                    } else {
                        // Appended items are announced as an inserted range starting at the old
                        // size. With 10 items and 4 new ones, that is an insert at index 10 with a
                        // count of 4.
                        int startIndex = relatedArticleBeans.size();
                        relatedArticleBeans.addAll(relatedArticleWrapper.getList());
                        relatedDiscussAdapter.notifyItemRangeInserted(startIndex, relatedArticleWrapper.getList().size());
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Fetches the user's collection folders and hands the list to the folder popup through
     * notifyDataSetChanged. Choosing a folder there calls addCollection.
     */
    private void showChooseCollectorPopup() {
        showLoading();
        get("collection/folder", new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                CollectorWrapper collectorWrapper = JsonUtils.jsonToBean(s, CollectorWrapper.class);
                if (collectorWrapper != null) {
                    chooseCollectorPopup.notifyDataSetChanged(collectorWrapper.getList());
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 添加收藏
     *
     * @param folderId 收藏夹id
     */
    private void addCollection(int folderId) {
        // Adds this article to the chosen folder. On success it adds one to collectNum, sets
        // hasCollected and plays the collect animation.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", discussId);
        params.put("folderId", folderId);
        post("collection/addCollection", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                ToastUtils.show("收藏成功");
                collectNum = collectNum + 1;
                tvCollectNum.setText("" + collectNum);
                hasCollected = true;
                setCollectStatus(true, true);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 删除收藏
     */
    private void removeCollector() {
        // Cancels the collection by article id. On success it subtracts one from collectNum,
        // clears hasCollected and resets the icon without animation.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", discussId);
        post("collection/cancelCollection", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                ToastUtils.show("取消收藏成功");
                collectNum = collectNum - 1;
                hasCollected = false;
                tvCollectNum.setText("" + collectNum);
                setCollectStatus(false, false);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Shows up to three thumbnails, plus a "+n" label for any images beyond three. With 5 URLs,
     * the first three are loaded and the label reads "+2". A null or empty list hides the whole
     * image row.
     */
    private void setImages(List<String> urls) {
        if (urls == null || urls.size() == 0) {
            llMulti.setVisibility(View.GONE);
        } else {
            llMulti.setVisibility(View.VISIBLE);
            if (urls.size() > 3) {
                tvPicNum.setVisibility(View.VISIBLE);
                tvPicNum.setText(String.format("+%d", urls.size() - 3));
            } else {
                tvPicNum.setVisibility(View.GONE);
            }

            // The count is capped at three so the loop never goes past the three thumbnail views.
            int count = urls.size() > 3 ? 3 : urls.size();
            for (int i = 0; i < count; i++) {
                Glide.with(mContext).load(urls.get(i)).into(ivImages[i]);
            }
        }
    }

    /**
     * 设置关注状态
     */
    private void setFollowStatus(boolean selected) {
        // Sets the button's selected state and label, and keeps isAttention in step with it.
        if (selected) {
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
     * 设置点赞状态
     */
    private void setPraiseStatus(boolean selected, boolean anim) {
        // When selected, it either plays the Lottie animation or, without animation, jumps
        // straight to the final frame at progress 1. When not selected, it resets to progress 0.
        // The collect and tip helpers below follow the same pattern.
        if (selected) {
            if (anim) {
                ivPraise.playAnimation();
            } else {
                ivPraise.setProgress(1f);
            }
            tvPraiseNum.setTextColor(Color.parseColor("#FFFF566F"));
        } else {
            ivPraise.setProgress(0f);
            tvPraiseNum.setTextColor(Color.parseColor("#FFA6ABB7"));
        }
    }

    /**
     * 设置收藏状态
     */
    private void setCollectStatus(boolean selected, boolean anim) {
        // Same pattern as the praise helper, but with the collect icon and an orange count color
        // when selected.
        if (selected) {
            if (anim) {
                ivCollect.playAnimation();
            } else {
                ivCollect.setProgress(1f);
            }
            tvCollectNum.setTextColor(Color.parseColor("#FFFDA233"));
        } else {
            ivCollect.setProgress(0f);
            tvCollectNum.setTextColor(Color.parseColor("#FFA6ABB7"));
        }
    }

    /**
     * 设置cancan状态
     */
    private void setCanStatus(boolean selected, boolean anim) {
        // Same pattern as the praise helper, applied to the tip icon and tvCanNum.
        if (selected) {
            if (anim) {
                ivCan.playAnimation();
            } else {
                ivCan.setProgress(1f);
            }
            tvCanNum.setTextColor(Color.parseColor("#FFFF566F"));
        } else {
            ivCan.setProgress(0f);
            tvCanNum.setTextColor(Color.parseColor("#FFA6ABB7"));
        }
    }

    /**
     * 跳转到标签详情页
     */
    private void goToTagDetail(int index) {
        // The index matches the tapped tag view, 0 for tv_tag_1 through 2 for tv_tag_3, and
        // selects the label with the same position.
        Bundle bundle = new Bundle();
        bundle.putInt("id", articleDetailBean.getLableVoList().get(index).getId());
        openActivity(LabelDetailActivity.class, bundle);
    }

    private void showShare() {
        // Nothing to share until the detail has loaded.
        if (articleDetailBean == null) return;
        // An empty title falls back to a fixed default string.
        String shareTitle = TextUtils.isEmpty(articleDetailBean.getTitle()) ? "粉爪app-你的爱宠专属社区" : articleDetailBean.getTitle();
        // The share data holds the title, the content, a share link built from discussId and one
        // image taken from imgs. The popup also gets content type 0, the article id and the author
        // id.
        ShareBean shareBean = new ShareBean(shareTitle, articleDetailBean.getContent(), "https://www.share.example/share.html?id=" + discussId, StringUtils.getOneImage(articleDetailBean.getImgs()));
        sharePopup.setShareBean(shareBean);
        sharePopup.setContentType(0);
        sharePopup.setContentId(discussId);
        sharePopup.setUserId(releaseId);
        sharePopup.showPopupWindow();
    }

    private void preview(int index) {
        // Passes the full image list with the tapped index, so the preview can reach all images
        // and not just the three thumbnails.
        PreviewImage.preview(imageUrls, index, mContext);
    }

    /**
     * Runs on the main thread when a ShowShareEvent is posted and opens the same share popup as
     * the forward tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showShare(ShowShareEvent showShareEvent) {
        showShare();
    }

}
