/*
 * Shows an article's comments in pages of 10, sorted by newest or hottest, with pull-to-refresh
 * and load-more. currentPage and totalPage decide whether another page is fetched. isRefreshing
 * and isLoadingMore tell the shared getComments callback whether to clear the list and which
 * refresh animation to finish. The input box sends either a top-level comment or a reply. Tapping
 * a row switches it to reply mode, and hiding the keyboard switches it back. After a like, delete,
 * post or reply succeeds, the local list and totalRecords are patched in place rather than fetched
 * again.
 */
package com.zenmetix.roudian.fragment;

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
import com.zenmetix.roudian.activity.LevelTwoCommentActivity;
import com.zenmetix.roudian.activity.ReportActivity;
import com.zenmetix.roudian.adapter.CommentAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.CommentBean;
import com.zenmetix.roudian.bean.CommentComments;
import com.zenmetix.roudian.bean.MultipleComment;
import com.zenmetix.roudian.dialog.DelPopup;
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

/**
 * 评论界面
 */
public class CommentFragment extends BaseFragment {

  private int articleId;
  /**
   * One-based page index sent as "page". onRefresh and switchSortType reset it to 1.
   */
  private int currentPage = 1;
  /**
   * Taken from the latest response. onLoadMore compares against it before requesting another page.
   */
  private int totalPage = 0;
  /**
   * Total shown in the header. Deletes and new top-level comments adjust it locally by one until
   * the next fetch replaces it.
   */
  private int totalRecords;
  private CommentAdapter commentAdapter;
  private int sortType = 0;// 0最新 1最热
  /**
   * Shared with commentAdapter, so it is always changed in place and never replaced.
   */
  private List<CommentBean> commentBeans = new ArrayList<>();

  @BindView(R.id.recycler)
  RecyclerView recycler;
  @BindView(R.id.smart_refresh_layout)
  SmartRefreshLayout smartRefreshLayout;
  @BindView(R.id.et_comment)
  EditText etComment;
  @BindView(R.id.tv_send)
  TextView tvSend;
  @BindView(R.id.tv_all_comments)
  TextView tvAllComments;
  @BindView(R.id.iv_sort)
  ImageView ivSort;
  @BindView(R.id.tv_sort)
  TextView tvSort;
  @BindView(R.id.ll_send_comment)
  LinearLayout llSendComment;
  // 评论类型：一级评论和二级评论
  public static final int COMMENT_LEVEL_1 = 1;
  public static final int COMMENT_LEVEL_2 = 2;
  // 默认是一级评论
  private int commentType = COMMENT_LEVEL_1;
  // 记录评论的id,用于回复的接口
  private int commentId;
  // 记录二级评论需要放置的item的位置，后续直接更新评论的评论用到
  private int commentPosition;
  // 删除弹窗
  private DelPopup delPopup;
  /**
   * Shown instead of delPopup when the comment belongs to another user.
   */
  private ReportPopup reportPopup;
  @BindView(R.id.rl_root)
  RelativeLayout rlRoot;
  /**
   * Set before a refresh request. The getComments callback reads it to clear the old rows and
   * finish the refresh animation, then resets it.
   */
  private boolean isRefreshing = false;
  /**
   * Set before a load-more request so the callback finishes the load-more animation, or rolls back
   * currentPage on failure.
   */
  private boolean isLoadingMore = false;

  @Override
  protected void initArgs(Bundle args) {
    super.initArgs(args);
    if (args != null) {
      articleId = args.getInt("id");
    }
  }

