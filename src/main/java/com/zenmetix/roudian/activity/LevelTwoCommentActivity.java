/*
 * Shows one top-level comment with its paged replies, and lets the user reply, like, delete or
 * report them. Index 0 of list is kept for the top-level comment and replies follow from index 1,
 * all drawn by one MultipleAdapter. initArgs fills the fields, initWidget wires the keyboard,
 * paging, row clicks and popups, and initData starts the first fetch. The reply target chosen by a
 * row tap is held in replyType, replyId and replyPosition until send, and hiding the keyboard
 * resets it to a reply to the top-level comment.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.MultipleAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.CommentBean;
import com.zenmetix.roudian.bean.CommentComments;
import com.zenmetix.roudian.bean.MultipleComment;
import com.zenmetix.roudian.dialog.DelPopup;
import com.zenmetix.roudian.dialog.ReportPopup;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.wrapper.CommentCommentsPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二级评论
 */
public class LevelTwoCommentActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.ll_send_comment)
    LinearLayout llSendComment;
    private int commentId;//一级评论ID
    private int replyId;//被回复用户ID
    /**
     * The top-level comment shown at index 0. When it is not passed in, initWidget shows the
     * detail link and initData fetches the comment by commentId.
     */
    private MultipleComment commentLevelOne;
    /**
     * 1-based page number sent as pageNum; it is advanced before each load-more and rolled back
     * when that load fails.
     */
    private int currentPage = 1;
    /**
     * Page count from the last server response. It is 0 until the first page arrives, so a pull
     * before then (currentPage 2 > 0) ends paging with no request.
     */
    private int totalPage = 0;
    /**
     * True only while a load-more request is in flight, so getList knows to finish the footer; the
     * first load leaves it false.
     */
    private boolean isLoadingMore = false;
    public static final int REPLY_LEVEL_1 = 1;
    public static final int REPLY_LEVEL_2 = 2;
    /**
     * Chooses what send posts: REPLY_LEVEL_1 replies to the top-level comment, REPLY_LEVEL_2 to
     * the author of the row tapped last.
     */
    private int replyType = REPLY_LEVEL_1;
    /**
     * Backing list shared with the adapter. It is changed in place, so the notify calls redraw
     * from the same object.
     */
    private List<MultipleComment> list = new ArrayList<>();
    private MultipleAdapter adapter;
    /**
     * Reply count from the server, adjusted locally by +1 on send and -1 on delete, and copied
     * into item 0 so its header count follows.
     */
    private int totalRecords;
    private DelPopup delPopup;
    private ReportPopup reportPopup;
    /**
     * articleId and releaseId are only forwarded to the detail screen; articleType picks that
     * screen (0 or 2) and the link label.
     */
    private int articleId;
    private int releaseId;
    private int articleType;
    /**
     * Row whose commentId is posted with a level-2 reply.
     */
    private int replyPosition;
    /**
     * Logged-in user id read in initWidget, 0 when none is stored; compared with author ids to
     * choose between delete and report.
     */
    private int userId = -1;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_level_two_comment;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // The "userId" extra is the publisher id and goes to releaseId. A passed-in comment is
        // added here, before initWidget builds the adapter over list, so it appears at the top.
        if (null != bundle) {
            commentId = bundle.getInt("commentId");
            commentLevelOne = (MultipleComment) bundle.getSerializable("multipleComment");
            releaseId = bundle.getInt("userId");
            articleId = bundle.getInt("articleId");
            articleType = bundle.getInt("articleType");
            if (commentLevelOne != null) {
                list.add(commentLevelOne);
            }
        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        userId = (Integer) SPUtils.get("userId", 0);
        // With no passed-in comment the detail link is shown and labelled by articleType; any
        // other type keeps the layout's default text.
        if (commentLevelOne == null) {
            tvDetail.setVisibility(View.VISIBLE);
            if (articleType == 0) {
                tvDetail.setText("文章详情");
            }
            if (articleType == 2) {
                tvDetail.setText("此刻详情");
            }
        }
        // When the keyboard opens, send is shown and, for a level-1 reply, the hint names the
        // top-level author. When it closes, the hint resets and replyType falls back to level 1,
        // so a level-2 target lasts only while the keyboard stays open.
        KeyboardUtils.registerSoftInputChangedListener(mContext, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (KeyboardUtils.isSoftInputVisible(mContext)) {
                    tvSend.setVisibility(View.VISIBLE);
                    if (replyType == REPLY_LEVEL_1 && list.size() > 0) {
                        etComment.setHint("回复@" + list.get(0).getUserName());
                    }
                } else {
                    tvSend.setVisibility(View.GONE);
                    etComment.setHint("回复评论");
                    replyType = REPLY_LEVEL_1;
                }
            }
        });
        // Paging is load-more only; pull-to-refresh is off.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with totalPage 3, pulls request pages 2 and 3. The next pull makes
                // currentPage 4, which ends paging without a request.
                currentPage++;
                if (currentPage > totalPage) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                isLoadingMore = true;
                getList();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new MultipleAdapter(list);
        recycler.setAdapter(adapter);
        // Shown while list is empty, for example before the top-level comment has been fetched.
        adapter.setEmptyView(R.layout.empty_draft_view, (ViewGroup) recycler.getParent());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_praise:
                        // Rapid repeat taps are dropped so one tap sends one like request.
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }
                        praise(position);
                        break;
                    case R.id.iv_more:
                        // Own rows open the delete popup at that position. Other rows open the
                        // report popup with content type 2, which reportComment reports by the
                        // row's own id.
                        int userId = (Integer) SPUtils.get("userId", 0);
                        if (list.get(position).getUserId() == userId) {
                            delPopup.setPosition(position);
                            delPopup.showPopupWindow();
                        } else {
                            reportPopup.setPosition(position);
                            reportPopup.setContentType(2);
                            reportPopup.showPopupWindow();
                        }
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any row, including the top-level one at 0, becomes the level-2 reply target. The
                // keyboard listener only rewrites the hint at level 1, so this hint stays.
                replyType = REPLY_LEVEL_2;
                replyId = list.get(position).getUserId();
                replyPosition = position;
                etComment.setHint("回复@" + list.get(position).getUserName());
                if (!KeyboardUtils.isSoftInputVisible(mContext)) {
                    KeyboardUtils.showSoftInput(etComment);
                }
            }
        });
        delPopup = new DelPopup(mContext);
        delPopup.setOnDelListener(new DelPopup.OnDelListener() {
            @Override
            public void onDel() {
                // Position 0 deletes the whole top-level comment and leaves the screen; any other
                // position deletes only that reply.
                if (delPopup.getPosition() == 0) {
                    removeArticleComment();
                } else {
                    removeCommentComment(delPopup.getPosition());
                }
            }
        });
        reportPopup = new ReportPopup(mContext, new ReportPopup.OnReportListener() {
            @Override
            public void onReport(int position, int contentType) {
                reportComment(position, contentType);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The top-level comment is fetched first, and replies load only after it arrives, so index
        // 0 is filled before getList reads list.get(0).
        if (commentLevelOne == null) {
            getLevelOneComment();
        } else {
            getList();
        }
    }

    /**
     * Turns the CommentBean into an item of type 1, appends it as the first entry, shows the more
     * button only on the user's own comment, then loads the first page of replies.
     */
    private void getLevelOneComment() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", commentId);
        post("article/getCommentById", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                CommentBean bean = JsonUtils.jsonToBean(result, CommentBean.class);
                if (bean != null) {
                    commentLevelOne = new MultipleComment();
                    commentLevelOne.setItemType(1);
                    commentLevelOne.setPhotoPath(bean.getPhotoPath());
                    commentLevelOne.setUserName(bean.getUserName());
                    commentLevelOne.setUserId(bean.getUserId());
                    commentLevelOne.setCommentId(bean.getId());
                    commentLevelOne.setCreateTime(bean.getCreateTime());
                    commentLevelOne.setContent(bean.getContent());
                    commentLevelOne.setLikedNum(bean.getLikedNum());
                    commentLevelOne.setIsLiked(bean.getIsLiked());
                    list.add(commentLevelOne);
                    if (userId == commentLevelOne.getUserId()) {
                        ivMore.setVisibility(View.VISIBLE);
                    }
                    getList();
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    private void reportComment(int position, int contentType) {
        Bundle bundle = new Bundle();
        // A reply (content type 2) is reported by its own id; the level-one comment by commentId.
        bundle.putInt("contentId", contentType == 2 ? list.get(position).getId() : list.get(position).getCommentId());
        bundle.putInt("contentType", contentType);
        // Opens ReportActivity with the chosen id and content type.
        openActivity(ReportActivity.class, bundle);
    }

    @OnClick({R.id.iv_back, R.id.iv_more, R.id.tv_send, R.id.tv_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The more button acts on the top-level comment at index 0: the delete popup for its
            // author, otherwise the report popup with content type 1.
            case R.id.iv_more:
                if (list.get(0).getUserId() == userId) {
                    delPopup.setPosition(0);
                    delPopup.showPopupWindow();
                } else {
                    reportPopup.setContentType(1);
                    reportPopup.showPopupWindow();
                }
                break;
            case R.id.tv_detail:
                if (articleType == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", articleId);
                    bundle.putInt("userId", releaseId);
                    openActivity(ArticleDetailActivity.class, bundle);
                }
                if (articleType == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", articleId);
                    bundle.putInt("userId", releaseId);
                    openActivity(MomentDetail2Activity.class, bundle);
                }
                break;
            // Trimmed empty input only shows a toast. Level 1 posts to commentId; level 2 posts to
            // the commentId of the row at replyPosition, with replyId as the replied user.
            case R.id.tv_send:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                String comment = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.show("请输入评论");
                    return;
                }
                if (replyType == REPLY_LEVEL_1) {
                    addCommentComment(commentId, comment);
                } else {
                    addCommentComment(list.get(replyPosition).getCommentId(), replyId, comment);
                }
                break;
        }
    }

    /**
     * 回复一级评论
     *
     * @param commentId 一级评论ID
     * @param content   评论内容
     */
    private void addCommentComment(int commentId, String content) {
        // Posts a reply to the top-level comment with no repliedId. A parsed response is shown
        // through sendComment.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("commentId", commentId);
        map.put("content", content);
        post("article/addCommentComment", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                CommentComments bean = JsonUtils.jsonToBean(result, CommentComments.class);
                if (bean != null) {
                    sendComment(bean);
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 回复二级评论
     */
    private void addCommentComment(int commentId, int repliedId, String content) {
        // Same endpoint as the two-argument overload, plus repliedId naming the user being
        // answered.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("commentId", commentId);
        map.put("content", content);
        map.put("repliedId", repliedId);
        post("article/addCommentComment", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                CommentComments bean = JsonUtils.jsonToBean(result, CommentComments.class);
                if (bean != null) {
                    sendComment(bean);
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 发布成功，更新UI
     */
    private void sendComment(CommentComments bean) {
        // Appends the new reply as an item of type 2 at the end of the list, whatever page has
        // loaded. Example: totalRecords 5 becomes 6 and item 0 is redrawn. Clearing the input and
        // hiding the keyboard also resets replyType through the keyboard listener.
        MultipleComment multipleComment = new MultipleComment();
        multipleComment.setItemType(2);
        multipleComment.setContent(bean.getContent());
        multipleComment.setCreateTime(bean.getCreateTime());
        multipleComment.setCommentId(bean.getCommentId());
        multipleComment.setUserId(bean.getUserId());
        multipleComment.setUserName(bean.getUserName());
        multipleComment.setPhotoPath(bean.getPhotoPath());
        multipleComment.setId(bean.getId());
        multipleComment.setRepliedId(bean.getRepliedId());
        multipleComment.setRepliedName(bean.getRepliedName());
        list.add(multipleComment);
        adapter.notifyItemInserted(list.size() - 1);
        list.get(0).setTotalRecord(++totalRecords);
        adapter.notifyItemChanged(0);
        ToastUtils.show("发布成功");
        etComment.setText("");
        KeyboardUtils.hideSoftInput(mContext);
    }

    private void praise(int position) {
        // like is 1 when the row is not yet liked and -1 when it is. Position 0 is liked by
        // commentId; replies are liked by their own id.
        int like = list.get(position).getIsLiked() == 0 ? 1 : -1;
        int likedId = position == 0 ? commentId : list.get(position).getId();
        praiseOperate(position, like, likedId);
    }

    private void praiseOperate(final int position, final int like, int likedId) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("like", like);
        map.put("likedId", likedId);
        map.put("type", position == 0 ? 1 : 2);//类型，1文章（一级评论），2文章（二级评论）
        post("article/editArticleLike", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // Local state changes only after the server succeeds. Example: a liked row with 3
                // likes becomes unliked with 2.
                int likedNum = list.get(position).getLikedNum();
                if (like == 1) {
                    list.get(position).setIsLiked(1);//点赞
                    list.get(position).setLikedNum(++likedNum);
                } else {
                    list.get(position).setIsLiked(0);
                    list.get(position).setLikedNum(--likedNum);
                }
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Deletes the top-level comment by commentId, then closes the screen rather than editing the
     * list.
     */
    private void removeArticleComment() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("id", commentId);
        post("article/removeArticleComment", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("成功删除评论");
                delPopup.dismiss();
                finish();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Deletes the reply by its own id. On success it removes the row, lowers totalRecords and
     * redraws item 0's count.
     */
    private void removeCommentComment(final int position) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("id", list.get(position).getId());
        post("article/removeCommentComment", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("成功删除评论");
                delPopup.dismiss();
                list.remove(position);
                adapter.notifyItemRemoved(position);
                list.get(0).setTotalRecord(--totalRecords);
                adapter.notifyItemChanged(0);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }


    /**
     * Requests page currentPage, ten replies per page, for commentId. Every success writes the
     * count into list.get(0), so list must already hold the top-level comment.
     */
    private void getList() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("commentId", commentId);
        map.put("pageSize", 10);
        map.put("pageNum", currentPage);
        post("article/findCommentCommentsListByCommentId", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                CommentCommentsPageWrapper wrapper = JsonUtils.jsonToBean(result, CommentCommentsPageWrapper.class);
                if (wrapper != null) {
                    totalRecords = wrapper.getTotalRecord();
                    totalPage = wrapper.getTotalPage();
                    list.get(0).setTotalRecord(totalRecords);
                    // Only a load-more needs its footer finished: an empty page marks no more
                    // data, otherwise the footer simply stops.
                    if (isLoadingMore) {
                        if (wrapper.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    }
                    // Pages are appended in arrival order, and the whole list is redrawn.
                    list.addAll(convertData(wrapper.getList()));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // A failed load-more stops the footer and rolls currentPage back, so the next pull
                // asks for the same page again.
                if (isLoadingMore) {
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore = false;
                    currentPage--;
                }
            }
        });
    }

    /**
     * Maps each server reply to an item of type 2, including its like state and count. An empty
     * input gives an empty list. The local list shadows the field.
     */
    private List<MultipleComment> convertData(List<CommentComments> resultList) {
        List<MultipleComment> list = new ArrayList<>();
        for (CommentComments bean : resultList) {
            MultipleComment multipleComment = new MultipleComment();
            multipleComment.setItemType(2);
            multipleComment.setContent(bean.getContent());
            multipleComment.setCreateTime(bean.getCreateTime());
            multipleComment.setCommentId(bean.getCommentId());
            multipleComment.setUserId(bean.getUserId());
            multipleComment.setUserName(bean.getUserName());
            multipleComment.setPhotoPath(bean.getPhotoPath());
            multipleComment.setId(bean.getId());
            multipleComment.setRepliedId(bean.getRepliedId());
            multipleComment.setRepliedName(bean.getRepliedName());
            multipleComment.setIsLiked(bean.getIsLiked());
            multipleComment.setLikedNum(bean.getLikedNum());
            list.add(multipleComment);
        }
        return list;
    }
}
