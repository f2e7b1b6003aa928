/*
 * Shows one article's comments as a paged list that can be refreshed, loaded further and toggled
 * between two sort orders, and lets the user act on each comment. The actions are like or unlike,
 * follow or unfollow the author, send an energy-can amount, delete their own comment or report
 * another's, open the reply thread, and reply inline. Every adapter position indexes straight into
 * commentBeans, the one list shared by the adapter and all network callbacks. Each success
 * callback edits the bean at the captured position and then notifies the adapter. New top-level
 * comments come back from PartakeDiscussActivity through onActivityResult, while replies go
 * through the inline edit box after an item tap.
 */
package com.zenmetix.roudian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.PartakeDiscussActivity;
import com.zenmetix.roudian.activity.ReportActivity;
import com.zenmetix.roudian.activity.SubDiscussDetailActivity;
import com.zenmetix.roudian.adapter.SubDiscussAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.CommentBean;
import com.zenmetix.roudian.bean.CommentComments;
import com.zenmetix.roudian.bean.MultipleComment;
import com.zenmetix.roudian.dialog.DelPopup;
import com.zenmetix.roudian.dialog.DiscussCanningPopup;
import com.zenmetix.roudian.dialog.ReportPopup;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.wrapper.CommentPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:讨论评论页
 */
public class DiscussCommentFragment extends BaseFragment {

    /**
     * Article whose comments are listed, read from the "id" argument; every page request and the
     * PartakeDiscussActivity launch send it.
     */
    private int articleId;

    /**
     * Values for commentType: an item tap sets it to 2 for a reply, and closing the keyboard sets
     * it back to 1.
     */
    public static final int COMMENT_LEVEL_1 = 1;
    public static final int COMMENT_LEVEL_2 = 2;
    /**
     * Request code that onActivityResult matches to pick up a newly posted top-level comment.
     */
    public static final int PARTAKE_DISCUSS_CODE = 1;