  @Override
  protected void initWidget(View root) {
    super.initWidget(root);
    // The listener runs on every keyboard height change. It checks current visibility rather than
    // the height.
    KeyboardUtils.registerSoftInputChangedListener(mContext, new KeyboardUtils.OnSoftInputChangedListener() {
      @Override
      public void onSoftInputChanged(int height) {
        // Send is visible only while the keyboard is up. Closing the keyboard puts the input back
        // into top-level mode and restores the default hint.
        if (KeyboardUtils.isSoftInputVisible(mContext)) {
          tvSend.setVisibility(View.VISIBLE);
        } else {
          tvSend.setVisibility(View.GONE);
          commentType = COMMENT_LEVEL_1;
          etComment.setHint("说点什么吧……");
        }
      }
    });
    recycler.setLayoutManager(new LinearLayoutManager(mContext));
    recycler.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    commentAdapter = new CommentAdapter(commentBeans);
    // The empty view is attached to the recycler's parent, so it shows while commentBeans is
    // empty.
    commentAdapter.setEmptyView(R.layout.empty_draft_view, (ViewGroup) recycler.getParent());
    recycler.setAdapter(commentAdapter);

    // 点赞、更多 子布局点击监听
    commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
          case R.id.ll_praise:
            // Returns without liking when FastClickUtil.isFastClick() is true, which keeps rapid
            // taps from sending several like requests.
            if (FastClickUtil.isFastClick()) {
              return;
            }
            // 点赞
            praise(position);
            break;
          case R.id.iv_more:
            // 更多
            int currentUserId = (int) SPUtils.get("userId", 0);
            if (commentBeans.get(position).getUserId() == currentUserId) {
              // 记录删除位置
              delPopup.setPosition(position);
              delPopup.showPopupWindow();
            } else {
              // 举报
              reportPopup.setPosition(position);
              reportPopup.showPopupWindow();
            }
            break;
          case R.id.ll_level_2:
            // 跳转到二级评论界面
            Bundle bundle = new Bundle();
            // The reply screen gets the comment id plus a copy of this comment's display and like
            // fields, marked with item type 1.
            bundle.putInt("commentId", commentBeans.get(position).getId());
            // 构建二级评论需要的参数模型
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
            bundle.putSerializable("multipleComment", multipleComment);
            openActivity(LevelTwoCommentActivity.class, bundle);
            break;
        }
      }
    });

    // 点击item，回复评论
    commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 回复评论
        commentType = COMMENT_LEVEL_2;
        // 记录当前评论id
        CommentBean commentBean = commentBeans.get(position);
        // Both the id and the position are kept. addCommentComment sends the id and uses the
        // position to update this row when the reply succeeds.
        commentId = commentBean.getId();
        commentPosition = position;
        etComment.setHint("回复@" + commentBean.getUserName());
        // 弹出输入法
        if (!KeyboardUtils.isSoftInputVisible(mContext)) {
          KeyboardUtils.showSoftInput(etComment);
        }
      }
    });



    smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the check. With totalPage 3 and page 3 loaded, the next pull
        // makes it 4, and 4 > 3 ends loading with no request. The page stays past the end until a
        // refresh resets it.
        currentPage++;
        if (currentPage > totalPage) {
          refreshLayout.finishLoadMoreWithNoMoreData();
          return;
        }
        isLoadingMore = true;
        getComments(false);
      }

      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always restarts from page 1, whichever sort is active.
        currentPage = 1;
        isRefreshing = true;
        getComments(true);
      }
    });

    delPopup = new DelPopup(mContext);
    delPopup.setOnDelListener(new DelPopup.OnDelListener() {
      @Override
      public void onDel() {
        // 弹窗里的删除监听
        removeArticleComment(delPopup.getPosition());
      }
    });
    // 举报对话框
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
    // The first load runs with isRefreshing false, so its rows are appended to the empty list
    // without a refresh animation to finish.
    getComments(true);
  }

  // 去举报界面
  private void reportComment(int position, int contentType) {
    Bundle bundle = new Bundle();
    // contentId is the comment's id, and contentType is whatever the report popup passes back.
    bundle.putInt("contentId", commentBeans.get(position).getId());
    bundle.putInt("contentType", contentType);
    openActivity(ReportActivity.class, bundle);
  }

  // 删除评论
  private void removeArticleComment(int position) {
    showLoading();
    Map<String, Object> params = new HashMap<>();
    // position is captured here. The success handler removes that index, so the row must not have
    // moved while the request was in flight.
    params.put("id", commentBeans.get(position).getId());
    post("article/removeArticleComment", params, new BaseCallback() {
      @Override
      public void onSuccess(String response) {
        hideLoading();
        // 移除item
        commentBeans.remove(position);
        commentAdapter.notifyItemRemoved(position);
        // 刷新评论总数
        totalRecords--;
        setAllCommentNum(totalRecords);
        ToastUtils.show("成功删除评论");
        delPopup.dismiss();
      }

      @Override
      public void onFailed(int code, String msg) {

      }
    });
  }

  // 发布评论
  private void addArticleComment(int articleId, String comment) {
    showLoading();
    Map<String, Object> params = new HashMap<>();
    params.put("articleId", articleId);
    params.put("content", comment);

    post("article/addArticleComment", params, new BaseCallback() {
      @Override
      public void onSuccess(String response) {
        hideLoading();
        CommentBean commentBean = JsonUtils.jsonToBean(response, CommentBean.class);
        // 刷新评论总数
        totalRecords++;
        setAllCommentNum(totalRecords);
        // 新评论加入列表
        commentBeans.add(commentBean);
        // The first comment takes the empty view's row; any later one is a new row.
        if (commentBeans.size() == 1) {
          commentAdapter.notifyItemChanged(0);
        } else {
          // Adapter positions are shifted by the header count. With one header and 5 comments
          // after the add, the inserted row is at 1 + 5 - 1 = 5.
          commentAdapter.notifyItemInserted(commentAdapter.getHeaderLayoutCount() + commentBeans.size() - 1);
        }
        // 回复发布成功
        sendSuccess();
      }

      @Override
      public void onFailed(int code, String msg) {

      }
    });
  }

  // 回复评论
  private void addCommentComment(int commentId, String comment) {
    showLoading();
    Map<String, Object> params = new HashMap<>();
    params.put("commentId", commentId);
    params.put("content", comment);

    post("article/addCommentComment", params, new BaseCallback() {
      @Override
      public void onSuccess(String response) {
        hideLoading();
        // 服务器返回的是一个二级评论CommentComments，不是一个一级评论Comment
        CommentComments commentComments = JsonUtils.jsonToBean(response, CommentComments.class);
        // 刷新评论的评论总数
        int commentCommentsNum = commentBeans.get(commentPosition).getTotalCommentNum();
        commentBeans.get(commentPosition).setTotalCommentNum(commentCommentsNum + 1);
        // 新增回复添加到二级评论
        commentBeans.get(commentPosition).getCommentCommentsList().add(commentComments);
        commentAdapter.notifyItemChanged(commentPosition);
        // 回复发布成功
        sendSuccess();
      }

      @Override
      public void onFailed(int code, String msg) {

      }
    });
  }

  // 成功发送评论之后的处理
  private void sendSuccess() {
    ToastUtils.show("发布成功");
    etComment.setText("");
    // Hiding the keyboard fires the soft-input listener. That listener hides Send, sets
    // commentType back to level 1 and restores the default hint, which ends reply mode.
    KeyboardUtils.hideSoftInput(mContext);
  }

  /**
   * 点赞
   */
  private void praise(int position) {

    CommentBean commentBean = commentBeans.get(position);
    // isLiked 0 sends like = 1. Any other value sends like = -1 to remove the like.
    if (commentBean.getIsLiked() == 0) {
      // 点赞，调用点赞接口
      praiseOperate(1, commentBean.getId(), position);
    } else {
      // 取消点赞
      praiseOperate(-1, commentBean.getId(), position);
    }
  }

  /**
   * 点赞操作，点赞和取消点赞
   */
  private void praiseOperate(int like, int likedId, int position) {
    showLoading();
    Map<String, Object> params = new HashMap<>();
    params.put("like", like);
    params.put("likedId", likedId);
    params.put("type", 1);

    post("article/editArticleLike", params, new BaseCallback() {
      @Override
      public void onSuccess(String response) {
        hideLoading();
        // The count is changed locally and the response body is not read. For example, likedNum 7
        // becomes 8 on like and 6 on unlike.
        int likedNum = commentBeans.get(position).getLikedNum();
        if (like == 1) {
          // 点赞
          commentBeans.get(position).setIsLiked(1);
          commentBeans.get(position).setLikedNum(likedNum + 1);
        } else {
          // 取消点赞
          commentBeans.get(position).setIsLiked(0);
          commentBeans.get(position).setLikedNum(likedNum - 1);
        }
        commentAdapter.notifyItemChanged(position);
      }

      @Override
      public void onFailed(int code, String msg) {

      }
    });
  }

  // 获取评论列表
  private void getComments(boolean isRefresh) {
    Map<String, Object> params = new HashMap<>();
    params.put("articleId", articleId);
    params.put("page", currentPage);
    // The page size is fixed at 10 and must match the server's totalPage calculation.
    params.put("size", 10);
    params.put("sortType", sortType);

    post("article/findArticleCommentsListByArticleId", params, new BaseCallback() {
      @Override
      public void onSuccess(String response) {
        CommentPageWrapper commentWrapper = JsonUtils.jsonToBean(response, CommentPageWrapper.class);
        if (commentWrapper != null) {
          totalPage = commentWrapper.getTotalPage();
          // 总评论数
          totalRecords = commentWrapper.getTotalRecord();
          setAllCommentNum(totalRecords);
          // 处理刷新操作
          if (isRefreshing) {
            smartRefreshLayout.finishRefresh();
            isRefreshing = false;
            commentBeans.clear();
          }
          // 处理加载操作
          if (isLoadingMore) {
            // An empty page ends load-more with no more data, even if totalPage suggested more.
            if (commentWrapper.getList().size() == 0) {
              smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
              smartRefreshLayout.finishLoadMore();
            }
            isLoadingMore = false;
          }
          commentBeans.addAll(commentWrapper.getList());
          commentAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onFailed(int code, String msg) {
        // A failed refresh only stops the animation, and the previously shown comments stay.
        if (isRefreshing) {
          smartRefreshLayout.finishRefresh();
          isRefreshing = false;
        }
        if (isLoadingMore) {
          smartRefreshLayout.finishLoadMore();
          isLoadingMore = false;
          // Rolls back the page advanced in onLoadMore. After a failed page 3, the next pull asks
          // for page 3 again instead of skipping it.
          currentPage--;
        }
      }
    });
  }

  @OnClick({R.id.ll_sort, R.id.tv_send})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_sort:
        // 自定义排序
        // sort查询规则：默认：0-最新排序，1-最热排序
        if (FastClickUtil.isFastClick()) {
          return;
        }
        switchSortType();
        break;
      case R.id.tv_send:
        // 发布评论
        if (FastClickUtil.isFastClick()) {
          return;
        }
        String comment = etComment.getText().toString().trim();
        // The text is trimmed first, so input that is only whitespace is rejected here.
        if (TextUtils.isEmpty(comment)) {
          ToastUtils.show("请输入评论");
          return;
        }
        // commentType is set by a row tap for replies and reset by the keyboard listener for
        // top-level comments.
        if (commentType == COMMENT_LEVEL_1) {
          // 一级评论
          addArticleComment(articleId, comment);
        } else {
          // 二级评论
          addCommentComment(commentId, comment);
        }
        break;
    }
  }

  // 设置总评论数的文本
  private void setAllCommentNum(int commentNum) {
    String prefix = "全部评论 · ";
    // Produces the prefix followed by the count. For example, a count of 12 is shown after the
    // prefix as 12.
    tvAllComments.setText(String.format("%s%d", prefix, commentNum));
  }

  // 切换排序方式
  private void switchSortType() {
    // 切换查询规则后，需要重置当前页数
    currentPage = 1;
    // Toggles sortType between 0 and 1, and the label and icon show the newly chosen mode.
    if (sortType == 0) {
      // sort查询规则：默认：0-最新排序，1-最热排序
      tvSort.setText("最热");
      ivSort.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_comment_sort));
      sortType = 1;
    } else {
      tvSort.setText("最新");
      ivSort.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_comment_sort_time));
      sortType = 0;
    }
    // Marking this as a refresh makes the callback clear the old rows, so the re-sorted first page
    // replaces them instead of being added after them.
    isRefreshing = true;
    getComments(true);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_comment;
  }

}
