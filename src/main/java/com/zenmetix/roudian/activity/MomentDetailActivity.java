/*
 * Shows one moment in detail and lets the viewer like it, follow its author, forward or share it,
 * send cans, comment on it, and delete it or its comments. Loading runs as a chain: initData calls
 * findArticleByArticleId, its success calls getComments, and that success calls
 * findRelevantArticleList(true), so the comment and related lists load only after the detail has
 * arrived. The counters on screen (likedNum, fakeMoneyNum, totalRecords) are seeded from the
 * server and then changed locally after each successful request, with no refetch. Popups, adapters
 * and the praise event subscriber pass list positions that index commentBeans or recommendBeans
 * when a response arrives. Every onFailed callback is empty, so a failed request leaves the screen
 * as it was.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.ArticlePetAdapter;
import com.zenmetix.roudian.adapter.CommentAdapter;
import com.zenmetix.roudian.adapter.PicAdapter;
import com.zenmetix.roudian.adapter.RecommendAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.ArticleDetailBean;
import com.zenmetix.roudian.bean.CommentBean;
import com.zenmetix.roudian.bean.LabelBean;
import com.zenmetix.roudian.bean.MultipleComment;
import com.zenmetix.roudian.bean.PreviewInfo;
import com.zenmetix.roudian.bean.RecommendBean;
import com.zenmetix.roudian.bean.ShareBean;
import com.zenmetix.roudian.dialog.CanningPopup;
import com.zenmetix.roudian.dialog.DelPopup;
import com.zenmetix.roudian.dialog.SharePopup;
import com.zenmetix.roudian.event.PraiseEvent;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.zenmetix.roudian.wrapper.ArticleDetailWrapper;
import com.zenmetix.roudian.wrapper.CommentPageWrapper;
import com.zenmetix.roudian.wrapper.RecommendPageWrapper;
import com.previewlibrary.GPreviewBuilder;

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
 * Activity that reads its arguments in initArgs, builds its views and listeners in initWidget and
 * starts loading in initData. It returns its layout from setLayoutResId, and returns true from
 * useEventBus so that the praise subscriber can receive PraiseEvent posts from the related-moments
 * rows.
 */
public class MomentDetailActivity extends BaseActivity {

