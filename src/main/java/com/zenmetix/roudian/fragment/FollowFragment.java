/*
 * Shows a paged feed of posts from followed users in a RecyclerView, with pull-to-refresh and
 * load-more, and lets each row be gifted, liked, followed or unfollowed, shared, forwarded or
 * deleted. The field list is the adapter's backing list. Every server callback edits one entry of
 * it by the position captured when the request was sent, then notifies the adapter. Paging state
 * (currentPage, totalPage and the two busy flags) is shared between the refresh listener and
 * findAttentionList, which reads the flags to decide whether to clear, append, or close the
 * refresh and load-more indicators. Two popups, for share and for follow, carry the row position
 * back into this class through their listeners.
 */
package com.zenmetix.roudian.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.ArticleDetailActivity;
import com.zenmetix.roudian.activity.DiscussDetail2Activity;
import com.zenmetix.roudian.activity.ForwardActivity;
import com.zenmetix.roudian.activity.MomentDetail2Activity;
import com.zenmetix.roudian.adapter.FollowAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.FollowArticle;
import com.zenmetix.roudian.bean.FollowBean;
import com.zenmetix.roudian.bean.ShareBean;
import com.zenmetix.roudian.dialog.AttentionPopup;
import com.zenmetix.roudian.dialog.SharePopup;
import com.zenmetix.roudian.event.PraiseEvent;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.zenmetix.roudian.wrapper.FollowPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FollowFragment extends BaseFragment implements AttentionPopup.OnAttentionListener {

    @BindView(R.id.recycler) RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout) SmartRefreshLayout smartRefreshLayout;

    private FollowAdapter adapter;
    /**
     * The same list instance is handed to FollowAdapter, so any add, remove or clear here must be
     * followed by a notify call on the adapter for the rows to redraw.
     */
    private List<FollowBean> list;

    //是否在刷新
    private boolean isRefreshing = false;
    //是否在加载更多
    private boolean isLoadingMore = false;
    //当前页
    private int currentPage = 1;
    //总页数
    private int totalPage;

    /**
     * Created in initWidget and reused for every row; setPosition tells it which row its callbacks
     * refer to.
     */
    private SharePopup sharePopup;

    /**
     * Created in initWidget after the item click listeners are attached; the arrow click that uses
     * it can only come once the widget is set up.
     */
    private AttentionPopup attentionPopup;



    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_follow;
    }


    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        list = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FollowAdapter(list, PraiseEvent.FOLLOW);
        recycler.setAdapter(adapter);
        // Shown by the adapter in place of rows while the list is empty, including before the
        // first page loads.
        adapter.setEmptyView(R.layout.empty_draft_view, recycler);
        sharePopup = new SharePopup(mContext);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.fl_can:
                        // The animate flag is set before the request, but the row is only rebound
                        // by notifyItemChanged in the success callback of editArticleFakeMoney.
                        list.get(position).getArticleBo().setCanAnimate(true);
                        editArticleFakeMoney(position);
                        break;
                    case R.id.fl_like:
                        // isLike 0 sends like = 1 and turns on the like animation; any other value
                        // sends -1 to unlike, with no animation.
                        if (list.get(position).getArticleBo().getIsLike() == 0) {
                            list.get(position).getArticleBo().setLikeAnimate(true);
                            praiseMoment(1, position);
                        } else {
                            praiseMoment(-1, position);
                        }
                        break;
                    case R.id.iv_arrow_down:
                        // On a forwarded row the follow state shown is that of the forwarder, read
                        // from the forward data; otherwise it is the article author's. attention()
                        // later gets back the same position and state.
                        attentionPopup.setPosition(position);
                        if (list.get(position).getIsForword() == 1) {
                            attentionPopup.setAttention(list.get(position).getForwordBo().isAttention());
                        } else {
                            attentionPopup.setAttention(list.get(position).getArticleBo().getIsAttention() == 1);
                        }
                        attentionPopup.showPopupWindow();
                        break;
                    case R.id.iv_more:
                        // Sharing always uses the article fields, even on a forwarded row, but
                        // delete or report goes by the row's user (the forwarder on a forward). An
                        // empty or null title falls back to a fixed app slogan.
                        FollowArticle articleBo = list.get(position).getArticleBo();
                        String title = TextUtils.isEmpty(articleBo.getTitle()) ? "粉爪app-你的爱宠专属社区" : articleBo.getTitle();
                        ShareBean shareBean = new ShareBean(title, articleBo.getProfileContent(),
                                "https://www.app.example/share.html?id=" + articleBo.getId(), StringUtils.getOneImage(articleBo.getImgs()));
                        sharePopup.setShareBean(shareBean);
                        sharePopup.setUserId(list.get(position).getIsForword() == 1 ? list.get(position).getForwordBo().getForwardUserId() : articleBo.getUserId());
                        sharePopup.setPosition(position);
                        sharePopup.setContentId(list.get(position).getArticleBo().getId());
                        sharePopup.setContentType(0);
                        sharePopup.showPopupWindow();
                        break;
                }

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The article type string picks the detail screen: "0" article, "1" discussion,
                // "2" moment. Any other value does nothing. Each screen gets the article id and
                // author id.
                switch (list.get(position).getArticleBo().getType()) {
                    case "0":
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", list.get(position).getArticleBo().getId());
                        bundle.putInt("userId", list.get(position).getArticleBo().getUserId());
                        openActivity(ArticleDetailActivity.class, bundle);
                        break;
                    case "1":
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("id", list.get(position).getArticleBo().getId());
                        bundle1.putInt("userId", list.get(position).getArticleBo().getUserId());
                        openActivity(DiscussDetail2Activity.class, bundle1);
                        break;
                    case "2":
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("id", list.get(position).getArticleBo().getId());
                        bundle2.putInt("userId", list.get(position).getArticleBo().getUserId());
                        openActivity(MomentDetail2Activity.class, bundle2);
                        break;
                }

            }
        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the check. For example, with totalPage 3 and
                // currentPage 3, it becomes 4, which is greater than 3, so no request is made. A
                // failed request rolls the page back in findAttentionList.
                currentPage = currentPage + 1;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    isLoadingMore = true;
                    findAttentionList();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The old rows are kept until the first page comes back; the list is cleared only
                // in the success callback.
                currentPage = 1;
                isRefreshing = true;
                findAttentionList();
            }
        });
        attentionPopup = new AttentionPopup(mContext);
        // The popup reports the user's choice back through attention(position, isAttention).
        attentionPopup.setOnAttentionListener(this);
        sharePopup.setOnItemClickListener(new SharePopup.OnItemClickListener() {
            @Override
            public void onQuickForward(int position) {
                // Posts the forward at once with the fixed text used in addArticleForward; no edit
                // screen is opened.
                addArticleForward(list.get(position).getArticleBo().getId());
            }

            @Override
            public void onForward(int position) {
                // The image is the first URL parsed from imgs, or photoPath when imgs is empty.
                // Type 2 (moment) uses the author's name as title, since only the other types are
                // given a title here. Integer.parseInt throws if the type is not numeric.
                FollowArticle articleBo = list.get(position).getArticleBo();
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(articleBo.getImgs())) {
                    bundle.putString("img", articleBo.getPhotoPath());
                } else {
                    bundle.putString("img", Objects.requireNonNull(StringUtils.getImageUrlsFromString(articleBo.getImgs())).get(0));
                }
                if (Integer.parseInt(articleBo.getType()) == 2) {
                    bundle.putString("title", articleBo.getUserName());
                } else {
                    bundle.putString("title", articleBo.getTitle());
                }
                bundle.putString("content", articleBo.getProfileContent());
                bundle.putInt("articleId", articleBo.getId());
                bundle.putString("type", articleBo.getType());
                openActivity(ForwardActivity.class, bundle);
                sharePopup.dismiss();
            }

            @Override
            public void onDelete(int position) {
                // isForword 0 deletes the article itself; any other value deletes only this user's
                // forward of it, by forwardId.
                if (list.get(position).getIsForword() == 0) {
                    deleteArticle(position);

                } else {
                    deleteForward(position);
                }
            }
        });
    }





    //---------------删除转发------------------------
    private void deleteForward(int position) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        // The server takes a list of ids; a single-element array deletes just this forward.
        param.put("ids", new Object[]{list.get(position).getForwordBo().getForwardId()});
        post("article/deleteArticleForward", param, new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                ToastUtils.show("删除转发成功");
                // The position is the index captured when the request was sent, so the removal
                // assumes the list has not been reordered or refreshed in the meantime.
                list.remove(position);
                adapter.notifyItemRemoved(position);
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }





    //-------------赠送----------------------
    private void editArticleFakeMoney(int position) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        // Sends one unit for this article (type 0). On success the local count is raised by the
        // same 1 and isCan is set to 1, instead of reloading the page.
        param.put("payNum", 1);
        param.put("payedId", list.get(position).getArticleBo().getId());
        param.put("type", 0);
        post("article/editArticleFakeMoney", param, new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                ToastUtils.show("赠送成功");
                int fakeMoney = list.get(position).getArticleBo().getFakeMoney();
                list.get(position).getArticleBo().setFakeMoney(fakeMoney + 1);
                list.get(position).getArticleBo().setIsCan(1);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }


    //--------------点赞-----------------------
    private void praiseMoment(int like, int position) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        // The like value sent matches the local change on success. For example, praisedNums 5 with
        // like -1 becomes 4 with isLike 0; with like 1 it becomes 6 with isLike 1.
        param.put("like", like);
        param.put("likedId", list.get(position).getArticleBo().getId());
        param.put("type", 0);
        post("article/editArticleLike", param, new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                int praisedNums = list.get(position).getArticleBo().getPraisedNums();
                if (like == -1) {
                    list.get(position).getArticleBo().setPraisedNums(praisedNums - 1);
                    list.get(position).getArticleBo().setIsLike(0);
                } else {
                    list.get(position).getArticleBo().setPraisedNums(praisedNums + 1);
                    list.get(position).getArticleBo().setIsLike(1);
                }
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }

        });
    }


    //----------------转发帖子---------------------------
    private void addArticleForward(int id) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        // Only the article id and fixed content are sent; the list is not changed, so the new
        // forward appears only after a later refresh.
        param.put("articleId", id);
        param.put("content", "转发");
        post("article/addArticleForward", param, new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                ToastUtils.show("转发成功");
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });

    }


    //--------------------删除帖子--------------------------
    private void deleteArticle(int position) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        // Deletes by article id through the batch endpoint, with a single-element array.
        param.put("ids", new Object[]{list.get(position).getArticleBo().getId()});
        post("article/deleteMore", param, new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                ToastUtils.show("成功删除");
                list.remove(position);
                adapter.notifyItemRemoved(position);
                sharePopup.dismiss();
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        // The first load runs with currentPage 1 and both busy flags false, so its rows are simply
        // appended to the empty list.
        findAttentionList();
    }




    //--------------取消关注------------------------------
    private void removeAttention(int id, int position) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        post("user/removeAttention", param, new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                ToastUtils.show("成功取消关注");
                // Only this row's follow flag is updated, and no notify is sent. The popup reads
                // the new value on its next open, while other rows by the same user keep their old
                // state.
                if (list.get(position).getIsForword() == 1) {
                    list.get(position).getForwordBo().setAttention(false);
                } else {
                    list.get(position).getArticleBo().setIsAttention(0);
                }
                attentionPopup.dismiss();
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });

    }

    //---------------------------关注------------------------------
    private void addAttention(int id, int position) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        post("user/addAttention", param, new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                ToastUtils.show("关注成功");
                // Mirrors removeAttention, setting the forwarder's flag on a forwarded row, or the
                // author's flag otherwise.
                if (list.get(position).getIsForword() == 1) {
                    list.get(position).getForwordBo().setAttention(true);
                } else {
                    list.get(position).getArticleBo().setIsAttention(1);
                }
                attentionPopup.dismiss();
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });

    }

    //------------------------获取关注帖子列表-----------------------
    private void findAttentionList() {
        Map<String, Object> param = new HashMap<>();
        // Pages are 1-based, with 10 posts each.
        param.put("pageNum", currentPage);
        param.put("pageSize", 10);
        post("article/findAttentionList", param, new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                FollowPageWrapper followPageWrapper = JsonUtils.jsonToBean(json, FollowPageWrapper.class);
                // A response that does not parse leaves the list, the flags and the indicators as
                // they were.
                if (followPageWrapper != null) {
                    totalPage = followPageWrapper.getTotalPage();
                    if (isRefreshing) {
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;
                        // The clear happens here, before addAll, so a refresh replaces the rows
                        // rather than appending to them.
                        list.clear();
                    }
                    if (isLoadingMore) {
                        // An empty page closes load-more in the no-more-data state, even if the
                        // page number is still within totalPage.
                        if (followPageWrapper.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    }
                    list.addAll(followPageWrapper.getList());
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (isRefreshing) {
                    isRefreshing = false;
                    smartRefreshLayout.finishRefresh();
                }
                // A failed load-more steps currentPage back, so the next pull asks for the same
                // page again. For example, a failed page 3 returns to 2, and the next load-more
                // requests 3.
                if (isLoadingMore) {
                    isLoadingMore = false;
                    smartRefreshLayout.finishLoadMore();
                    currentPage--;
                }
            }
        });

    }

    @Override
    public void attention(int position, boolean isAttention){
        // isAttention true means the user is currently followed, so it unfollows; false follows.
        // The target is the forwarder on a forwarded row and the article author otherwise.
        if (list.get(position).getIsForword() == 1) {
            if (isAttention) {
                removeAttention(list.get(position).getForwordBo().getForwardUserId(), position);
            } else {
                addAttention(list.get(position).getForwordBo().getForwardUserId(), position);
            }
        } else {
            if (isAttention) {
                removeAttention(list.get(position).getArticleBo().getUserId(), position);
            } else {
                addAttention(list.get(position).getArticleBo().getUserId(), position);
            }
        }
    }
}
