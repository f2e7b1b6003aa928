/*
 * Shows one level-one comment with the paged replies under it. The user can reply, like, delete,
 * report, follow authors and give the comment an amount from their balance. The header comment
 * either arrives in the launch bundle or is fetched by id, and it is kept at index 0 of the shared
 * list behind the adapter; reply pages are appended after it. Server calls go through the base
 * class's post or get, and their callbacks edit the list and notify the adapter at the affected
 * position. The reply target, page counters and reply total are fields shared by the click
 * handlers, the keyboard listener and these callbacks.
 */
package com.zenmetix.roudian.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.SubDiscussDetailAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.CommentBean;
import com.zenmetix.roudian.bean.CommentComments;
import com.zenmetix.roudian.bean.MultipleComment;
import com.zenmetix.roudian.dialog.DelPopup;
import com.zenmetix.roudian.dialog.DiscussCanningPopup;
import com.zenmetix.roudian.dialog.ReportPopup;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级评论详情
 */
public class SubDiscussDetailActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_send_comment)
    LinearLayout llSendComment;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ll_can)
    LinearLayout llCan;
    @BindView(R.id.tv_can_num)
    TextView tvCanNum;
    @BindView(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.ll_comment_bottom)
    LinearLayout llCommentBottom;
    @BindView(R.id.iv_can)
    LottieAnimationView ivCan;
    @BindView(R.id.iv_praise)
    LottieAnimationView ivPraise;
    /**
     * Built in initWidget over the same list instance, so editing list in place and then calling a
     * notify method is what redraws rows.
     */
    private SubDiscussDetailAdapter adapter;
    /**
     * Backing data for the adapter. Once loaded, index 0 is the level-one comment (item type 1)
     * and every later entry is a reply (item type 2); getList, sendComment and
     * removeCommentComment all rely on the header being at index 0.
     */
    private List<MultipleComment> list = new ArrayList<>();
    /**
     * One-based page number sent as pageNum. The load-more listener raises it before fetching, and
     * a failed load-more lowers it again.
     */
    private int currentPage = 1;
    /**
     * Page count from the last page response. It is zero until the first response, so a load-more
     * before then finishes with no more data.
     */
    private int totalPage = 0;
    /**
     * Tells getList whether to append the page (true) or rebuild the list from the header (false).
     * Only the load-more listener sets it, and both callbacks clear it.
     */
    private boolean isLoadingMore = false;
    /**
     * 排序方式
     */
    private int sortType = 1;
    private DelPopup delPopup;
    private ReportPopup reportPopup;
    private DiscussCanningPopup discussCanningPopup;
    /**
     * Id of the level-one comment. It is used to fetch that comment, to page its replies, as the
     * parent of level-1 replies and to delete it.
     */
    private int commentId;
    /**
     * Header comment. It stays null when neither the bundle nor the fetch supplied it, which the
     * like click checks before use.
     */
    private MultipleComment commentLevelOne;
    /**
     * Read from the bundle key userId and passed back under the same key when opening the article
     * detail screen.
     */
    private int releaseId;
    /**
     * Current user's id from SPUtils (default 0). It is compared with the header author's id to
     * decide whether to show the more button.
     */
    private int userId = -1;
    private int articleId;

    /**
     * 回复类型 1代表回复评论 2代表回复评论回复
     */
    private int replyType = 1;
    /**
     * 如果类型是回复评论回复的话，就有一个被回复人的id
     */
    private int replyId;
    /**
     * 回复@的人的position
     */
    private int replyPosition;
    /**
     * Values for replyType. Level 1 posts under the header comment; level 2 answers a specific
     * row's author and sends that user's id as repliedId.
     */
    public final static int REPLY_LEVEL_1 = 1;
    public final static int REPLY_LEVEL_2 = 2;
    /**
     * Reply count from the server, copied into the header's totalRecord. sendComment adds one and
     * removeCommentComment subtracts one, so the count moves without a reload.
     */
    private int totalRecords;

    /**
     * Reads the launch arguments before any widgets exist. A passed MultipleComment is added to
     * the list first, so it holds index 0 before any replies arrive.
     */
    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle != null) {
            commentId = bundle.getInt("commentId");
            commentLevelOne = (MultipleComment) bundle.getSerializable("multipleComment");
            releaseId = bundle.getInt("userId");
            articleId = bundle.getInt("articleId");
            if (commentLevelOne != null) {
                list.add(commentLevelOne);
            }
        }
        return super.initArgs(bundle);
    }

    /**
     * Binds the header counters, the keyboard-driven input bar, paging, the adapter and its click
     * routing, and the three popups. When no header was passed, getLevelOneComment fills the
     * counters later, and a link to the article detail is shown instead.
     */
    @Override
    protected void initWidget(Bundle bundle) {
        super.initWidget(bundle);
        //本人的id
        userId = (int) SPUtils.get("userId", 0);
        if (commentLevelOne != null) {
            tvCanNum.setText(commentLevelOne.getFakeMoney() + "");
            // The false flag sets the Lottie icons straight to their end or start frame without
            // playing them, because this is restored state and not a user action.
            setCanStatus(commentLevelOne.getIsCan() == 1, false);
            setPraiseStatus(commentLevelOne.getIsLiked() == 1, false);

        }
        if (commentLevelOne == null) {
            tvDetail.setVisibility(View.VISIBLE);
        }
        KeyboardUtils.registerSoftInputChangedListener(mContext, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // The send bar and the bottom action bar swap places with the keyboard. When the
                // keyboard closes, the reply target falls back to level 1, so a later send goes to
                // the header comment unless a row is tapped again.
                if (KeyboardUtils.isSoftInputVisible(mContext)) {
                    tvSend.setVisibility(View.VISIBLE);
                    llCommentBottom.setVisibility(View.GONE);
                    llSendComment.setVisibility(View.VISIBLE);
                    // The hint names the author at index 0, once the header is in the list.
                    if (list.size() > 0) {
                        etComment.setHint("回复@" + list.get(0).getUserName());
                    }
                } else {
                    tvSend.setVisibility(View.GONE);
                    etComment.setHint("回复评论");
                    llCommentBottom.setVisibility(View.VISIBLE);
                    llSendComment.setVisibility(View.GONE);
                    replyType = REPLY_LEVEL_1;
                }
            }
        });

        // Pull-to-refresh is off; the list is rebuilt only by initData and by sort switches.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the check. With totalPage 3, a pull on page 3 makes
                // currentPage 4 and ends with no more data instead of fetching.
                currentPage++;
                if (currentPage > totalPage) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    isLoadingMore = true;
                    getList();
                }
            }
        });

        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        adapter = new SubDiscussDetailAdapter(list);
        recycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Handles child views inside a row. The like area toggles that row's like; the
                // more button opens delete for the user's own entry and report otherwise; the
                // follow button follows or unfollows depending on the row author's isAttention
                // flag.
                switch (view.getId()) {
                    case R.id.ll_praise:
                        //点赞
                        praise(position);

                        break;
                    case R.id.iv_more:
                        //更多
                        int id = (int) SPUtils.get("userId", 0);
                        if (list.get(position).getUserId() == id) {
                            //本人的
                            delPopup.setPosition(position);
                            delPopup.showPopupWindow();
                        } else {
                            reportPopup.setPosition(position);
                            // Content type 2 makes reportComment send the row's own id.
                            reportPopup.setContentType(2);
                            reportPopup.showPopupWindow();
                        }
                        break;
                    case R.id.btn_follow:
                        if (list.get(position).getIsAttention() == 0) {
                            addAttention(list.get(position).getUserId(), position);
                        } else {
                            removeAttention(list.get(position).getUserId(), position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping any row targets a reply at that row's author. replyPosition is kept so
                // that tv_send can read the parent comment id from the same row.
                replyType = REPLY_LEVEL_2;
                replyId = list.get(position).getUserId();
                replyPosition = position;
                etComment.setHint("@" + list.get(position).getUserName() + ": 回复评论");
                if (!KeyboardUtils.isSoftInputVisible(mContext)) {
                    KeyboardUtils.showSoftInput(etComment);
                }
            }
        });
        adapter.setOnSwitchSortListener(new SubDiscussDetailAdapter.OnSwitchSortListener() {
            @Override
            public void onSwitchSort(int sortType) {
                //重置当前页面
                currentPage = 1;
                // Clears the no-more-data state left by earlier paging, so load-more works again
                // for the new order. isLoadingMore is false here, so getList replaces the replies
                // instead of appending.
                smartRefreshLayout.setNoMoreData(false);
                //更新排序方式
                SubDiscussDetailActivity.this.sortType = sortType;

                getList();
            }
        });

        delPopup = new DelPopup(mContext);
        delPopup.setOnDelListener(new DelPopup.OnDelListener() {
            @Override
            public void onDel() {
                // Position 0 is the header, so deleting it removes the whole level-one comment and
                // closes the screen. Any other position deletes only that reply.
                if (delPopup.getPosition() == 0) {
                    removeArticleComment();
                } else {
                    removeCommentComment(delPopup.getPosition());
                }
            }
        });
        discussCanningPopup = new DiscussCanningPopup(mContext);
        discussCanningPopup.setConfirmListener(new DiscussCanningPopup.OnConfirmListener() {
            @Override
            public void onConfirm(int canningNum, int way) {
                // The amount always goes to the header at index 0, by its id; the chosen way is
                // not used here.
                editArticleFakeMoney(list.get(0).getId(), canningNum);
            }
        });
        reportPopup = new ReportPopup(mContext, new ReportPopup.OnReportListener() {
            @Override
            public void onReport(int position, int type) {
                reportComment(position, type);
            }
        });
    }

    /**
     * Loads the header first when it was not passed in. getLevelOneComment then calls getList
     * itself, so replies are requested only after index 0 exists.
     */
    @Override
    protected void initData() {
        super.initData();
        if (commentLevelOne == null) {
            getLevelOneComment();
        } else {
            getList();
        }
    }

    /**
     * Opens the report screen with the content id and the type chosen by the popup's caller.
     */
    private void reportComment(int position, int type) {
        Bundle bundle = new Bundle();
        // A reply (type 2) is reported by its own id; the level-one comment by commentId.
        bundle.putInt("contentId", type == 2 ? list.get(position).getId() : list.get(position).getCommentId());
        bundle.putInt("contentType", type);
        openActivity(ReportActivity.class, bundle);
    }

    /**
     * Fetches the level-one comment by commentId and maps the CommentBean into a type-1
     * MultipleComment. Both id and commentId are set to the comment's id, so code reading either
     * field finds it. The result is appended to the list (which is empty here, since no comment
     * was passed), the header counters are filled, and only then are replies loaded.
     */
    private void getLevelOneComment() {
        Map<String, Object> param = new HashMap<>();
        param.put("id", commentId);
        post("article/getCommentById", param, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                CommentBean comment = JsonUtils.jsonToBean(result, CommentBean.class);
                if (comment != null) {
                    commentLevelOne = new MultipleComment();
                    commentLevelOne.setItemType(1);
                    commentLevelOne.setPhotoPath(comment.getPhotoPath());
                    commentLevelOne.setUserName(comment.getUserName());
                    commentLevelOne.setUserId(comment.getUserId());
                    commentLevelOne.setCommentId(comment.getId());
                    commentLevelOne.setCreateTime(comment.getCreateTime());
                    commentLevelOne.setContent(comment.getContent());
                    commentLevelOne.setLikedNum(comment.getLikedNum());
                    commentLevelOne.setIsLiked(comment.getIsLiked());
                    commentLevelOne.setImgs(comment.getImgs());
                    commentLevelOne.setIsAttention(comment.getIsAttention());
                    commentLevelOne.setIsCan(comment.getIsCan());
                    commentLevelOne.setFakeMoney(comment.getFakeMoney());
                    commentLevelOne.setId(comment.getId());
                    list.add(commentLevelOne);
                    // The header's more button is shown only to the comment's own author.
                    if (userId == commentLevelOne.getUserId()) {
                        ivMore.setVisibility(View.VISIBLE);
                    }
                    tvCanNum.setText(commentLevelOne.getFakeMoney() + "");
                    setCanStatus(commentLevelOne.getIsCan() == 1, false);
                    setPraiseStatus(commentLevelOne.getIsLiked() == 1, false);
                    getList();
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Sets the header's like icon and count colour. With animation the Lottie plays; otherwise it
     * jumps straight to the liked frame. The count text is always taken from commentLevelOne, so
     * that field must be non-null when this is called.
     */
    private void setPraiseStatus(boolean status, boolean withAnim) {
        if (status) {
            if (withAnim) {
                ivPraise.playAnimation();
            } else {
                ivPraise.setProgress(1f);
            }
            tvPraiseNum.setTextColor(Color.parseColor("#FFFF566F"));
        } else {
            ivPraise.setProgress(0f);
            tvPraiseNum.setTextColor(Color.parseColor("#FFA6ABB7"));
        }
        tvPraiseNum.setText(commentLevelOne.getLikedNum() + "");
    }

    /**
     * Same icon and colour handling for the gift state, except that the count text is left to the
     * caller.
     */
    private void setCanStatus(boolean status, boolean withAnim) {
        if (status) {
            if (withAnim) {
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
     * 发布评论（直接回复评论）
     *
     * @param commentId
     * @param content
     */
    private void addCommentComment(int commentId, String content) {
        // Posts a reply under the level-one comment with no repliedId. On success the returned
        // reply is appended by sendComment.
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("commentId", commentId);
        param.put("content", content);
        post("article/addCommentComment", param, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                CommentComments commentComments = JsonUtils.jsonToBean(result, CommentComments.class);
                if (commentComments != null) {
                    sendComment(commentComments);
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 回复评论的回复
     *
     * @param commentId
     * @param replyId
     * @param content
     */
    private void addCommentComment(int commentId, int replyId, String content) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("commentId", commentId);
        param.put("content", content);
        // This is the only difference from the level-1 overload: repliedId names the user being
        // answered.
        param.put("repliedId", replyId);
        post("article/addCommentComment", param, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                CommentComments commentComments = JsonUtils.jsonToBean(result, CommentComments.class);
                if (commentComments != null) {
                    sendComment(commentComments);
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Wraps the server's new reply as a type-2 row and appends it at the end, whatever the current
     * sort order, then raises the reply total on the header. Example: with totalRecords 7, the
     * header shows 8 after one send. Hiding the keyboard also makes the keyboard listener reset
     * replyType to level 1.
     */
    private void sendComment(CommentComments comments) {
        MultipleComment comment = new MultipleComment();
        comment.setItemType(2);
        comment.setContent(comments.getContent());
        comment.setCreateTime(comments.getCreateTime());
        comment.setCommentId(comments.getCommentId());
        comment.setUserId(comments.getUserId());
        comment.setUserName(comments.getUserName());
        comment.setPhotoPath(comments.getPhotoPath());
        comment.setId(comments.getId());
        comment.setRepliedId(comments.getRepliedId());
        comment.setRepliedName(comments.getRepliedName());
        list.add(comment);
        adapter.notifyItemInserted(list.size() - 1);
        //评论数
        list.get(0).setTotalRecord(++totalRecords);
        adapter.notifyItemChanged(0);
        ToastUtils.show("发布成功");
        etComment.setText("");
        //隐藏软键盘
        KeyboardUtils.hideSoftInput(mContext);
    }

    /**
     * Sends a gift of payNum to the comment payedId with type 1. On success the header is marked
     * as gifted with animation and its amount is raised locally: for example, fakeMoney 5 and
     * payNum 3 give 8, which is shown and stored without refetching.
     */
    private void editArticleFakeMoney(int payedId, int payNum) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("payNum", payNum);
        param.put("payedId", payedId);
        param.put("type", 1);
        post("article/editArticleFakeMoney", param, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("赠送成功");
                list.get(0).setIsCan(1);
                setCanStatus(true, true);
                int canNum = list.get(0).getFakeMoney();
                tvCanNum.setText((canNum + payNum) + "");
                list.get(0).setFakeMoney(canNum + payNum);
                discussCanningPopup.dismiss();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 获取账户余额
     */
    private void getTotalMoney() {
        // Fetches the user's balance before the gift popup opens, so the popup can show it. A
        // missing totalMoney reads as 0 through optInt, and a parse failure leaves the popup
        // closed.
        showLoading();
        get("user/getTotalMoney", new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                try {
                    final JSONObject object = new JSONObject(result);
                    discussCanningPopup.setAllFakeMoneyNums(object.optInt("totalMoney"));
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
     * 关注用户
     *
     * @param id
     * @param position
     */
    private void addAttention(int id, final int position) {
        // On success the row's isAttention becomes 1 and only that row is redrawn. position is
        // captured when the call starts and used as-is in the callback.
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        post("user/addAttention", param, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("关注成功");
                list.get(position).setIsAttention(1);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 点赞
     *
     * @param position
     */
    private void praise(int position) {
        // Chooses +1 when the row is not liked and -1 when it is, then sends the change for the
        // row's own id.
        if (list.get(position).getIsLiked() == 0) {
            praiseOperate(1, list.get(position).getId(), position);
        } else {
            praiseOperate(-1, list.get(position).getId(), position);
        }
    }

    /**
     * Like change with type 2, for a row in the list. The local count changes only after the
     * server accepts; for example, likedNum 4 with like -1 becomes 3 and isLiked becomes 0.
     */
    private void praiseOperate(final int like, int likedId, final int position) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("like", like);
        param.put("likedId", likedId);
        //2代表评论的点赞
        param.put("type", 2);
        post("article/editArticleLike", param, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                int praiseNum = list.get(position).getLikedNum();
                if (like == 1) {
                    list.get(position).setIsLiked(1);
                    list.get(position).setLikedNum(praiseNum + 1);
                } else {
                    list.get(position).setIsLiked(0);
                    list.get(position).setLikedNum(praiseNum - 1);
                }
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 取消关注用户
     *
     * @param id
     * @param position
     */
    private void removeAttention(int id, final int position) {
        // Mirror of addAttention: success sets isAttention to 0 on that row and redraws it.
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        post("user/removeAttention", param, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("取消关注成功");
                list.get(position).setIsAttention(0);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 删除评论
     */
    private void removeArticleComment() {
        // Deletes the whole level-one comment by commentId. On success the popup closes and the
        // activity finishes, so the list itself is not updated.
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("id", commentId);
        post("article/removeArticleComment", param, new BaseCallback() {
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
     * 删除评论（回复）
     */
    private void removeCommentComment(final int position) {
        // Deletes the reply at position by its own id; position is not 0 here, because onDel
        // routes 0 to removeArticleComment. On success the row is removed, the total drops by one
        // and the header at index 0 is redrawn with the new count.
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("id", list.get(position).getId());
        post("article/removeCommentComment", param, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("成功删除评论");
                delPopup.dismiss();
                list.remove(position);
                adapter.notifyItemRemoved(position);
                totalRecords--;
                list.get(0).setTotalRecord(totalRecords);
                adapter.notifyItemChanged(0);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 获取评论区列表
     */
    private void getList() {
        // Requests one page of ten replies for commentId in the current sortType. A normal load
        // keeps only the header and then adds the page, so a first load or sort switch shows that
        // page alone. A load-more adds the page after the rows already shown and closes the
        // footer, marking no more data when the page is empty.
        Map<String, Object> param = new HashMap<>();
        param.put("commentId", commentId);
        param.put("pageSize", 10);
        param.put("pageNum", currentPage);
        param.put("sortType", sortType);
        post("article/findCommentCommentsListByCommentId", param, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                CommentCommentsPageWrapper wrapper = JsonUtils.jsonToBean(result, CommentCommentsPageWrapper.class);
                if (wrapper != null) {
                    //总数
                    totalRecords = wrapper.getTotalRecord();
                    //总页数
                    totalPage = wrapper.getTotalPage();
                    list.get(0).setTotalRecord(totalRecords);
                    if (isLoadingMore) {
                        if (wrapper.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    } else {
                        // This local variable shadows the field; it holds whatever sits at index 0
                        // across the clear.
                        MultipleComment commentLevelOne = list.get(0);
                        list.clear();
                        list.add(commentLevelOne);
                    }
                    List<MultipleComment> commentListTmp = convertData(wrapper.getList());
                    list.addAll(commentListTmp);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (isLoadingMore) {
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore = false;
                    // Undoing the listener's increment makes the next pull request the same page
                    // again.
                    currentPage--;
                }
            }
        });
    }

    /**
     * Clicks on the activity's own views, outside the list rows.
     */
    @OnClick({R.id.iv_back, R.id.iv_more, R.id.tv_send, R.id.ll_can, R.id.tv_detail, R.id.ll_praise,R.id.tv_tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                // For the header, the delete popup is given position 0, which onDel treats as
                // deleting the level-one comment.
                int myId = (int) SPUtils.get("userId", 0);
                //如果是本人的
                if (list.get(0).getUserId() == myId) {
                    delPopup.setPosition(0);
                    delPopup.showPopupWindow();
                } else {
                    //不是本人的评论
                    reportPopup.setContentType(1);
                    reportPopup.showPopupWindow();
                }
                break;
            case R.id.tv_send:
                final String content = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("请输入评论");
                    return;
                }
                // Level 1 replies under commentId. Level 2 uses the parent comment id stored on
                // the tapped row, plus the tapped author's id as repliedId.
                if (replyType == REPLY_LEVEL_1) {
                    addCommentComment(commentId, content);
                } else {
                    addCommentComment(list.get(replyPosition).getCommentId(), replyId, content);
                }
                break;
            case R.id.ll_can:
                // The gift flow needs the header at index 0.
                if (list.size() == 0) {
                    return;
                }
                getTotalMoney();
                break;
            case R.id.tv_detail:
                Bundle bundle = new Bundle();
                // Opens the article screen with the ids received at launch; tv_detail is made
                // visible only when no comment came in the bundle.
                bundle.putInt("id", articleId);
                bundle.putInt("userId", releaseId);
                openActivity(DiscussDetail2Activity.class, bundle);
                break;
            case R.id.ll_praise:
                if (commentLevelOne == null) {
                    return;
                }
                // Toggles the header's like: +1 when not liked and -1 when liked, sent with
                // commentId.
                praiseSubDiscuss(commentLevelOne.getIsLiked() == 0 ? 1 : -1, commentId);
                break;
            case R.id.tv_tip:
                KeyboardUtils.showSoftInput(etComment);
                break;
            default:
                break;
        }
    }

    /**
     * Like change with type 1 for the header. On success, commentLevelOne's flag and count are
     * updated and setPraiseStatus redraws the bottom bar with animation. Unlike praiseOperate, it
     * does not touch the adapter rows.
     */
    private void praiseSubDiscuss(final int like, int likedId) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("like", like);
        param.put("likedId", likedId);
        //1代表主评论的点赞
        param.put("type", 1);
        post("article/editArticleLike", param, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                int praiseNum = commentLevelOne.getLikedNum();
                if (like == 1) {
                    commentLevelOne.setIsLiked(1);
                    commentLevelOne.setLikedNum(praiseNum + 1);
                } else {
                    commentLevelOne.setIsLiked(0);
                    commentLevelOne.setLikedNum(praiseNum - 1);
                }
                setPraiseStatus(like == 1, true);
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    /**
     * 评论（二级）数据格式转换
     *
     * @param list
     * @return
     */
    private List<MultipleComment> convertData(List<CommentComments> list) {
        // Maps server replies to type-2 rows with the same fields as sendComment, plus the like
        // flag and count. An empty input gives an empty list.
        List<MultipleComment> convertedData = new ArrayList<>();
        for (CommentComments listBean : list) {
            MultipleComment comment = new MultipleComment();
            comment.setItemType(2);
            comment.setContent(listBean.getContent());
            comment.setCreateTime(listBean.getCreateTime());
            comment.setCommentId(listBean.getCommentId());
            comment.setUserId(listBean.getUserId());
            comment.setUserName(listBean.getUserName());
            comment.setPhotoPath(listBean.getPhotoPath());
            comment.setId(listBean.getId());
            comment.setRepliedId(listBean.getRepliedId());
            comment.setRepliedName(listBean.getRepliedName());
            comment.setIsLiked(listBean.getIsLiked());
            comment.setLikedNum(listBean.getLikedNum());
            convertedData.add(comment);
        }
        return convertedData;
    }

    /**
     * Layout resource id handed to the base class; it must contain every view bound above.
     */
    @Override
    protected int setLayoutResId() {
        return R.layout.activity_sub_discuss_detail;
    }
}