    /**
     * Views bound by ButterKnife from activity_moment_detail: the author header, the body, tags,
     * pets, pictures, the counters, the operation bar, the comment input bar and the two lists.
     */
    @BindView(R.id.ci_avatar)
    CircleImageView ciAvatar;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.btn_follow)
    Button btnFollow;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.recycler_pet)
    RecyclerView recyclerPet;
    @BindView(R.id.recycler_pic)
    RecyclerView recyclerPic;
    @BindView(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @BindView(R.id.tv_fake_money_num)
    TextView tvFakeMoneyNum;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_send_comment)
    LinearLayout llSendComment;
    @BindView(R.id.recycler_comment)
    RecyclerView recyclerComment;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_tag_1)
    TextView tvTag1;
    @BindView(R.id.tv_tag_2)
    TextView tvTag2;
    @BindView(R.id.tv_tag_3)
    TextView tvTag3;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.ll_operation)
    LinearLayout llOperation;
    @BindView(R.id.tv_forward_num)
    TextView tvForwardNum;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_can_num)
    TextView tvCanNum;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.ll_can)
    LinearLayout llCan;
    @BindView(R.id.iv_can)
    ImageView ivCan;
    @BindView(R.id.ll_forward)
    LinearLayout llForward;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.recycler_relevant)
    RecyclerView recyclerRelevant;
    @BindView(R.id.et_comment)
    EditText etComment;

    /**
     * Shows commentBeans, with subFooterView as a footer that opens the full comment screen.
     */
    private CommentAdapter commentAdapter;
    /**
     * Shows picUrls as a grid; its item clicks open the full-screen preview.
     */
    private PicAdapter picAdapter;
    /**
     * Stores the position of the comment whose more icon was tapped, so that onDel can read it
     * back and delete that comment.
     */
    private DelPopup delPopup;
    /**
     * Footer of the comment list; getComments removes it when the moment has three comments or
     * fewer.
     */
    private View subFooterView;
    /**
     * Footer of the related list that loads the next page; findRelevantArticleList removes it once
     * the last page has arrived.
     */
    private View relevantFooterView;
    private TextView tvMoreSub;
    private TextView tvMoreRelevant;
    /**
     * Shows recommendBeans. It is built with PraiseEvent.MOMENT_DETAIL, so like and can events
     * raised from its rows come back to praise() here.
     */
    private RecommendAdapter recommendAdapter;
    private CanningPopup canningPopup;
    /**
     * Shared between the moment itself (position -1) and the related rows (their own positions).
     * Its listener uses the position to tell the two apart.
     */
    private SharePopup sharePopup;

    /**
     * Level icons, indexed by the author's rank minus one: rank 1 uses index 0 and rank 8 uses
     * index 7.
     */
    private int[] drawables = {
            R.drawable.icon_mine_level_1,
            R.drawable.icon_mine_level_2,
            R.drawable.icon_mine_level_3,
            R.drawable.icon_mine_level_4,
            R.drawable.icon_mine_level_5,
            R.drawable.icon_mine_level_6,
            R.drawable.icon_mine_level_7,
            R.drawable.icon_mine_level_8
    };


    /**
     * Comments shown under the moment: the first page of three from getComments, plus any comments
     * the viewer posts while the list holds three or fewer.
     */
    private List<CommentBean> commentBeans = new ArrayList<>();
    /**
     * Related moments, filled page by page. The follow, like, can, share and delete handlers look
     * up rows in it by position.
     */
    private List<RecommendBean> recommendBeans = new ArrayList<>();

    /**
     * Id of the moment shown, taken from the "id" argument and used in every request about this
     * moment.
     */
    private int momentId;
    /**
     * User id of the moment's author, taken from the "userId" argument. It hides the follow button
     * on the viewer's own moments and is the target of follow requests.
     */
    private int releaseId;
    /**
     * Null until findArticleByArticleId succeeds, which is why showShare returns early while it is
     * null.
     */
    private ArticleDetailBean articleDetailBean;
    /**
     * Total comment count from the server, increased by one for each comment posted here and shown
     * in tvCommentNum.
     */
    private int totalRecords;
    /**
     * Mirrors the follow button, kept in step by setFollowStatus; the follow click uses it to
     * choose between add and remove.
     */
    private boolean isAttention;
    /**
     * Whether the viewer has liked the moment; praiseMoment uses it to choose between sending -1
     * and +1.
     */
    private boolean hasLiked;
    /**
     * Page of related moments last requested. It starts at 1 and is increased before each footer
     * load.
     */
    private int currentRelevantPage = 1;
    /**
     * Like count shown in tvPraiseNum and tvLikeNum, seeded from getPraiseNums() and moved by one
     * on each successful like or unlike.
     */
    private int likedNum;
    /**
     * Can count shown in tvFakeMoneyNum and tvCanNum, seeded from getFakeMoney() and increased by
     * payNum on each successful send.
     */
    private int fakeMoneyNum;


    /**
     * Backing list of picAdapter. It is cleared and refilled in place so that the adapter keeps
     * the same list reference.
     */
    private List<String> picUrls = new ArrayList<>();
    /**
     * Reads the moment id and author id from the start bundle. With no bundle both stay 0, and
     * Bundle.getInt also returns 0 for a missing key.
     */
    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle != null) {
            momentId = bundle.getInt("id");
            releaseId = bundle.getInt("userId");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);

        // SPUtils returns an Object that is cast to int, with 0 as the default. If the stored id
        // is 42 and releaseId is 42, the follow button is hidden.
        int userId = (int) SPUtils.get("userId", 0);
        if (userId == releaseId) {
            btnFollow.setVisibility(View.GONE);
        }

        // Created before the related-list listeners because their share branch uses it.
        sharePopup = new SharePopup(mContext);

        // Footers are inflated against each list's parent for layout params without being
        // attached, since the adapters add them as footers themselves.
        subFooterView = LayoutInflater.from(mContext).inflate(R.layout.footer_more_moment, (ViewGroup) recyclerComment.getParent(), false);
        relevantFooterView = LayoutInflater.from(mContext).inflate(R.layout.footer_more, (ViewGroup) recyclerRelevant.getParent(), false);
        tvMoreSub = subFooterView.findViewById(R.id.tv_more);
        tvMoreRelevant = relevantFooterView.findViewById(R.id.tv_more);

        // The comment footer opens MomentCommentActivity with the same moment id; tapping any
        // comment row does the same.
        tvMoreSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", momentId);
                openActivity(MomentCommentActivity.class, bundle);
            }
        });
        tvMoreRelevant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page is raised before the request, and the call passes false, so the result
                // is appended rather than replacing the list.
                currentRelevantPage ++;
                findRelevantArticleList(false);
            }
        });

        // Switches between the operation bar and the comment send bar as the soft keyboard shows
        // or hides. On hide the hint is reset, so opening the keyboard through tv_comment reveals
        // the send bar.
        KeyboardUtils.registerSoftInputChangedListener(mContext, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (KeyboardUtils.isSoftInputVisible(mContext)) {
                    tvSend.setVisibility(View.VISIBLE);
                    llOperation.setVisibility(View.GONE);
                    llSendComment.setVisibility(View.VISIBLE);
                } else {
                    tvSend.setVisibility(View.GONE);
                    etComment.setHint("回复评论");
                    llOperation.setVisibility(View.VISIBLE);
                    llSendComment.setVisibility(View.GONE);
                }
            }
        });

        // Pets scroll horizontally and pictures use a three-column grid.
        recyclerPet.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerPic.setLayoutManager(new GridLayoutManager(mContext, 3));
        picAdapter = new PicAdapter(picUrls);
        recyclerPic.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole picUrls list goes to the preview with the tapped index, so the viewer
                // can swipe through all the pictures starting at that one.
                preview(picUrls, position);
            }
        });

        recyclerComment.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerComment.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclerRelevant.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerRelevant.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        // Nested scrolling is turned off so that the outer NestedScrollView scrolls the whole
        // page, lists included.
        recyclerComment.setNestedScrollingEnabled(false);
        recyclerRelevant.setNestedScrollingEnabled(false);
        commentAdapter = new CommentAdapter(commentBeans);
        recyclerComment.setAdapter(commentAdapter);
        // The footer is added before any data arrives; getComments takes it away when there are
        // three comments or fewer.
        commentAdapter.addFooterView(subFooterView);
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches by the child view id: the more icon stores the position in delPopup
                // and opens it, the level-two area opens the reply thread, and the praise area
                // toggles the comment's like, throttled by FastClickUtil.
                switch (view.getId()) {
                    case R.id.iv_more:
                        delPopup.setPosition(position);
                        delPopup.showPopupWindow();
                        break;
                    case R.id.ll_level_2:
                        goToComment(commentBeans.get(position));
                        break;
                    case R.id.ll_praise:
                        if (FastClickUtil.isFastClick()) return;
                        praiseComment(position);
                        break;
                    default:
                        break;
                }
            }
        });
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", momentId);
                openActivity(MomentCommentActivity.class, bundle);
            }
        });

        recommendAdapter = new RecommendAdapter(recommendBeans, PraiseEvent.MOMENT_DETAIL);
        recyclerRelevant.setAdapter(recommendAdapter);
        recommendAdapter.addFooterView(relevantFooterView);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", recommendBeans.get(position).getId());
                bundle.putInt("userId", recommendBeans.get(position).getUserId());
                // Opens the tapped related moment in MomentDetail2Activity and finishes this
                // screen, so going back from there skips it.
                openActivity(MomentDetail2Activity.class, bundle);
                finish();
            }
        });

        canningPopup = new CanningPopup(mContext);
        // The confirm callback sends the amount chosen in the popup to this moment with type 0.
        // The popup is only shown from getTotalMoney, after the total is fetched.
        canningPopup.setConfirmListener(new CanningPopup.OnConfirmListener() {
            @Override
            public void onConfirm(int payNum) {
                editArticleFakeMoney(momentId,payNum,0);
            }
        });

        delPopup = new DelPopup(mContext);
        delPopup.setOnDelListener(new DelPopup.OnDelListener() {
            @Override
            public void onDel() {
                // Reads the position stored when the popup was opened and deletes the comment at
                // that index in commentBeans.
                int position = delPopup.getPosition();
                removeArticleComment(commentBeans.get(position).getId(),delPopup.getPosition());
            }
        });
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Row child clicks on related moments. The more icon builds a share for that row
                // and sets a position of zero or more, so the popup's moment-only branches below
                // do nothing for it. The follow button chooses add or remove from the row's
                // getIsAttention() value, 0 meaning not followed.
                switch (view.getId()) {
                    case R.id.iv_more:
                        RecommendBean recommendBean = recommendBeans.get(position);
                        // Fallback share title, used when the moment has no title of its own.
                        String title = "粉爪app-你的爱宠专属社区";
                        if (!TextUtils.isEmpty(recommendBean.getTitle())) {
                            title = recommendBean.getTitle();
                        }
                        ShareBean shareBean = new ShareBean(title,
                                recommendBean.getProfileContent(),
                                "https://www.share-site.example/share.html?id=" + recommendBean.getId(),
                                StringUtils.getOneImage(recommendBean.getImgs()));
                        sharePopup.setShareBean(shareBean);
                        sharePopup.setUserId(recommendBeans.get(position).getUserId());
                        sharePopup.setPosition(position);
                        sharePopup.setContentId(recommendBeans.get(position).getId());
                        sharePopup.setContentType(0);
                        sharePopup.showPopupWindow();
                        break;

                    case R.id.btn_follow:
                        if (FastClickUtil.isFastClick()) return;
                        if (recommendBeans.get(position).getIsAttention() == 0) {
                            addAttention(recommendBeans.get(position).getUserId(), position);
                        } else {
                            removeAttention(recommendBeans.get(position).getUserId(), position);
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        sharePopup.setOnItemClickListener(new SharePopup.OnItemClickListener() {
            // Each callback acts on the current moment only when the position is negative, which
            // showShare sets as -1. Positions from related rows are zero or more and skip these
            // branches.
            @Override
            public void onQuickForward(int position) {
                if (position < 0) {
                    addArticleForward(momentId);
                }
            }

            @Override
            public void onForward(int position) {
                if (position < 0) {
                    Bundle bundle = new Bundle();
                    // The forward preview image is the first picture of the moment, or the
                    // author's photo when the moment has no pictures.
                    if (TextUtils.isEmpty(articleDetailBean.getImgs())) {
                        bundle.putString("img", articleDetailBean.getPhotoPath());
                    } else {
                        bundle.putString("img", StringUtils.getImageUrlsFromString(articleDetailBean.getImgs()).get(0));
                    }
                    bundle.putString("title", articleDetailBean.getUserName());
                    bundle.putString("content", articleDetailBean.getContent());
                    bundle.putInt("articleId", momentId);
                    bundle.putString("type", "2");
                    openActivity(ForwardActivity.class, bundle);
                }
                // Dismisses the popup whether or not a forward screen was opened.
                sharePopup.dismiss();
            }

            @Override
            public void onDelete(int position) {
                if (position < 0) {
                    deleteArticle();
                }
            }
        });

    }

    /**
     * Copies the comment into a MultipleComment with item type 1 and passes it serialized,
     * together with the comment id, to the reply screen.
     */
    private void goToComment(CommentBean commentBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("commentId", commentBean.getId());
        MultipleComment multipleComment = new MultipleComment();
        multipleComment.setItemType(1);
        multipleComment.setPhotoPath(commentBean.getPhotoPath());
        multipleComment.setUserName(commentBean.getUserName());
        multipleComment.setUserId(commentBean.getUserId());
        multipleComment.setCommentId(commentBean.getId());
        multipleComment.setCreateTime(commentBean.getCreateTime());
        multipleComment.setContent(commentBean.getContent());
        multipleComment.setLikedNum(commentBean.getLikedNum());
        multipleComment.setIsLiked(commentBean.getIsLiked());
        bundle.putSerializable("multipleComment", multipleComment);
        openActivity(LevelTwoCommentActivity.class, bundle);
    }

    @Override
    protected void initData() {
        // Starts the load chain: the detail first, then the comments, then the related moments.
        super.initData();
        findArticleByArticleId();
    }

    @OnClick({R.id.ll_user_info, R.id.tv_comment, R.id.tv_send, R.id.iv_back, R.id.iv_more,
            R.id.tv_tag_1, R.id.tv_tag_2, R.id.tv_tag_3, R.id.btn_follow, R.id.ll_like,
            R.id.ll_forward, R.id.ll_can})
    public void onViewClicked(View view) {
        // Click dispatcher for the header, the operation bar, the input bar and the tag views.
        switch (view.getId()) {

            case R.id.btn_follow:
                // The three-argument follow overloads are called with type 0, so their success
                // updates the header button through setFollowStatus.
                if (FastClickUtil.isFastClick()) return;
                if (isAttention) {
                    removeAttention(0, releaseId, 0);
                } else {
                    addAttention(0, releaseId, 0);
                }
                break;

            case R.id.ll_like:
                if (FastClickUtil.isFastClick()) return;
                // Throttled so that quick double taps do not send two like toggles before hasLiked
                // is updated.
                praiseMoment();
                break;

            case R.id.ll_forward:
                showShare();
                break;

            case R.id.ll_can:
                // Sends exactly one can to this moment directly, without the amount popup.
                editArticleFakeMoney(momentId, 1, 0);
                break;

            case R.id.ll_user_info:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("userId", releaseId);
                openActivity(PersonalHomePageActivity.class, bundle1);
                break;
            case R.id.tv_comment:
                // Showing the keyboard triggers the soft input listener, which swaps in the send
                // bar.
                KeyboardUtils.showSoftInput(etComment);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                showShare();
                break;
            case R.id.tv_send:
                if (FastClickUtil.isFastClick()) return;
                // The input is trimmed first, so text made only of spaces is rejected like empty
                // text.
                String content = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("请输入评论");
                    return;
                }
                addArticleComment(momentId,content);
                break;
            case R.id.tv_tag_1:
                // Tag views 0, 1 and 2 map to the same indexes in getLableVoList().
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
     * Opens the label screen for the label at index. Only tag views for labels that exist are made
     * visible in findArticleByArticleId.
     */
    private void goToTagDetail(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", articleDetailBean.getLableVoList().get(index).getId());
        openActivity(LabelDetailActivity.class, bundle);
    }

    private void showShare() {
        // Nothing to share until the detail has loaded.
        if (articleDetailBean == null) return;
        // Shares the moment with its title, or the default title, its content, a share page
        // address built from momentId and one image from its pictures. A position of -1 marks the
        // moment itself for the popup listener.
        String title = "粉爪app-你的爱宠专属社区";
        if (!TextUtils.isEmpty(articleDetailBean.getTitle())) {
            title = articleDetailBean.getTitle();
        }
        ShareBean shareBean = new ShareBean(title,
                articleDetailBean.getContent(),
                "https://www.share-site.example/share.html?id="+momentId,
                StringUtils.getOneImage(articleDetailBean.getImgs()));
        sharePopup.setShareBean(shareBean);
        sharePopup.setContentType(0);
        sharePopup.setContentId(momentId);
        sharePopup.setUserId(releaseId);
        sharePopup.setPosition(-1);
        sharePopup.showPopupWindow();
    }

    /**
     * 添加文章评论
     */
    private void addArticleComment(int id, String msg){
        // Posts the comment; on success the count always rises by one. The returned comment is
        // appended only while the list holds three or fewer: with 3 shown it is added as the
        // fourth, and with 4 shown it is not added.
        Map<String,Object> params = new HashMap<>();
        params.put("articleId",id);
        params.put("content",msg);
        post("article/addArticleComment", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                if(commentBeans.size()<=3) {
                    CommentBean commentBean = JsonUtils.jsonToBean(response, CommentBean.class);
                    commentBeans.add(commentBean);
                    commentAdapter.notifyItemInserted(commentBeans.size()-1);
                }
                totalRecords++;
                tvCommentNum.setText("评论 · " + totalRecords);
                sendSuccess();
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * 删除评论
     * @param commentId
     * @param pos
     */
    private void removeArticleComment(int commentId,int pos){
        // Deletes the comment by id on the server, then removes index pos from commentBeans and
        // notifies the adapter, closing the popup that started the request.
        Map<String,Object> params = new HashMap<>();
        params.put("id",commentId);
        post("article/removeArticleComment", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.show("成功删除评论");
                delPopup.dismiss();
                commentBeans.remove(pos);
                commentAdapter.notifyItemRemoved(pos);
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * 增加转发
     * @param contentId
     */
    private void addArticleForward(int contentId){
        // Records a forward of the moment. The label is set to the loaded getForwordNums() plus
        // one, so a loaded count of 5 shows 6.
        Map<String,Object> params = new HashMap<>();
        params.put("articleId",contentId);
        params.put("content","转发");
        post("article/addArticleForward", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.show("转发成功") ;
                sharePopup.dismiss();
                int num = articleDetailBean.getForwordNums();
                tvForwardNum.setText(""+ (num + 1));
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * 删除动态
     */
    private void deleteArticle() {
        // Sends the moment id as a one-element ids array and closes the screen once the server
        // confirms the delete.
        Map<String,Object> params = new HashMap<>();
        params.put("ids", new Object[]{momentId});
        post("article/deleteMore",params,new BaseCallback(){
            @Override
            public void onSuccess(String response) {
                ToastUtils.show("成功删除");
                finish();
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * 发表评论成功
     */
    private void sendSuccess() {
        // Clears the input and hides the keyboard; the soft input listener then brings back the
        // operation bar.
        ToastUtils.show("发布成功");
        etComment.setText("");
        KeyboardUtils.hideSoftInput(etComment);
    }

    /**
     * 点赞动态
     */
    private void praiseMoment() {
        // Toggles the viewer's like. hasLiked picks -1 or +1, and the success callback flips
        // hasLiked, moves likedNum and swaps the icon. With likedNum 10 and hasLiked false it
        // sends 1, and both labels show 11.
        int like;
        if (hasLiked) {
            like = -1;
        } else {
            like = 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("like", like);
        params.put("likedId", momentId);
        // Type 0 marks a moment like on this shared endpoint; praiseOperate sends type 1 for
        // comment likes.
        params.put("type", 0);
        post("article/editArticleLike", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                if (like == -1) {
                    hasLiked = false;
                    likedNum--;
                    ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_moment_detail_praise_nor));
                } else {
                    hasLiked = true;
                    likedNum++;
                    ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_moment_detail_praise_pre));
                }
                tvPraiseNum.setText("点赞数 " + likedNum);
                tvLikeNum.setText("" + likedNum);
            }

            @Override
            public void onFailed(int code, String errorMsg){

            }
        });
    }

    /**
     * 点赞评论
     * @param position
     */
    private void praiseComment(int position) {
        // A getIsLiked() value of 0 means not yet liked, so it sends +1; any other value sends -1.
        CommentBean bean = commentBeans.get(position);
        if (bean.getIsLiked() == 0) {
            praiseOperate(1, bean.getId(), position);
        } else {
            praiseOperate(-1, bean.getId(), position);
        }
    }

    /**
     * 点赞操作
     * @param like
     * @param likedId
     * @param position
     */
    private void praiseOperate(int like, int likedId, int position) {
        // Sends a comment like or unlike. On success it updates the bean at position in place, for
        // example from 4 likes to 5 with the liked flag set to 1, and refreshes that row.
        Map<String, Object> params = new HashMap<>();
        params.put("like", like);
        params.put("likedId", likedId);
        params.put("type", 1);
        post("article/editArticleLike", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                int num = commentBeans.get(position).getLikedNum();
                if (like == 1) {
                    commentBeans.get(position).setIsLiked(1);
                    commentBeans.get(position).setLikedNum(num + 1);
                } else {
                    commentBeans.get(position).setIsLiked(0);
                    commentBeans.get(position).setLikedNum(num - 1);
                }
                commentAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * 获取总罐头数
     */
    private void getTotalMoney(int type) {

        get("user/getTotalMoney",new BaseCallback(){
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int totalMoney = jsonObject.optInt("totalMoney");
                    canningPopup.setAllFakeMoneyNums(totalMoney);
                    canningPopup.showPopupWindow();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * 送罐头
     *
     * @param payedId
     * @param payNum
     * @param type
     */
    private void editArticleFakeMoney(int payedId, int payNum, int type) {
        // Sends payNum cans to payedId. On success it closes the popup, lights the can icon and
        // adds payNum to the local count, so 7 cans plus 3 shows 10 in both labels.
        Map<String, Object> params = new HashMap<>();
        params.put("payNum", payNum);
        params.put("payedId", payedId);
        params.put("type", type);
        post("article/editArticleFakeMoney", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.show("赠送成功");
                canningPopup.dismiss();
                setCanStatus(true);
                fakeMoneyNum += payNum;

                tvFakeMoneyNum.setText("罐头数 " + fakeMoneyNum);
                tvCanNum.setText(fakeMoneyNum + "");
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * The true state uses the sent icon and false uses the normal icon.
     */
    private void setCanStatus(boolean hasSend) {
        if (hasSend) {
            ivCan.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_detail_can));
        } else {
            ivCan.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_detail_can_normal));
        }
    }

    /**
     * 添加关注
     * @param type
     * @param userId
     */
    private void addAttention(final int type, int userId,int pos){
        // Follows a user. Type 0 updates the header button; any other type marks the related row
        // at pos as followed and refreshes it.
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        post("user/addAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.show("关注成功");
                if (type == 0) {
                    setFollowStatus(true);
                }else{
                    recommendBeans.get(pos).setIsAttention(1);
                    recommendAdapter.notifyItemChanged(pos);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * 取消关注
     * @param type
     * @param userId
     */
    private void removeAttention(final int type, int userId,int pos) {

        // Unfollows a user. Type 0 updates the header button; any other type clears the related
        // row's flag at pos.
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        post("user/removeAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.show("取消关注成功");
                if (type == 0) {
                    setFollowStatus(false);
                } else {
                    recommendBeans.get(pos).setIsAttention(0);
                    recommendAdapter.notifyItemChanged(pos);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * Loads a page of ten related moments for currentRelevantPage. When page is at least
     * totalPage, the footer is removed. A refresh replaces the list; otherwise the page is
     * appended. For example, with 10 rows and a second page of 4, it inserts the range starting at
     * 10 with a count of 4.
     */
    private void findRelevantArticleList(boolean isRefresh) {
        Map<String,Object> params = new HashMap<>();
        params.put("articleId",momentId);
        params.put("page", currentRelevantPage);
        params.put("size", 10);
        post("article/findRelevantNowList", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                RecommendPageWrapper wrapper = JsonUtils.jsonToBean(response, RecommendPageWrapper.class);
                if (wrapper != null) {
                    if (wrapper.getPage() >= wrapper.getTotalPage()) {
                        recommendAdapter.removeFooterView(relevantFooterView);
                    }
                    if (isRefresh) {
                        recommendBeans.clear();
                        recommendBeans.addAll(wrapper.getList());
                        recommendAdapter.notifyDataSetChanged();
                    } else {
                        int positionStart = recommendBeans.size();
                        recommendBeans.addAll(wrapper.getList());
                        recommendAdapter.notifyItemRangeInserted(positionStart, wrapper.getList().size());
                    }
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * 添加关注
     * @param userId
     * @param pos
     */
    private void addAttention(int userId,int pos){
        // Follow request used by the related rows; on success it sets the row's attention flag to
        // 1 and redraws that row.
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        post("user/addAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {

                ToastUtils.show("关注成功");
                recommendBeans.get(pos).setIsAttention(1);
                recommendAdapter.notifyItemChanged(pos);
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * 取消关注
     * @param userId
     * @param pos
     */
    private void removeAttention(int userId,int pos) {

        // Unfollow request used by the related rows; on success it sets the row's attention flag
        // to 0 and redraws that row.
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        post("user/removeAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.show("取消关注成功");
                recommendBeans.get(pos).setIsAttention(0);
                recommendAdapter.notifyItemChanged(pos);
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * 获取评论
     */
    private void getComments(){
        // Requests the first page of three comments with sortType 1. With 5 comments in total the
        // footer stays and 3 rows show; with 2 it is removed. On success it then starts the
        // related list, so that list waits for this request to succeed.
        Map<String,Object> params = new HashMap<>();
        params.put("articleId",momentId);
        params.put("page",1);
        params.put("size", 3);
        params.put("sortType",1);
        post("article/findArticleCommentsListByArticleId", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                CommentPageWrapper wrapper = JsonUtils.jsonToBean(response, CommentPageWrapper.class);
                if (wrapper != null) {
                    if(wrapper.getTotalRecord() <= 3){
                        commentAdapter.removeFooterView(subFooterView);
                    }
                    totalRecords = wrapper.getTotalRecord();
                    tvCommentNum.setText("评论 · " + totalRecords);
                    commentBeans.addAll(wrapper.getList());
                    commentAdapter.notifyDataSetChanged();
                    findRelevantArticleList(true);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * 获取动态详情
     */
    private void findArticleByArticleId() {
        // Loads the moment and fills the header, body, counters, like, follow and can states,
        // tags, pets and pictures, then calls getComments last. A null wrapper stops the chain.
        Map<String,Object> params = new HashMap<>();
        params.put("id",momentId);
        post("article/findArticleByArticleId", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                ArticleDetailWrapper wrapper = JsonUtils.jsonToBean(response, ArticleDetailWrapper.class);
                if(wrapper != null){
                    articleDetailBean = wrapper.getArticle();
                    Glide.with(mContext).load(articleDetailBean.getPhotoPath()).into(ciAvatar);
                    tvUsername.setText(articleDetailBean.getUserName());
                    // The level icon comes from drawables at rank minus one, so rank 3 uses index
                    // 2.
                    ivLevel.setImageDrawable(mContext.getResources().getDrawable(drawables[articleDetailBean.getUserRank() - 1]));
                    tvSignature.setText(articleDetailBean.getSignature());
                    likedNum = articleDetailBean.getPraiseNums();
                    tvPraiseNum.setText("点赞数 " + likedNum);
                    tvLikeNum.setText(""+likedNum);
                    tvFakeMoneyNum.setText("罐头数 " + articleDetailBean.getFakeMoney());
                    tvContent.setText(articleDetailBean.getContent());
                    List<LabelBean> lableVoList = articleDetailBean.getLableVoList();
                    // Labels fill the tag views in order: label i goes to tvTags[i]. Tag views
                    // with no label keep their layout visibility.
                    TextView[] tvTags = new TextView[]{tvTag1, tvTag2, tvTag3};
                    if(articleDetailBean.getIsLike() == 0){
                        hasLiked = false;
                        ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_moment_detail_praise_nor));
                    }else{
                        hasLiked = true;
                        ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_moment_detail_praise_pre));
                    }
                    if (lableVoList != null && lableVoList.size() > 0) {
                        for (int i = 0; i < lableVoList.size(); i++) {
                            tvTags[i].setVisibility(View.VISIBLE);
                            tvTags[i].setText(lableVoList.get(i).getLableName());
                        }
                    }
                    // The pet adapter is created only when pets exist. Tapping a pet opens its
                    // page with the author id; without pets the pet list is hidden.
                    if (articleDetailBean.getPetVoList() != null && articleDetailBean.getPetVoList().size() > 0) {
                        ArticlePetAdapter articlePetAdapter = new ArticlePetAdapter(articleDetailBean.getPetVoList());
                        recyclerPet.setAdapter(articlePetAdapter);
                        articlePetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("userId",releaseId);
                                bundle.putInt("petId",articleDetailBean.getPetVoList().get(position).getId());
                                openActivity(PetHomePageActivity.class,bundle);
                            }
                        });
                    } else {
                        recyclerPet.setVisibility(View.GONE);
                    }
                    if (articleDetailBean.getIsAttention() == 1) {
                        setFollowStatus(true);
                    } else {
                        setFollowStatus(false);
                    }
                    // The can icon depends on getFakeMoneyNums() being above zero, while the count
                    // shown comes from getFakeMoney().
                    if(articleDetailBean.getFakeMoneyNums() > 0){
                        setCanStatus(true);
                    }else{
                        setCanStatus(false);
                    }
                    fakeMoneyNum = articleDetailBean.getFakeMoney();
                    tvCanNum.setText(fakeMoneyNum+"");
                    tvForwardNum.setText(articleDetailBean.getForwordNums() + "");
                    // Pictures are replaced only when the parsed list is non-empty; otherwise
                    // picUrls keeps its current contents.
                    List<String> imageUrlsFromString = StringUtils.getImageUrlsFromString(articleDetailBean.getImgs());
                    if(imageUrlsFromString != null && imageUrlsFromString.size() > 0){
                        picUrls.clear();
                        picUrls.addAll(imageUrlsFromString);
                        picAdapter.notifyDataSetChanged();
                    }
                    getComments();
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });

    }

    /**
     * 设置关注按钮状态
     * @param hasFollow
     */
    private void setFollowStatus(boolean hasFollow) {

        // Sets the button's selected state, its label and isAttention together, so the next follow
        // click picks the opposite request.
        if (hasFollow) {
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
     * 大图预览
     *
     * @param list
     * @param index
     */
    private void preview(List<String> list, int index) {
        // Each path is wrapped in a PreviewInfo, and the preview opens at index with dot
        // indicators, dragging off and single fling off.
        List<PreviewInfo> infoList = new ArrayList<>();
        for (String path : list) {
            infoList.add(new PreviewInfo(path));
        }
        GPreviewBuilder.from(this).setData(infoList).setCurrentIndex(index).setSingleFling(false)
                .setDrag(false)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start(); // 启动
    }

    /**
     * Runs on the main thread because it changes adapter data and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praise(PraiseEvent praiseEvent) {
        // Only MOMENT_DETAIL events are handled, the same page type given to RecommendAdapter, so
        // positions refer to recommendBeans. Type LIKE is a like toggle and any other type sends one
        // can.
        if(praiseEvent != null && praiseEvent.getPageType() == PraiseEvent.MOMENT_DETAIL){
            // Only MOMENT_DETAIL events are handled, the same page type given to RecommendAdapter,
            // so positions refer to recommendBeans. Type LIKE is a like toggle and any other type
            // sends one can.
            int position = praiseEvent.getPosition();
            if(praiseEvent.getType() == PraiseEvent.LIKE) {
                if(praiseEvent.isChecked()){
                    praiseMoment(1, position);
                }else{
                    praiseMoment(-1, position);
                }
            }else{
                editArticleFakeMoney(position);  // 添加罐点
            }
        }
    }

    /**
     * Sends one can to the related moment at position. On success it raises the row's can count by
     * one, sets its isCan flag to 1 and redraws the row.
     */
    private void editArticleFakeMoney(int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("payNum",1);
        params.put("payedId", recommendBeans.get(position).getId());
        params.put("type",0);
        post("article/editArticleFakeMoney", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.show("赠送成功");
                int num = recommendBeans.get(position).getFakeMoney();
                recommendBeans.get(position).setFakeMoney(num + 1);
                recommendBeans.get(position).setIsCan(1);
                recommendAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * 点赞动态
     * @param like
     * @param position
     */
    private void praiseMoment(int like,int position){
        // Like or unlike for a related row. On success the row's count moves by one in the
        // direction of like (12 becomes 13 for +1) and its isLike flag is set to match.
        Map<String,Object> params = new HashMap<>();
        params.put("like",like);
        params.put("likedId",recommendBeans.get(position).getId());
        params.put("type",0);
        post("article/editArticleLike", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                int praisedNums = recommendBeans.get(position).getPraisedNums();
                if (like == -1) {
                    recommendBeans.get(position).setPraisedNums(praisedNums - 1);
                    recommendBeans.get(position).setIsLike(0);
                } else {
                    recommendBeans.get(position).setPraisedNums(praisedNums + 1);
                    recommendBeans.get(position).setIsLike(1);
                }
                recommendAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * Deletes the related moment at position on the server, then removes that row, notifies the
     * adapter and closes the share popup.
     */
    private void deleteArticle(int position) {
        Map<String,Object> params = new HashMap<>();
        params.put("ids",new Object[]{recommendBeans.get(position).getId()});
        post("article/deleteMore", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.show("成功删除");
                recommendBeans.remove(position);
                recommendAdapter.notifyItemRemoved(position);
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    @Override
    protected int setLayoutResId() {
        // Layout whose view ids the ButterKnife bindings above refer to.
        return R.layout.activity_moment_detail;
    }

    @Override
    protected boolean useEventBus() {
        // Returning true lets the praise subscriber above receive PraiseEvent posts.
        return true;
    }
}