    @BindView(R.id.tv_all_comments)
    TextView tvAllComments;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.ll_send_comment)
    LinearLayout llSendComment;

    /**
     * One-based page number; onLoadMore advances it before requesting, and a failed load-more
     * steps it back.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful response; onLoadMore compares currentPage against it to
     * decide whether to request at all.
     */
    private int totalPage = 0;
    /**
     * Total shown in the header; it is set from each response and adjusted locally by one when a
     * comment is added or deleted.
     */
    private int totalRecords;
    /**
     * Sort order sent to the server as 0 or 1; switchSortType flips it and reloads from page 1.
     */
    private int sortType = 0;
    private int commentType = COMMENT_LEVEL_1;
    /**
     * Id of the comment being replied to, set by onItemClick and sent by addCommentComment.
     */
    private int commentId;
    /**
     * Row of the comment being replied to; addCommentComment's success handler updates the row at
     * this index.
     */
    private int commentPosition;

    private SubDiscussAdapter subDiscussAdapter;
    /**
     * Backing list handed to the adapter by reference, so each change here must be followed by a
     * matching adapter notify call.
     */
    private List<CommentBean> commentBeans = new ArrayList<>();

    /**
     * Set by callers just before getComments; the response handler reads them to finish the right
     * indicator, and only isRefreshing clears the list.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;

    private DelPopup delPopup;
    private DiscussCanningPopup discussCanningPopup;
    private ReportPopup reportPopup;

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent.
            articleId = bundle.getInt("id");
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // While the keyboard shows, the send button is visible. When it hides, the box resets to
        // top-level mode and is made non-focusable, so the next tap opens PartakeDiscussActivity
        // instead of typing a reply.
        KeyboardUtils.registerSoftInputChangedListener(mContext, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (KeyboardUtils.isSoftInputVisible(mContext)) {
                    tvSend.setVisibility(View.VISIBLE);
                } else {
                    tvSend.setVisibility(View.GONE);
                    commentType = COMMENT_LEVEL_1;
                    etComment.setText("");
                    etComment.setHint("参与讨论吧……");
                    etComment.setFocusable(false);
                }
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        subDiscussAdapter = new SubDiscussAdapter(commentBeans);
        // The empty view lives in the adapter; onActivityResult allows for it when the first
        // comment arrives.
        subDiscussAdapter.setEmptyView(R.layout.empty_draft_view, (ViewGroup) recycler.getParent());
        recycler.setAdapter(subDiscussAdapter);
        subDiscussAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.fl_like:
                        //点赞
                        praise(position);
                        break;
                    case R.id.fl_can:
                        //发送假版能量罐
                        getTotalMoney(position);
                        break;
                    case R.id.iv_more:
                        //举报或者删除
                        int userId = (int) SPUtils.get("userId", 0);
                        if (commentBeans.get(position).getUserId() == userId) {
                            //删除
                            delPopup.setPosition(position);
                            delPopup.showPopupWindow();
                        } else {
                            //举报
                            reportPopup.setPosition(position);
                            reportPopup.showPopupWindow();
                        }
                        break;
                    case R.id.ll_level_2:
                        //跳转到评论评论页面
                        goToSubDiscussDetail(position);
                        break;
                    case R.id.tv_comment_num:
                        //跳转到评论评论页面
                        goToSubDiscussDetail(position);
                        break;
                    case R.id.btn_follow:
                        //关注
                        if (FastClickUtil.isFastClick()) return;
                        // isAttention 0 means not followed yet, so this follows; any other value
                        // unfollows.
                        if (commentBeans.get(position).getIsAttention() == 0) {
                            addAttention(commentBeans.get(position).getUserId(), position);
                        } else {
                            removeAttention(commentBeans.get(position).getUserId(), position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        subDiscussAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row switches the edit box to reply mode for that comment and opens the
                // keyboard if it is hidden.
                commentType = COMMENT_LEVEL_2;
                CommentBean commentBean = commentBeans.get(position);
                commentId = commentBean.getId();
                commentPosition = position;
                etComment.setHint("回复@" + commentBean.getUserName());
                // Focusable tells onViewClicked not to launch PartakeDiscussActivity when the box
                // is tapped.
                etComment.setFocusable(true);
                if (!KeyboardUtils.isSoftInputVisible(mContext)) {
                    KeyboardUtils.showSoftInput(etComment);
                }
            }
        });
        discussCanningPopup = new DiscussCanningPopup(mContext);
        discussCanningPopup.setConfirmListener(new DiscussCanningPopup.OnConfirmListener() {
            @Override
            public void onConfirm(int payNum, int position) {
                // The animation flag is set on the bean now; the row is redrawn with it when
                // editArticleFakeMoney succeeds and notifies that position.
                commentBeans.get(position).setCanAnimate(true);
                editArticleFakeMoney(commentBeans.get(position).getId(), payNum, position);
            }
        });
        delPopup = new DelPopup(mContext);
        delPopup.setOnDelListener(new DelPopup.OnDelListener() {
            @Override
            public void onDel() {
                // Position stored by the iv_more branch when the popup was shown.
                int position = delPopup.getPosition();
                removeArticleComment(commentBeans.get(position).getId(), position);
            }
        });
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                currentPage++;
                // With totalPage 3 and currentPage 3, the increment gives 4, which exceeds 3, so
                // no request is sent and the footer shows no more data.
                if (currentPage > totalPage) {
                    //没有更多内容就不执行加载更多请求了
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    isLoadingMore = true;
                    getComments(false);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                currentPage = 1;
                isRefreshing = true;
                getComments(true);
            }
        });
        // The popup hands back the row position and a report type, and both go to ReportActivity.
        reportPopup = new ReportPopup(mContext, new ReportPopup.OnReportListener() {
            @Override
            public void onReport(int position, int type) {
                reportComment(position, type);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // First load of page 1. isRefreshing is still false here, so the response is appended to
        // the list, which is still empty.
        getComments(true);
    }

    private void reportComment(int position, int type) {
        Bundle bundle = new Bundle();
        // ReportActivity receives the comment id and the report type chosen in the popup.
        bundle.putInt("contentId", commentBeans.get(position).getId());
        bundle.putInt("contentType", type);
        openActivity(ReportActivity.class, bundle);
    }

    /**
     * 获取文章评论
     *
     * @param isRefresh true:刷新  false:加载更多
     */
    private void getComments(boolean isRefresh) {
        // Ten comments per page. Which response branch runs depends on the isRefreshing and
        // isLoadingMore flags, not on the isRefresh argument.
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", articleId);
        params.put("page", currentPage);
        params.put("size", 10);
        params.put("sortType", sortType);
        post("article/findArticleCommentsListByArticleId", params, new BaseCallback() {
            @Override
            public void onSuccess(String results) {
                CommentPageWrapper commentPageWrapper = JsonUtils.jsonToBean(results, CommentPageWrapper.class);
                // When parsing yields null, the list and the counters are left unchanged.
                if (commentPageWrapper != null) {
                    totalPage = commentPageWrapper.getTotalPage();
                    totalRecords = commentPageWrapper.getTotalRecord();
                    //修改全部评论的数量
                    setAllCommentNum(totalRecords);
                    if (isRefreshing) {
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;
                        // Only a refresh clears the list, so a refresh replaces it with page 1
                        // while a load-more appends.
                        commentBeans.clear();
                    }
                    if (isLoadingMore) {
                        // An empty page ends paging even when currentPage has not passed
                        // totalPage.
                        if (commentPageWrapper.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    }
                    commentBeans.addAll(commentPageWrapper.getList());
                    subDiscussAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if (isRefreshing) {
                    smartRefreshLayout.finishRefresh();
                    isRefreshing = false;
                }
                if (isLoadingMore) {
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore = false;
                    // Undoes onLoadMore's increment so the next pull asks for the same page again.
                    currentPage--;
                }
            }
        });
    }

    private void setAllCommentNum(int totalNum) {
        // Header text with the total filled into the format's %d.
        tvAllComments.setText(String.format("讨论 · %d", totalNum));
    }

    @OnClick({R.id.ll_sort, R.id.et_comment, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sort:
                switchSortType();
                break;
            case R.id.tv_send:
                // The text is trimmed first, so input of only spaces counts as empty and is
                // rejected.
                String comment = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.show("请输入评论");
                    return;
                }
                // Posts a reply to commentId, the comment chosen in onItemClick.
                addCommentComment(commentId, comment);
                break;
            case R.id.et_comment:
                // A non-focusable box means top-level mode: the tap opens PartakeDiscussActivity
                // with articleId and waits for its result.
                if (!etComment.isFocusable()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("articleId", articleId);
                    openActivityForResult(PartakeDiscussActivity.class, bundle, PARTAKE_DISCUSS_CODE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PARTAKE_DISCUSS_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The posted comment comes back serialized under "commentBean" and is appended at
                // the end whatever sortType is.
                CommentBean commentBean = (CommentBean) data.getSerializableExtra("commentBean");
                commentBeans.add(commentBean);
                // The first comment takes the empty view's row; any later one is a new row.
                if (commentBeans.size() == 1) {
                    subDiscussAdapter.notifyItemChanged(0);
                } else {
                    // With 0 headers and 5 comments after the add, the insert is reported at
                    // adapter index 4.
                    subDiscussAdapter.notifyItemInserted(subDiscussAdapter.getHeaderLayoutCount() + commentBeans.size() - 1);
                }
                // The count is bumped locally instead of reloading the page.
                totalRecords = totalRecords + 1;
                setAllCommentNum(totalRecords);
            }
        }
    }

    private void switchSortType() {
        // Resets to page 1 and flips between the two orders, updating label and icon. It then
        // reloads with isRefreshing set, so the response replaces the list.
        currentPage = 1;
        if (sortType == 0) {
            tvSort.setText("最热");
            ivSort.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_comment_sort));
            sortType = 1;
        } else {
            tvSort.setText("最新");
            ivSort.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_comment_sort_time));
            sortType = 0;
        }
        isRefreshing = true;
        getComments(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_discuss_comment;
    }

    /**
     * 添加关注
     *
     * @param id
     * @param position
     */
    private void addAttention(int id, int position) {
        // On success this marks only this row as followed; other rows by the same author keep
        // their old isAttention until reloaded.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        post("user/addAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String results) {
                hideLoading();
                ToastUtils.show("关注成功");
                // position was captured when the request was made, and the callback edits whatever
                // bean sits at that index.
                commentBeans.get(position).setIsAttention(1);
                subDiscussAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    /**
     * 取消关注
     *
     * @param id
     * @param position
     */
    private void removeAttention(int id, int position) {
        // Mirror of addAttention: on success this row's isAttention becomes 0 and the row is
        // redrawn.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        post("user/removeAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String results) {
                hideLoading();
                ToastUtils.show("取消关注成功");
                commentBeans.get(position).setIsAttention(0);
                subDiscussAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    /**
     * 送假版能量罐
     *
     * @param contentId
     * @param payNum
     */
    private void editArticleFakeMoney(int contentId, int payNum, int position) {
        // On success the amount is added to the comment's fakeMoney, isCan becomes 1 and the popup
        // closes; for example 20 already plus 5 sent shows 25.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("payNum", payNum);
        params.put("payedId", contentId);
        //评论
        params.put("type", 1);
        post("article/editArticleFakeMoney", params, new BaseCallback() {
            @Override
            public void onSuccess(String results) {
                hideLoading();
                ToastUtils.show("赠送成功");
                commentBeans.get(position).setIsCan(1);
                int oldPayNum = commentBeans.get(position).getFakeMoney();
                commentBeans.get(position).setFakeMoney(oldPayNum + payNum);
                discussCanningPopup.dismiss();
                subDiscussAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 跳转到子评论页面(评论评论)
     *
     * @param position
     */
    private void goToSubDiscussDetail(int position) {
        // Copies the comment's shown fields into a MultipleComment of item type 1, so
        // SubDiscussDetailActivity receives the parent comment along with its id.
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
     * 获取能量罐
     *
     * @param position
     */
    private void getTotalMoney(int position) {
        // Fetches the user's balance before showing the popup, and stores the position so
        // onConfirm knows which comment receives the amount.
        showLoading();
        get("user/getTotalMoney", new BaseCallback() {
            @Override
            public void onSuccess(String results) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(results);
                    discussCanningPopup.setPosition(position);
                    // optInt gives 0 when "totalMoney" is missing.
                    discussCanningPopup.setAllFakeMoneyNums(jsonObject.optInt("totalMoney"));
                    discussCanningPopup.showPopupWindow();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    /**
     * 移除评论或者评论(删除)
     *
     * @param id
     * @param position
     */
    private void removeArticleComment(int id, int position) {
        // On success this drops the row and lowers the header count, for example from 10 to 9.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        //评论或者评论id
        params.put("id", id);
        post("article/removeArticleComment", params, new BaseCallback() {
            @Override
            public void onSuccess(String results) {
                hideLoading();
                ToastUtils.show("成功删除评论");
                delPopup.dismiss();
                // The bean is removed from the list before notifyItemRemoved, so the adapter's
                // count already matches when it is told.
                commentBeans.remove(position);
                subDiscussAdapter.notifyItemRemoved(position);
                totalRecords--;
                setAllCommentNum(totalRecords);
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    /**
     * 点赞或者取消点赞
     *
     * @param position
     */
    private void praise(int position) {
        // isLiked 0 sends a like (1); anything else sends an unlike (-1). The animation flag is
        // set before the request.
        CommentBean commentBean = commentBeans.get(position);
        if (commentBean.getIsLiked() == 0) {
            //说明评论没有被点赞，那么执行点赞操作
            commentBean.setLikeAnimate(true);
            praiseOperate(1, commentBean.getId(), position);
        } else {
            //说明评论点过赞，那么执行取消点赞操作
            commentBean.setLikeAnimate(false);
            praiseOperate(-1, commentBean.getId(), position);
        }

    }

    /**
     * 点赞操作
     *
     * @param isLike
     * @param id
     */
    private void praiseOperate(int isLike, int id, int position) {
        // On success the flag and count change locally: 7 likes become 8 after a like, or 6 after
        // an unlike.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("like", isLike);
        //评论的id
        params.put("likedId", id);
        //对评论点赞
        params.put("type", 1);
        post("article/editArticleLike", params, new BaseCallback() {
            @Override
            public void onSuccess(String results) {
                hideLoading();
                int oldLikeNum = commentBeans.get(position).getLikedNum();
                if (isLike == 1) {
                    //点赞成功
                    commentBeans.get(position).setIsLiked(1);
                    commentBeans.get(position).setLikedNum(oldLikeNum + 1);
                } else {
                    //取消点赞成功
                    commentBeans.get(position).setIsLiked(0);
                    commentBeans.get(position).setLikedNum(oldLikeNum - 1);
                }
                subDiscussAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    /**
     * 添加评论评论
     *
     * @param commentId
     * @param content
     */
    private void addCommentComment(int commentId, String content) {
        // On success the parsed reply is appended to the list of the comment at commentPosition,
        // its reply count rises by one, and the row is redrawn.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        params.put("content", content);
        post("article/addCommentComment", params, new BaseCallback() {
            @Override
            public void onSuccess(String results) {
                hideLoading();
                CommentComments commentComments = JsonUtils.jsonToBean(results, CommentComments.class);
                //更新指定的评论列表
                int commentCommentNum = commentBeans.get(commentPosition).getTotalCommentNum();
                commentBeans.get(commentPosition).setTotalCommentNum(commentCommentNum + 1);
                commentBeans.get(commentPosition).getCommentCommentsList().add(commentComments);
                subDiscussAdapter.notifyItemChanged(commentPosition);
                sendSuccess();
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    /**
     * 发布成功操作
     */
    private void sendSuccess() {
        // Hiding the keyboard lets the listener registered in initWidget switch the box back to
        // top-level mode and clear its hint.
        ToastUtils.show("发布成功");
        etComment.setText("");
        KeyboardUtils.hideSoftInput(mContext);
    }
}
