/*
 * Shows one article's detail screen inside a host activity. It reads the article id from the
 * arguments and posts it to article/findArticleByArticleId, then fills the author header,
 * rich-text body, tags, pet strip and action bar from the returned bean, and only after that
 * requests the paged related-article list. Like, collect, gift ("can"), follow, forward and delete
 * each call their own endpoint. On success each updates a local counter or flag and the matching
 * view rather than reloading the detail. articleDetailBean and userId stay null until the detail
 * arrives, so the share path, the user-info click and the follow calls check them first, while the
 * share popup's callbacks and an EventBus ShowShareEvent both lead into the forward, share and
 * delete actions here.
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
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.ArticleDetailActivity;
import com.zenmetix.roudian.activity.ForwardActivity;
import com.zenmetix.roudian.activity.LabelDetailActivity;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.activity.PetHomePageActivity;
import com.zenmetix.roudian.adapter.ArticlePetAdapter;
import com.zenmetix.roudian.adapter.RelatedArticleAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.ArticleDetailBean;
import com.zenmetix.roudian.bean.LabelBean;
import com.zenmetix.roudian.bean.RelatedArticleBean;
import com.zenmetix.roudian.bean.ShareBean;
import com.zenmetix.roudian.dialog.CanningPopup;
import com.zenmetix.roudian.dialog.ChooseCollectorPopup;
import com.zenmetix.roudian.dialog.SharePopup;
import com.zenmetix.roudian.event.ShowShareEvent;
import com.zenmetix.roudian.util.DateUtils;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.zenmetix.roudian.widgets.richeditor.RichEditor;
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

public class ArticleDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for ForwardActivity; onActivityResult counts a forward only when this code
     * comes back with RESULT_OK.
     */
    private static final int FORWARD_CODE = 1111;
    @BindView(R.id.ci_avatar)
    CircleImageView ciAvatar;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    private TextView tvMore;
    /**
     * Mirrors the follow button state; written only by setFollowStatus and read by the btn_follow
     * click to pick between the add and remove calls.
     */
    private boolean isAttention;
    private SharePopup sharePopup;
    @BindView(R.id.iv_can)
    LottieAnimationView ivCan;
    @BindView(R.id.iv_praise)
    LottieAnimationView ivPraise;
    @BindView(R.id.iv_collect)
    LottieAnimationView ivCollect;
    @BindView(R.id.iv_forward)
    ImageView ivForward;
    @BindView(R.id.ll_can)
    LinearLayout llCan;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;
    @BindView(R.id.tv_can_num)
    TextView tvCanNum;
    @BindView(R.id.tv_collect_num)
    TextView tvCollectNum;
    @BindView(R.id.tv_forward_num)
    TextView tvForwardNum;
    @BindView(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_fake_money_num)
    TextView tvFakeMoneyNum;
    @BindView(R.id.rich_editor)
    RichEditor richEditor;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tv_read_num)
    TextView tvReadNum;
    @BindView(R.id.tv_edit_time)
    TextView tvEditTime;
    @BindView(R.id.recycler_pet)
    RecyclerView recyclerPet;
    @BindView(R.id.tv_tag_1)
    TextView tvTag1;
    @BindView(R.id.tv_tag_2)
    TextView tvTag2;
    @BindView(R.id.tv_tag_3)
    TextView tvTag3;
    @BindView(R.id.btn_follow)
    Button btnFollow;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.ll_user_info)
    LinearLayout llUserInfo;
    /**
     * Set from the "id" argument in initArgs; stays 0 when no arguments were passed, and every
     * request in this class sends it.
     */
    private int articleId;
    private RelatedArticleAdapter adapter;
    private List<RelatedArticleBean> relatedArticleBeans = new ArrayList<>();
    /**
     * 1-based page of related articles, requested 10 at a time; each tap on the tv_more footer
     * increments it before the next request.
     */
    private int currentPage = 1;
    /**
     * When true, the next related-list response replaces the list and scrolls to the top instead
     * of appending; the response handler resets it to false.
     */
    private boolean isRefresh = false;
    private CanningPopup canningPopup;
    private ChooseCollectorPopup chooseCollectorPopup;
    /**
     * Null until findArticleByArticleId succeeds; the forward, tag and share handlers read their
     * data from it.
     */
    private ArticleDetailBean articleDetailBean;
    /**
     * Load-more footer holding tv_more; it is removed from the adapter once the last page has
     * arrived.
     */
    private View footerView;
    /**
     * Article author's id, filled from the detail response; it is null before then, which the
     * user-info click and the follow calls check.
     */
    private Integer userId;
    // Level icons, indexed by user rank - 1
    private int[] drawables = {R.drawable.icon_mine_level_1, R.drawable.icon_mine_level_2, R.drawable.icon_mine_level_3, R.drawable.icon_mine_level_4,
            R.drawable.icon_mine_level_5, R.drawable.icon_mine_level_6, R.drawable.icon_mine_level_7, R.drawable.icon_mine_level_8, R.drawable.icon_home_level_9};

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        if (bundle != null) {
            articleId = bundle.getInt("id");
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        sharePopup = new SharePopup(mContext);
        recyclerPet.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Inflated against the recycler's parent with attachToRoot false, so its layout params
        // resolve without adding it there; the adapter adds it as a footer below.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_more, (ViewGroup) recycler.getParent(), false);
        tvMore = footerView.findViewById(R.id.tv_more);
        tvMore.setOnClickListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RelatedArticleAdapter(relatedArticleBeans);
        recycler.setAdapter(adapter);
        adapter.addFooterView(footerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Opens the tapped related article as a new detail screen and finishes the current
                // host, so detail screens replace each other rather than stacking.
                bundle.putInt("id", relatedArticleBeans.get(position).getId());
                bundle.putInt("userId", relatedArticleBeans.get(position).getUserId());
                openActivity(ArticleDetailActivity.class, bundle);
                mContext.finish();
            }
        });
        // The editor is used read-only. Input is disabled and both stylesheets are loaded here,
        // before any HTML is set in the detail callback.
        richEditor.setInputEnabled(false);
        richEditor.loadCSS("style.css");
        richEditor.loadCSS("normalize.css");
        canningPopup = new CanningPopup(mContext);
        canningPopup.setConfirmListener(new CanningPopup.OnConfirmListener() {
            @Override
            public void onConfirm(int payNum) {
                // Receives the amount chosen in the gift popup.
                editArticleFakeMoney(payNum);
            }
        });
        chooseCollectorPopup = new ChooseCollectorPopup(mContext);
        chooseCollectorPopup.setOnItemClickListener(new ChooseCollectorPopup.OnItemClickListener() {
            @Override
            public void onItemClick(int folderId) {
                addCollection(folderId);
            }
        });
        sharePopup.setOnItemClickListener(new SharePopup.OnItemClickListener() {
            @Override
            public void onQuickForward(int position) {
                addArticleForward(articleId);
            }

            @Override
            public void onForward(int position) {
                Bundle bundle = new Bundle();
                // Forward preview image: the author's photo path when the article has no images,
                // otherwise the first of its images.
                if (TextUtils.isEmpty(articleDetailBean.getImgs())) {
                    bundle.putString("img", articleDetailBean.getPhotoPath());
                } else {
                    bundle.putString("img", StringUtils.getOneImage(articleDetailBean.getImgs()));
                }
                bundle.putString("title", articleDetailBean.getTitle());
                bundle.putString("content", articleDetailBean.getContent());
                bundle.putInt("articleId", articleId);
                // The article id and type "0" go to ForwardActivity; its result comes back through
                // onActivityResult under FORWARD_CODE.
                bundle.putString("type", "0");
                openActivityForResult(ForwardActivity.class, bundle, FORWARD_CODE);
                sharePopup.dismiss();

            }

            @Override
            public void onDelete(int position) {
                deleteArticle();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        findArticleByArticleId();
    }

    @OnClick({R.id.ll_can, R.id.ll_collect, R.id.ll_forward, R.id.ll_praise, R.id.btn_follow,
            R.id.tv_tag_1, R.id.tv_tag_2, R.id.tv_tag_3, R.id.ll_user_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_can:
                getTotalMoney();
                break;
            case R.id.ll_collect:
                // Taps that FastClickUtil flags as fast are ignored before the toggle chooses
                // between removing and adding.
                if (FastClickUtil.isFastClick()) return;
                if (hasCollected) {
                    removeCollector();
                } else {
                    // Adding a collection needs a folder, so this first loads the folder list;
                    // choosing a folder in the popup then triggers addCollection.
                    showChooseCollectorPopup();
                }
                break;
            case R.id.ll_forward:
                showShare();
                break;
            case R.id.ll_praise:
                // Sends -1 to undo a like and 1 to add one, based on the current hasPraised flag;
                // the flag itself flips only after the server confirms.
                praiseMoment(hasPraised ? -1 : 1, articleId);
                break;
            case R.id.btn_follow:
                if (FastClickUtil.isFastClick()) return;
                if (isAttention) {
                    removeAttention();
                } else {
                    addAttention();
                }
                break;
            case R.id.ll_user_info:
                // Ignored until the detail has supplied the author id.
                if (userId == null) return;
                Bundle bundle = new Bundle();
                bundle.putInt("userId", userId);
                openActivity(PersonalHomePageActivity.class, bundle);
                break;
            case R.id.tv_tag_1:
                // The three tag views map to label indexes 0 to 2, in the same order the detail
                // callback fills them.
                goToTagDetail(0);
                break;
            case R.id.tv_tag_2:
                goToTagDetail(1);
                break;
            case R.id.tv_tag_3:
                goToTagDetail(2);
                break;
        }
    }

    private void addArticleForward(int articleId) {
        // Quick forward posts the article with a fixed content string and no editing screen. On
        // success it raises the stored forward count by one (e.g. 4 becomes 5), writes it back
        // into articleDetailBean and switches the forward icon to its selected state.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", articleId);
        params.put("content", "转发");
        post("article/addArticleForward", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("转发成功");
                sharePopup.dismiss();
                int forwardNum = articleDetailBean.getForwordNums() + 1;
                articleDetailBean.setForwordNums(forwardNum);
                tvForwardNum.setText(forwardNum + "");
                setForwardStatus(true);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the full forward screen counts; any other result leaves
        // the count and icon unchanged. When it does count, it applies the same +1 update as the
        // quick-forward path.
        if (requestCode == FORWARD_CODE && resultCode == Activity.RESULT_OK) {
            int forwardNum = articleDetailBean.getForwordNums() + 1;
            articleDetailBean.setForwordNums(forwardNum);
            tvForwardNum.setText(forwardNum + "");
            setForwardStatus(true);
        }
    }

    private void deleteArticle() {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        // The endpoint takes an array of ids, so the single article is wrapped in a one-element
        // array.
        params.put("ids", new Object[]{articleId});
        post("article/deleteMore", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("成功删除");
                // Finishes the host activity after deletion, since the deleted article has nothing
                // left to show.
                mContext.finish();
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void findArticleByArticleId() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", articleId);
        post("article/findArticleByArticleId", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                // A null wrapper leaves the screen unfilled and skips the related-list request.
                ArticleDetailWrapper wrapper = JsonUtils.jsonToBean(result, ArticleDetailWrapper.class);
                if (wrapper != null) {
                    articleDetailBean = wrapper.getArticle();
                    Glide.with(mContext).load(articleDetailBean.getPhotoPath()).into(ciAvatar);
                    tvUsername.setText(articleDetailBean.getUserName());
                    // Rank 1 selects index 0, and rank 9 selects index 8, the last icon in the
                    // array.
                    ivLevel.setImageDrawable(mContext.getResources().getDrawable(drawables[articleDetailBean.getUserRank() - 1]));
                    tvSignature.setText(articleDetailBean.getSignature());
                    tvTitle.setText(articleDetailBean.getTitle());
                    // fakeMoneyNum holds the gift total that tvCanNum shows and that
                    // editArticleFakeMoney adds to; the tv_fake_money_num view shows the comment
                    // count instead.
                    fakeMoneyNum = articleDetailBean.getFakeMoney();
                    tvFakeMoneyNum.setText("评论数 " + articleDetailBean.getCommentNums());
                    tvReadNum.setText("浏览数 " + articleDetailBean.getReadNums());
                    // Wrapping the body in a div with word-break:break-all lets long unbroken text
                    // wrap within the editor's width.
                    richEditor.setHtml("<div style=\"word-break:break-all;\">" + articleDetailBean.getContent() + "</div>");
                    tvEditTime.setText("编辑于" + DateUtils.getYMDTime(articleDetailBean.getCreateTime()));
                    List<LabelBean> tags = articleDetailBean.getLableVoList();
                    TextView[] tagsView = new TextView[]{tvTag1, tvTag2, tvTag3};

                    // Any non-zero isCollection counts as collected. showAnim is false, so the
                    // icon jumps to its final frame instead of animating on load.
                    if (articleDetailBean.getIsCollection() == 0) {
                        hasCollected = false;
                        setCollectStatus(false, false);
                    } else {
                        hasCollected = true;
                        setCollectStatus(true, false);
                    }

                    if (tags != null && tags.size() > 0) {
                        // Tag i fills the i-th of the three tag views and makes it visible.
                        for (int i = 0; i < tags.size(); i++) {
                            tagsView[i].setVisibility(View.VISIBLE);
                            tagsView[i].setText(tags.get(i).getLableName());
                        }
                    }
                    ArticlePetAdapter articlePetAdapter = new ArticlePetAdapter(articleDetailBean.getPetVoList());
                    recyclerPet.setAdapter(articlePetAdapter);
                    articlePetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Bundle bundle = new Bundle();
                            // Passes the article author's id along with the tapped pet's id.
                            bundle.putInt("userId", userId);
                            bundle.putInt("petId", articleDetailBean.getPetVoList().get(position).getId());
                            openActivity(PetHomePageActivity.class, bundle);
                        }
                    });

                    // The follow button is hidden on the viewer's own articles. The check compares
                    // the author against the userId kept in SPUtils, which defaults to 0.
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
                    // The gift icon shows as active whenever the article's gift count is above
                    // zero.
                    setCanStatus(articleDetailBean.getFakeMoneyNums() > 0, false);
                    hasPraised = articleDetailBean.getIsLike() == 1;
                    setPraiseStatus(hasPraised, false);
                    tvCanNum.setText(fakeMoneyNum + "");
                    collectNum = articleDetailBean.getCollectNums();
                    tvCollectNum.setText(collectNum + "");
                    hasForward = articleDetailBean.getIsForward() == 1;
                    tvForwardNum.setText(articleDetailBean.getForwordNums() + "");
                    setForwardStatus(hasForward);
                    praiseNum = articleDetailBean.getPraiseNums();
                    tvPraiseNum.setText(praiseNum + "");
                    // Assigned only here, so the follow calls and the user-info click do nothing
                    // until the detail has loaded.
                    userId = articleDetailBean.getUserId();
                    // The gift popup gets the article's gift count and the viewer's balance from
                    // the detail; getTotalMoney refreshes the balance before each showing.
                    canningPopup.setHasFakeMoneyNums(articleDetailBean.getFakeMoneyNums());
                    canningPopup.setAllFakeMoneyNums(articleDetailBean.getUserFakeMoney());
                    // Related articles are requested only after the detail succeeds, so the first
                    // page is fetched once per detail load.
                    findRelevantArticleList();
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * Fetches the balance on every tap and sets it before showPopupWindow, so the popup opens with
     * the current totalMoney. optInt yields 0 when the key is absent, and a malformed body is only
     * logged, in which case the popup does not open.
     */
    private void getTotalMoney() {
        showLoading();
        get("user/getTotalMoney", new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    canningPopup.setAllFakeMoneyNums(jsonObject.optInt("totalMoney"));
                    canningPopup.showPopupWindow();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void findRelevantArticleList() {
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", articleId);
        params.put("page", currentPage);
        params.put("size", 10);
        post("article/findRelevantArticleList", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                RelatedArticleWrapper wrapper = JsonUtils.jsonToBean(result, RelatedArticleWrapper.class);
                if (wrapper != null) {
                    // page >= totalPage means the last page has arrived, so the load-more footer
                    // is removed; page 3 of 3 removes it, while page 2 of 3 keeps it.
                    if (wrapper.getPage() >= wrapper.getTotalPage()) {
                        adapter.removeFooterView(footerView);
                    }
                    if (isRefresh) {
                        relatedArticleBeans.clear();
                        relatedArticleBeans.addAll(wrapper.getList());
                        adapter.notifyDataSetChanged();
                        recycler.smoothScrollToPosition(0);
                        isRefresh = false;
                    } else {
                        // Normal paging appends the new page to the shared list that the adapter
                        // displays.
                        relatedArticleBeans.addAll(wrapper.getList());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void addAttention() {
        // Needs the author id from the detail; before that, the tap does nothing.
        if (userId == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        showLoading();
        post("user/addAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("关注成功");
                // The button changes only after the server confirms.
                setFollowStatus(true);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void removeAttention() {
        if (userId == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        showLoading();
        post("user/removeAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("取消关注成功");
                setFollowStatus(false);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * Sends the gift amount for this article with type 0. On success the icon animates and the
     * local total grows by payNum (e.g. 12 plus 5 shows 15), without reloading the detail.
     */
    private void editArticleFakeMoney(int payNum) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("payNum", payNum);
        params.put("payedId", articleId);
        params.put("type", 0);
        post("article/editArticleFakeMoney", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("赠送成功");
                canningPopup.dismiss();
                setCanStatus(true, true);
                fakeMoneyNum += payNum;
                tvCanNum.setText(fakeMoneyNum + "");
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * Whether the viewer has collected the article. It is set from the detail, flipped only after
     * addCollection or removeCollector succeeds, and read by the ll_collect click.
     */
    private boolean hasCollected;

    private void showChooseCollectorPopup() {
        showLoading();
        get("collection/folder", new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                CollectorWrapper wrapper = JsonUtils.jsonToBean(result, CollectorWrapper.class);
                if (wrapper != null) {
                    // Hands the folder list to the popup, which handles its own display.
                    chooseCollectorPopup.notifyDataSetChanged(wrapper.getList());
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * Adds the article to the chosen folder; on success it raises collectNum by one and plays the
     * collect animation.
     */
    private void addCollection(int folderId) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", articleId);
        params.put("folderId", folderId);
        post("collection/addCollection", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("收藏成功");
                collectNum++;
                tvCollectNum.setText(collectNum + "");
                hasCollected = true;
                setCollectStatus(true, true);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * Local counts shown in tvCollectNum and tvPraiseNum; seeded from the detail and moved by one
     * on each confirmed toggle.
     */
    private int collectNum, praiseNum;
    private boolean hasPraised;

    private void removeCollector() {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        // Cancelling sends only the article id, under "id" and with no folder, unlike
        // addCollection.
        params.put("id", articleId);
        post("collection/cancelCollection", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("取消收藏成功");
                collectNum--;
                hasCollected = false;
                tvCollectNum.setText(collectNum + "");
                setCollectStatus(false, true);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private int fakeMoneyNum = 0;

    /**
     * When on, showAnim true plays the Lottie animation after a user action, while false jumps
     * straight to the last frame when restoring state from the detail. Turning off always resets
     * to frame 0 without animating.
     */
    private void setPraiseStatus(boolean hasPraised, boolean showAnim) {
        if (hasPraised) {
            if (showAnim) {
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
     * Keeps isAttention in step with the button's selected state and label, so the next tap picks
     * the opposite call.
     */
    private void setFollowStatus(boolean hasFollowed) {
        if (hasFollowed) {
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
     * Same pattern as setPraiseStatus with its own active text color; each off state uses the same
     * inactive color as the other toggles.
     */
    private void setCollectStatus(boolean hasCollector, boolean showAnim) {
        if (hasCollector) {
            if (showAnim) {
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
     * Same animate-or-jump pattern, used with showAnim false on load and true after a confirmed
     * gift.
     */
    private void setCanStatus(boolean hasCanned, boolean showAnim) {
        if (hasCanned) {
            if (showAnim) {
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
     * Forwarding has no animation; the icon swaps between two drawables and the count changes
     * color.
     */
    private void setForwardStatus(boolean hasForward) {
        if (hasForward) {
            ivForward.setImageResource(R.drawable.icon_detail_forward_selected);
            tvForwardNum.setTextColor(Color.parseColor("#FFFF566F"));
        } else {
            ivForward.setImageResource(R.drawable.icon_detail_forward_nor);
            tvForwardNum.setTextColor(Color.parseColor("#FFA6ABB7"));
        }
    }

    /**
     * The callback captures like, so the counter moves in the direction actually sent. With
     * praiseNum 5 and like 1 it becomes 6 and hasPraised turns true; like -1 from 6 brings it back
     * to 5.
     */
    private void praiseMoment(int like, int articleId) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("like", like);
        params.put("likedId", articleId);
        params.put("type", 0);
        post("article/editArticleLike", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();

                if (like == 1) {
                    praiseNum++;
                    setPraiseStatus(true, true);
                } else {
                    praiseNum--;
                    setPraiseStatus(false, true);
                }
                tvPraiseNum.setText(String.valueOf(praiseNum));
                // A flip rather than an assignment, which matches the new state because like was
                // chosen from this same hasPraised value.
                hasPraised = !hasPraised;
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * Whether the viewer has forwarded the article, as reported by the detail; the forward icon is
     * set from it on load.
     */
    private boolean hasForward;

    private void showShare() {
        // Nothing to share until the detail has loaded.
        if (articleDetailBean == null) return;
        // Falls back to a fixed app title when the article has none.
        String title = TextUtils.isEmpty(articleDetailBean.getTitle()) ? "粉爪app-你的爱宠专属社区" : articleDetailBean.getTitle();
        ShareBean shareBean = new ShareBean(title, articleDetailBean.getContent(), "https://www.app.example/share.html?id=" + articleId,
                StringUtils.getOneImage(articleDetailBean.getImgs()));
        sharePopup.setShareBean(shareBean);
        // Content type 0, the same value the like and gift requests send as their type.
        sharePopup.setContentType(0);
        sharePopup.setContentId(articleId);
        sharePopup.setUserId(userId);
        sharePopup.showPopupWindow();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                currentPage++;
                findRelevantArticleList();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_article_detail;
    }

    /**
     * Requires the detail to have loaded with a label at this index, which holds for any tag view
     * the detail callback filled.
     */
    private void goToTagDetail(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", articleDetailBean.getLableVoList().get(index).getId());
        openActivity(LabelDetailActivity.class, bundle);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showShare(ShowShareEvent event) {
        showShare();
    }
}
