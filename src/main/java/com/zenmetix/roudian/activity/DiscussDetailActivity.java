/*
 * Shows one discussion post with its author header, its images, its pet and tag links, a paged
 * list of comments and a paged list of related discussions, and lets the viewer act on all of
 * them. Loading is a chain: findArticleByArticleId fills the header and then calls
 * getComments(true), which on success calls findRelevantArticleList(true). The lists commentBeans
 * and relatedArticleBeans are the same instances the two adapters render, so every change is a
 * list edit followed by a notify call. Follow, collect, forward, donate, like and delete actions
 * post to the server and patch local state only in their success callbacks.
 */
package com.zenmetix.roudian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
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

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.ArticlePetAdapter;
import com.zenmetix.roudian.adapter.RelatedDiscussAdapter;
import com.zenmetix.roudian.adapter.SubDiscussAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.ArticleDetailBean;
import com.zenmetix.roudian.bean.CommentBean;
import com.zenmetix.roudian.bean.LabelBean;
import com.zenmetix.roudian.bean.MultipleComment;
import com.zenmetix.roudian.bean.PreviewInfo;
import com.zenmetix.roudian.bean.RelatedArticleBean;
import com.zenmetix.roudian.bean.ShareBean;
import com.zenmetix.roudian.dialog.ChooseCollectorPopup;
import com.zenmetix.roudian.dialog.DelPopup;
import com.zenmetix.roudian.dialog.DiscussCanningPopup;
import com.zenmetix.roudian.dialog.SharePopup;
import com.zenmetix.roudian.util.DateUtils;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.zenmetix.roudian.wrapper.ArticleDetailWrapper;
import com.zenmetix.roudian.wrapper.CollectorWrapper;
import com.zenmetix.roudian.wrapper.CommentPageWrapper;
import com.zenmetix.roudian.wrapper.RelatedArticleWrapper;
import com.previewlibrary.GPreviewBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussDetailActivity extends BaseActivity {

    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.ci_avatar)
    CircleImageView ciAvatar;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_read_num)
    TextView tvReadNum;
    @BindView(R.id.tv_fake_money_num)
    TextView tvFakeMoneyNum;
    @BindView(R.id.recycler_pet)
    RecyclerView recyclerPet;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_tag_1)
    TextView tvTag1;
    @BindView(R.id.tv_tag_2)
    TextView tvTag2;
    @BindView(R.id.tv_tag_3)
    TextView tvTag3;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.recycler_sub_discuss)
    RecyclerView recyclerSubDiscuss;
    @BindView(R.id.recycler_relevant)
    RecyclerView recyclerRelevant;
    @BindView(R.id.ll_multi)
    LinearLayout llMulti;
    @BindView(R.id.iv_image_1)
    PorterShapeImageView ivImage1;
    @BindView(R.id.iv_image_2)
    PorterShapeImageView ivImage2;
    @BindView(R.id.iv_image_3)
    PorterShapeImageView ivImage3;
    @BindView(R.id.tv_collect_num)
    TextView tvCollectNum;
    @BindView(R.id.tv_forward_num)
    TextView tvForwardNum;
    @BindView(R.id.btn_follow)
    Button btnFollow;
    @BindView(R.id.tv_pic_num)
    TextView tvPicNum;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.btn_join)
    Button btnJoin;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_forward)
    ImageView ivForward;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_forward)
    LinearLayout llForward;

    /**
     * Level icons indexed by the author's userRank minus one, so rank 1 picks the first icon and
     * rank 8 the last.
     */
    private int[] drawables = new int[]{R.drawable.icon_mine_level_1,
            R.drawable.icon_mine_level_2,
            R.drawable.icon_mine_level_3,
            R.drawable.icon_mine_level_4,
            R.drawable.icon_mine_level_5,
            R.drawable.icon_mine_level_6,
            R.drawable.icon_mine_level_7,
            R.drawable.icon_mine_level_8};

    private RelatedDiscussAdapter relatedDiscussAdapter;
    private SubDiscussAdapter subDiscussAdapter;
    /**
     * Footers with a "more" text view, inflated in initWidget; each one is removed from its
     * adapter once the server reports the last page.
     */
    private View subFooterView, relevantFooterView;
    private TextView tvMoreSub, tvMoreRelevant;
    private ChooseCollectorPopup chooseCollectorPopup;
    private DiscussCanningPopup discussCanningPopup;
    private DelPopup delPopup;
    private SharePopup sharePopup;
    /**
     * Seeded from the article's collect count when the article loads, then moved by one on each
     * successful collect or cancel instead of being fetched again.
     */
    private int collectNum = 0;
    /**
     * Decides what a tap on ll_collect does: cancel the collection when true, or open the folder
     * chooser when false.
     */
    private boolean hasCollected;
    /**
     * Backing list of SubDiscussAdapter; every position held by the popups and callbacks is an
     * index into this list.
     */
    private List<CommentBean> commentBeans = new ArrayList<>();
    /**
     * Set when the article loads; preview reads the whole list, including images beyond the three
     * thumbnails.
     */
    private List<String> imageUrls;
    /**
     * Comment page to request, starting at 1; the footer tap raises it before fetching.
     */
    private int currentSubDiscussPage = 1;
    private List<RelatedArticleBean> relatedArticleBeans = new ArrayList<>();
    /**
     * Related-discussion page to request, starting at 1 and raised by its own footer.
     */
    private int currentRelevantPage = 1;
    /**
     * Ordered to match iv_image_1..3, so the index used by setImages is the same one preview
     * receives.
     */
    private PorterShapeImageView[] ivImages;
    /**
     * Mirror of the header follow button state, written only by setFollowStatus and read when the
     * button is tapped.
     */
    private boolean isAttention;
    /**
     * discussId is the article id from the extra "id" and releaseId its author's id from "userId";
     * both stay 0 when no bundle is passed.
     */
    private int discussId, releaseId;
    /**
     * Null until the detail request succeeds; the share, forward and tag handlers read it.
     */
    private ArticleDetailBean articleDetailBean;
    /**
     * Request code that marks the PartakeDiscussActivity result in onActivityResult.
     */
    public static final int PARTAKE_DISCUSS_CODE = 1;

    @Override
    protected boolean initArgs(Bundle bundle) {
        // The extras are read before super.initArgs, whose return value decides the result.
        if (bundle != null) {
            discussId = bundle.getInt("id");
            releaseId = bundle.getInt("userId");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_discuss_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the load chain; comments and related discussions are requested only after the
        // detail arrives.
        findArticleByArticleId();
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Inflated against the list's parent with attachToRoot false, so layout params resolve
        // while the adapter stays the footer's only owner.
        subFooterView = LayoutInflater.from(mContext)
                .inflate(R.layout.footer_more_discuss, (ViewGroup) recyclerSubDiscuss.getParent(), false);
        relevantFooterView = LayoutInflater.from(mContext)
                .inflate(R.layout.footer_more, (ViewGroup) recyclerRelevant.getParent(), false);
        tvMoreSub = subFooterView.findViewById(R.id.tv_more);
        tvMoreRelevant = relevantFooterView.findViewById(R.id.tv_more);
        tvMoreSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page is raised first so getComments asks for the next page; passing false
                // makes it append rather than replace.
                currentSubDiscussPage = currentSubDiscussPage + 1;
                getComments(false);
            }
        });
        tvMoreRelevant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for related discussions: next page, appended.
                currentRelevantPage = currentRelevantPage + 1;
                findRelevantArticleList(false);
            }
        });
        // Pets are shown as a horizontal strip.
        recyclerPet.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false));
        recyclerSubDiscuss.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerSubDiscuss.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclerRelevant.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is turned off on both lists so they scroll as part of the outer
        // NestedScrollView rather than on their own.
        recyclerSubDiscuss.setNestedScrollingEnabled(false);
        recyclerSubDiscuss.setHasFixedSize(true);
        recyclerRelevant.setNestedScrollingEnabled(false);
        // The adapter gets the shared list itself, so later edits to commentBeans are what it
        // renders.
        subDiscussAdapter = new SubDiscussAdapter(commentBeans);
        subDiscussAdapter.addFooterView(subFooterView);
        recyclerSubDiscuss.setAdapter(subDiscussAdapter);
        relatedDiscussAdapter = new RelatedDiscussAdapter(relatedArticleBeans);
        relatedDiscussAdapter.addFooterView(relevantFooterView);
        recyclerRelevant.setAdapter(relatedDiscussAdapter);
        // A related discussion opens DiscussDetail2Activity with the same "id" and "userId" keys,
        // and this screen finishes so it is not left on the back stack.
        relatedDiscussAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", relatedArticleBeans.get(position).getId());
                bundle.putInt("userId", relatedArticleBeans.get(position).getUserId());
                openActivity(DiscussDetail2Activity.class, bundle);
                finish();
            }
        });
        ivImages = new PorterShapeImageView[]{ivImage1, ivImage2, ivImage3};
        // Choosing a folder in this popup is the only path into addCollection.
        chooseCollectorPopup = new ChooseCollectorPopup(mContext);
        chooseCollectorPopup.setOnItemClickListener(new ChooseCollectorPopup.OnItemClickListener() {
            @Override
            public void onItemClick(int folderId) {
                addCollection(folderId);
            }
        });
        discussCanningPopup = new DiscussCanningPopup(mContext);
        discussCanningPopup.setConfirmListener(new DiscussCanningPopup.OnConfirmListener() {
            // The popup hands back the amount picked and the position that getTotalMoney stored on
            // it, which selects the comment being paid.
            @Override
            public void onConfirm(int num, int position) {
                editArticleFakeMoney(commentBeans.get(position).getId(), num, position);
            }
        });
        delPopup = new DelPopup(mContext);
        delPopup.setOnDelListener(new DelPopup.OnDelListener() {
            @Override
            public void onDel() {
                // The position was stored on the popup when its row's iv_more was tapped.
                int position = delPopup.getPosition();
                removeArticleComment(commentBeans.get(position).getId(), position);
            }
        });
        subDiscussAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatch for views inside a comment row; position is the row's index in
                // commentBeans.
                switch (view.getId()) {
                    case R.id.fl_can:
                        getTotalMoney(position);
                        break;
                    case R.id.iv_more:
                        delPopup.setPosition(position);
                        delPopup.showPopupWindow();
                        break;
                    case R.id.btn_follow:
                        // The fast-click guard drops a repeated tap so two follow or unfollow
                        // requests for one row are not sent back to back.
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }
                        if (commentBeans.get(position).getIsAttention() == 0) {
                            // Type 1 tells the callbacks to update the comment row at position
                            // rather than the header button.
                            addAttention(1, commentBeans.get(position).getUserId(), position);
                        } else {
                            removeAttention(1, commentBeans.get(position).getUserId(), position);
                        }
                        break;
                    case R.id.ll_praise_one:
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }
                        // Index 0 and 1 pick the first and second entries of the comment's reply
                        // list, matching the two praise areas of the row.
                        praise(position, 0);
                        break;
                    case R.id.ll_praise_two:
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }
                        praise(position, 1);
                        break;
                    case R.id.ll_level_2:
                        // The reply area and the comment count both open the comment's own detail
                        // screen.
                        goToSubDiscussDetail(position);
                        break;
                    case R.id.tv_comment_num:
                        goToSubDiscussDetail(position);
                        break;
                }
            }
        });
        sharePopup = new SharePopup(mContext);
        sharePopup.setOnItemClickListener(new SharePopup.OnItemClickListener() {
            @Override
            public void onQuickForward(int position) {
                // Quick forward posts straight away with no further screen.
                addArticleForward(discussId);
            }

            @Override
            public void onForward(int position) {
                Bundle bundle = new Bundle();
                // With no article images the author's photo is used as the forward image;
                // otherwise the first parsed image URL is.
                if (TextUtils.isEmpty(articleDetailBean.getImgs())) {
                    bundle.putString("img", articleDetailBean.getPhotoPath());
                } else {
                    bundle.putString("img", StringUtils.getImageUrlsFromString(articleDetailBean.getImgs()).get(0));
                }
                bundle.putString("title", articleDetailBean.getTitle());
                bundle.putString("content", articleDetailBean.getContent());
                bundle.putInt("articleId", discussId);
                bundle.putString("type", "1");
                openActivity(ForwardActivity.class, bundle);
                // The popup is closed only after ForwardActivity has been launched.
                sharePopup.dismiss();
            }

            @Override
            public void onDelete(int position) {
                deleteArticle();
            }
        });
    }

    /**
     * Copies the tapped comment into a MultipleComment with item type 1 and passes it as a
     * serializable extra, together with the comment id under "commentId", so the next screen can
     * draw it without fetching it again.
     */
    private void goToSubDiscussDetail(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("commentId", commentBeans.get(position).getId());
        MultipleComment multipleComment = new MultipleComment();
        multipleComment.setItemType(1);
        multipleComment.setPhotoPath(commentBeans.get(position).getPhotoPath());
        multipleComment.setUserName(commentBeans.get(position).getUserName());
        multipleComment.setUserId(commentBeans.get(position).getUserId());
        multipleComment.setCommentId(commentBeans.get(position).getId());
        multipleComment.setCreateTime(commentBeans.get(position).getCreateTime());
        multipleComment.setContent(commentBeans.get(position).getContent());
        multipleComment.setLikedNum(commentBeans.get(position).getLikedNum());
        multipleComment.setIsLiked(commentBeans.get(position).getIsLiked());
        multipleComment.setImgs(commentBeans.get(position).getImgs());
        multipleComment.setIsAttention(commentBeans.get(position).getIsAttention());
        multipleComment.setIsCan(commentBeans.get(position).getIsCan());
        multipleComment.setFakeMoney(commentBeans.get(position).getFakeMoney());
        multipleComment.setId(commentBeans.get(position).getId());
        bundle.putSerializable("multipleComment", multipleComment);
        openActivity(SubDiscussDetailActivity.class, bundle);
    }

    /**
     * Fetches the user's total balance before the donation popup is shown, so the popup can offer
     * amounts against it; the row position is stored on the popup to come back in its confirm
     * callback.
     */
    private void getTotalMoney(int position) {
        get("user/getTotalMoney", new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    discussCanningPopup.setPosition(position);
                    // optInt yields 0 when the response has no totalMoney field.
                    discussCanningPopup.setAllFakeMoneyNums(jsonObject.optInt("totalMoney"));
                    discussCanningPopup.showPopupWindow();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    private void addArticleForward(int articleId) {
        // Sends the article id with a fixed content text as the forward body.
        Map<String, Object> parames = new HashMap<>();
        parames.put("articleId", articleId);
        parames.put("content", "转发");
        post("article/addArticleForward", parames, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show("转发成功");
                sharePopup.dismiss();
                // The shown count is the count loaded with the article plus one, so 5 at load
                // displays 6 after a success; the bean itself is not updated.
                int forwardNum = articleDetailBean.getForwordNums();
                tvForwardNum.setText("" + (forwardNum + 1));
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    private void deleteArticle() {
        Map<String, Object> params = new HashMap<>();
        // The endpoint takes an array of ids; this screen sends only its own article.
        params.put("ids", new Object[]{discussId});
        post("article/deleteMore", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show("成功删除");
                // After a successful delete the screen closes, since its article no longer exists.
                finish();
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * Deletes the comment on the server, then removes the same position from the list and notifies
     * only that row on success.
     */
    private void removeArticleComment(int id, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        post("article/removeArticleComment", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show("成功删除评论");
                delPopup.dismiss();
                commentBeans.remove(position);
                subDiscussAdapter.notifyItemRemoved(position);
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * Toggles the like on a reply: an isLiked of 0 sends like 1, any other value sends like -1.
     */
    private void praise(int position, int index) {
        CommentBean commentBean = commentBeans.get(position);
        int currentStatus = commentBean.getCommentCommentsList().get(index).getIsLiked();
        if (currentStatus == 0) {
            praiseOperate(1, commentBeans.get(position).getCommentCommentsList().get(index).getId(), position, index);
        } else {
            praiseOperate(-1, commentBeans.get(position).getCommentCommentsList().get(index).getId(), position, index);
        }
    }

    /**
     * Posts the like change for a reply id with type 2; on success it flips isLiked and moves
     * likedNum by one, for example 3 likes with like 1 become 4 with isLiked 1. The whole comment
     * row is refreshed because the replies are drawn inside it.
     */
    private void praiseOperate(int like, int likedId, int position, int index) {
        Map<String, Object> params = new HashMap<>();
        params.put("like", like);
        params.put("likedId", likedId);
        params.put("type", 2);
        post("article/editArticleLike", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                int likeCount = commentBeans.get(position).getCommentCommentsList().get(index).getLikedNum();
                if (like == 1) {
                    commentBeans.get(position).getCommentCommentsList().get(index).setIsLiked(1);
                    commentBeans.get(position).getCommentCommentsList().get(index).setLikedNum(likeCount + 1);
                } else {
                    commentBeans.get(position).getCommentCommentsList().get(index).setIsLiked(0);
                    commentBeans.get(position).getCommentCommentsList().get(index).setLikedNum(likeCount -1);
                }
                subDiscussAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * Loads the article by discussId and binds the header; on success it starts the comment fetch,
     * which in turn starts the related-discussion fetch.
     */
    private void findArticleByArticleId() {
        Map<String, Object> parames = new HashMap<>();
        parames.put("id", discussId);
        post("article/findArticleByArticleId", parames, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                ArticleDetailWrapper wrapper = JsonUtils.jsonToBean(result, ArticleDetailWrapper.class);
                // A response that does not parse leaves the screen unbound and stops the chain.
                if (wrapper != null) {
                    articleDetailBean = wrapper.getArticle();
                    Glide.with(mContext).load(articleDetailBean.getPhotoPath()).into(ciAvatar);
                    tvUsername.setText(articleDetailBean.getUserName());
                    // The rank is shifted to a zero-based index into drawables.
                    ivLevel.setImageDrawable(mContext.getResources().getDrawable(drawables[articleDetailBean.getUserRank() - 1]));
                    tvSignature.setText(articleDetailBean.getSignature());
                    tvTitle.setText(articleDetailBean.getTitle());
                    tvReadNum.setText("参与数 " + articleDetailBean.getCommentNums());
                    tvFakeMoneyNum.setText("罐头数 " + articleDetailBean.getFakeMoney());
                    tvContent.setText(articleDetailBean.getContent());
                    tvTime.setText(DateUtils.getYMDTime(articleDetailBean.getCreateTime()));
                    List<LabelBean> labelBeans = articleDetailBean.getLableVoList();
                    TextView[] tvLabels = new TextView[]{tvTag1, tvTag2, tvTag3};
                    // An isCollection of 0 means not collected; any other value counts as
                    // collected.
                    if (articleDetailBean.getIsCollection() == 0) {
                        hasCollected = false;
                        setCollectStatus(false);
                    } else {
                        hasCollected = true;
                        setCollectStatus(true);
                    }
                    // Label i is written into the i-th tag view and made visible; with no labels
                    // the tag views are left as they are.
                    if (labelBeans != null && labelBeans.size() > 0) {
                        for (int i = 0; i < labelBeans.size(); i++) {
                            tvLabels[i].setVisibility(View.VISIBLE);
                            tvLabels[i].setText(labelBeans.get(i).getLableName());
                        }
                    }
                    // With pets the strip gets an adapter; with none the strip is hidden.
                    if (articleDetailBean.getPetVoList() != null && articleDetailBean.getPetVoList().size() > 0) {
                        ArticlePetAdapter articlePetAdapter = new ArticlePetAdapter(articleDetailBean.getPetVoList());
                        recyclerPet.setAdapter(articlePetAdapter);
                        articlePetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Bundle bundle = new Bundle();
                                // The pet page is opened with the author id taken from the extras,
                                // not from the loaded article.
                                bundle.putInt("userId", releaseId);
                                bundle.putInt("petId", articleDetailBean.getPetVoList().get(position).getId());
                                openActivity(PetHomePageActivity.class, bundle);
                            }
                        });
                    } else {
                        recyclerPet.setVisibility(View.GONE);
                    }
                    // The follow button is hidden on my own article; otherwise it reflects the
                    // article's follow flag.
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
                    // The count is kept in collectNum so collect and cancel can change it locally.
                    collectNum = articleDetailBean.getCollectNums();
                    tvCollectNum.setText(collectNum + "");
                    tvForwardNum.setText(articleDetailBean.getForwordNums() + "");
                    // The images field is parsed into URLs, kept for preview and drawn as
                    // thumbnails.
                    imageUrls = StringUtils.getImageUrlsFromString(articleDetailBean.getImgs());
                    setImages(imageUrls);
                    // true marks this as the first fetch, which replaces the list and continues
                    // the chain.
                    getComments(true);
                }
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * Fetches one page of ten comments with sortType 1 for this article; true replaces the list
     * and then loads related discussions, false appends the page.
     */
    private void getComments(boolean isUserRefresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", discussId);
        params.put("page", currentSubDiscussPage);
        params.put("size", 10);
        params.put("sortType", 1);
        post("article/findArticleCommentsListByArticleId", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                CommentPageWrapper wrapper = JsonUtils.jsonToBean(result, CommentPageWrapper.class);
                if (wrapper != null) {
                    // The footer goes once the returned page reaches the total, for example page 3
                    // of 3, so no further page can be asked for.
                    if (wrapper.getPage() >= wrapper.getTotalPage()) {
                        subDiscussAdapter.removeFooterView(subFooterView);
                    }
                    if (isUserRefresh) {
                        commentBeans.clear();
                        commentBeans.addAll(wrapper.getList());
                        subDiscussAdapter.notifyDataSetChanged();
                        findRelevantArticleList(true);
                    } else {
                        // Items are inserted after the current end: with 10 comments and 10 new
                        // ones the range starts at 10 and spans 10.
                        int positionStart = commentBeans.size();
                        commentBeans.addAll(wrapper.getList());
                        subDiscussAdapter.notifyItemRangeInserted(positionStart, wrapper.getList().size());
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    // 查找相关讨论
    private void findRelevantArticleList(boolean isUserRefresh) {
        // Fetches one page of ten related discussions with the same replace or append rule as
        // getComments.
        Map<String, Object> parames = new HashMap<>();
        parames.put("articleId", discussId);
        parames.put("page", currentRelevantPage);
        parames.put("size", 10);
        post("article/findRelevantArticleList", parames, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                RelatedArticleWrapper wrapper = JsonUtils.jsonToBean(result, RelatedArticleWrapper.class);
                if (wrapper != null) {
                    if (wrapper.getPage() >= wrapper.getTotalPage()) {
                        relatedDiscussAdapter.removeFooterView(relevantFooterView);
                    }
                    if (isUserRefresh) {
                        relatedArticleBeans.clear();
                        relatedArticleBeans.addAll(wrapper.getList());
                        relatedDiscussAdapter.notifyDataSetChanged();
                        // After the first full load the outer scroll view is returned to the top.
                        nestedScrollView.smoothScrollTo(0, 0);
                    } else {
                        // Appending notifies only the new range, starting at the old list size.
                        int positionStart = relatedArticleBeans.size();
                        relatedArticleBeans.addAll(wrapper.getList());
                        relatedDiscussAdapter.notifyItemRangeInserted(positionStart, wrapper.getList().size());
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * Follows a user; type 0 updates the header button and ignores position, while any other type
     * marks the comment row at position as followed.
     */
    private void addAttention(int type, int userId, int position) {
        Map<String, Object> params = new HashMap<>();
        // The followed user's id is sent as "id".
        params.put("id", userId);
        post("user/addAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show("关注成功");
                if (type == 0) {
                    setFollowStatus(true);
                } else {
                    commentBeans.get(position).setIsAttention(1);
                    subDiscussAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * Unfollows a user, with the same type rule as addAttention but setting the state back to not
     * followed.
     */
    private void removeAttention(int type, int userId, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        post("user/removeAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show("取消关注成功");
                if (type == 0) {
                    setFollowStatus(false);
                } else {
                    commentBeans.get(position).setIsAttention(0);
                    subDiscussAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * Pays payNum to the comment payedId with type 1; on success the comment is marked as paid and
     * its total grows by the amount, for example 20 plus 5 gives 25.
     */
    private void editArticleFakeMoney(int payedId, int payNum, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("payNum", payNum);
        params.put("payedId", payedId);
        params.put("type", 1);
        post("article/editArticleFakeMoney", params, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show("赠送成功");
                commentBeans.get(position).setIsCan(1);
                int fakeMoney = commentBeans.get(position).getFakeMoney();
                commentBeans.get(position).setFakeMoney(fakeMoney + payNum);
                // The popup is closed before the row is redrawn with its new total.
                discussCanningPopup.dismiss();
                subDiscussAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * 显示选择收藏夹对话框
     */
    private void showChooseCollectorPopup() {
        get("collection/folder", new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                // The folder list is pushed into the chooser popup on success; picking a folder
                // there leads to addCollection.
                CollectorWrapper wrapper = JsonUtils.jsonToBean(result, CollectorWrapper.class);
                if (wrapper != null) {
                    chooseCollectorPopup.notifyDataSetChanged(wrapper.getList());
                }
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * 添加到收藏
     */
    private void addCollection(int folderId) {
        // Collects the article into the chosen folder; on success the count goes up by one and the
        // icon switches to collected.
        Map<String, Object> parames = new HashMap<>();
        parames.put("articleId", discussId);
        parames.put("folderId", folderId);
        post("collection/addCollection", parames, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show("收藏成功");
                collectNum = collectNum + 1;
                tvCollectNum.setText(collectNum + "");
                hasCollected = true;
                setCollectStatus(true);
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * 取消收藏
     */
    private void removeCollector() {
        // Cancels by article id alone with no folder; on success the count goes down by one and
        // the icon switches back.
        Map<String, Object> parames = new HashMap<>();
        parames.put("id", discussId);
        post("collection/cancelCollection", parames, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show("取消收藏成功");
                collectNum = collectNum - 1;
                hasCollected = false;
                tvCollectNum.setText(collectNum + "");
                setCollectStatus(false);
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * Shows at most three thumbnails; with more URLs a "+n" badge shows the rest, for example 5
     * URLs give "+2". A null or empty list hides the image row.
     */
    private void setImages(List<String> list) {
        if (list == null || list.size() == 0) {
            llMulti.setVisibility(View.GONE);
            return;
        }
        llMulti.setVisibility(View.VISIBLE);
        if (list.size() > 3) {
            tvPicNum.setVisibility(View.VISIBLE);
            tvPicNum.setText(String.format("+%d", list.size() - 3));
        } else {
            tvPicNum.setVisibility(View.GONE);
        }
        // The loop stops at three because only three image views exist.
        int length = list.size() > 3 ? 3 : list.size();
        for (int i = 0; i < length; i++) {
            Glide.with(mContext).load(list.get(i)).into(ivImages[i]);
        }
    }

    /**
     * Keeps isAttention in step with the button's selected state and text, so the next tap on it
     * picks the opposite request.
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
     * Swaps the collect icon only; hasCollected and the count are set by the callers.
     */
    private void setCollectStatus(boolean hasCollected) {
        if (hasCollected) {
            ivCollect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_detail_collect));
        } else {
            ivCollect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_detail_collect_normal));
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_forward, R.id.ll_collect, R.id.btn_join,
            R.id.btn_follow, R.id.iv_more, R.id.iv_image_1, R.id.iv_image_2, R.id.iv_image_3,
            R.id.ll_user_info, R.id.tv_tag_1, R.id.tv_tag_2, R.id.tv_tag_3})
    public void onViewClicked(View view) {
        // ButterKnife binds this one handler to every id in the annotation.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_collect:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // A collected article is cancelled directly, while an uncollected one first needs
                // a folder, which the popup asks for.
                if (hasCollected) {
                    removeCollector();
                } else {
                    showChooseCollectorPopup();
                }
                break;
            case R.id.ll_forward:
                showShare();
                break;
            case R.id.btn_join:
                Bundle bundle = new Bundle();
                bundle.putInt("articleId", discussId);
                // Opened for a result so a newly posted comment can be added in onActivityResult.
                openActivityForResult(PartakeDiscussActivity.class, bundle, PARTAKE_DISCUSS_CODE);
                break;
            case R.id.btn_follow:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (isAttention) {
                    // Type 0 targets the article author; the position argument 0 is not used for
                    // that type.
                    removeAttention(0, releaseId, 0);
                } else {
                    addAttention(0, releaseId, 0);
                }
                break;
            // The more icon opens the same share popup as the forward area.
            case R.id.iv_more:
                showShare();
                break;
            case R.id.ll_user_info:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("userId", releaseId);
                openActivity(PersonalHomePageActivity.class, bundle1);
                break;
            case R.id.iv_image_1:
                // Each thumbnail opens the viewer at its own index in imageUrls.
                preview(0);
                break;
            case R.id.iv_image_2:
                preview(1);
                break;
            case R.id.iv_image_3:
                preview(2);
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
        }
    }

    /**
     * Opens the label at the given index of the article's label list, the same order the tag views
     * were filled in.
     */
    private void goToTagDetail(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", articleDetailBean.getLableVoList().get(position).getId());
        openActivity(LabelDetailActivity.class, bundle);
    }

    private void showShare() {
        // A fixed default title is used when the article has no title.
        String title = TextUtils.isEmpty(articleDetailBean.getTitle())
                ? "粉爪app-你的爱宠专属社区"
                : articleDetailBean.getTitle();
        ShareBean shareInfo = new ShareBean(
                title,
                articleDetailBean.getContent(),
                "https://www.share.example/share.html?id=" + discussId,
                StringUtils.getOneImage(articleDetailBean.getImgs())
        );
        // The popup gets the share content plus this article's id and author id, which its forward
        // and delete callbacks rely on.
        sharePopup.setShareBean(shareInfo);
        sharePopup.setContentType(0);
        sharePopup.setContentId(discussId);
        sharePopup.setUserId(releaseId);
        sharePopup.showPopupWindow();
    }

    private void preview(int position) {
        List<PreviewInfo> previewInfos = new ArrayList<>();
        // Every URL is wrapped, not just the three shown, so the viewer can reach images hidden
        // behind the "+n" badge.
        for (String url : imageUrls) {
            previewInfos.add(new PreviewInfo(url));
        }
        GPreviewBuilder.from(this)
                .setData(previewInfos)
                .setCurrentIndex(position)
                .setSingleFling(false)
                .setDrag(false)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the join screen with data counts; the returned comment is
        // added at the end of the list and that one row is inserted.
        if (requestCode == PARTAKE_DISCUSS_CODE && RESULT_OK == resultCode) {
            if (data != null) {
                CommentBean commentBean = (CommentBean) data.getSerializableExtra("commentBean");
                commentBeans.add(commentBean);
                subDiscussAdapter.notifyItemInserted(commentBeans.size() - 1);
            }
        }
    }
}
