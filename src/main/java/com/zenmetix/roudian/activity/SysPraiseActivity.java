/*
 * Lists like messages from the "msg/findArticleLikeList" endpoint, 10 per page, with
 * pull-to-refresh and load-more. The paging state in the fields is shared by the refresh listener
 * and the request callback, which use it to replace, extend or roll back the list. A tap routes on
 * two fields of the row. type tells whether the like was on content (below 3) or on a comment.
 * articleType picks the kind of content and so the screen to open.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.SysPraiseAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.SysPraiseBean;
import com.zenmetix.roudian.event.PushEvent;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.SysPraisePageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SysPraiseActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * One-based page requested next. Refresh resets it to 1, load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int currentPage = 1;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Zero until a response is parsed, so a load-more before then stops at once, because page 2 is
     * above 0.
     */
    private int totalPage = 0;
    /**
     * Handed to the adapter. The fetch callback clears and appends to this exact instance before
     * notifying the adapter.
     */
    private List<SysPraiseBean> list = new ArrayList<>();
    private SysPraiseAdapter adapter;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_sys_praise;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SysPraiseAdapter(list);
        recycler.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_message_view, (ViewGroup) recycler.getParent());

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The increment happens before the bound check. With totalPage 5 and currentPage
                // 5, page 6 exceeds 5 and only the footer changes.
                currentPage = currentPage + 1;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    isLoadingMore = true;
                    findArticleLikeList();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is not cleared here, so rows stay on screen until the response replaces
                // them.
                currentPage = 1;
                isRefreshing = true;
                findArticleLikeList();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A type below 3 means the row refers to the content itself, and the screen is
                // picked by articleType. 0 opens ArticleDetailActivity, 1 opens
                // DiscussDetail2Activity, 2 opens MomentDetail2Activity, each with "id" and
                // "userId". Any other articleType opens nothing.
                if (list.get(position).getType() < 3) {//文章
                    if (list.get(position).getArticleType() == 0) {//文章
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", list.get(position).getArticleId());
                        bundle.putInt("userId", list.get(position).getArticleUserId());
                        openActivity(ArticleDetailActivity.class, bundle);
                    }
                    if (list.get(position).getArticleType() == 1) {//讨论
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", list.get(position).getArticleId());
                        bundle.putInt("userId", list.get(position).getArticleUserId());
                        openActivity(DiscussDetail2Activity.class, bundle);
                    }
                    if (list.get(position).getArticleType() == 2) {//动态
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", list.get(position).getArticleId());
                        bundle.putInt("userId", list.get(position).getArticleUserId());
                        openActivity(MomentDetail2Activity.class, bundle);
                    }

                } else {//评论
                    // Articles and moments share LevelTwoCommentActivity, told apart by the
                    // "articleType" extra. For a row with type 3 and articleType 2, it opens with
                    // articleType 2, the row's articleId, commentId equal to the row id, and
                    // userId.
                    if (list.get(position).getArticleType() == 0) {//文章
                        Bundle bundle = new Bundle();
                        bundle.putInt("articleId", list.get(position).getArticleId());
                        bundle.putInt("commentId", list.get(position).getId());
                        bundle.putInt("articleType", 0);
                        bundle.putInt("userId", list.get(position).getArticleUserId());
                        openActivity(LevelTwoCommentActivity.class, bundle);
                    }
                    // Discussion comments go to SubDiscussDetailActivity, which gets no
                    // "articleType" extra.
                    if (list.get(position).getArticleType() == 1) {//讨论
                        Bundle bundle = new Bundle();
                        bundle.putInt("articleId", list.get(position).getArticleId());
                        bundle.putInt("commentId", list.get(position).getId());
                        bundle.putInt("userId", list.get(position).getArticleUserId());
                        openActivity(SubDiscussDetailActivity.class, bundle);
                    }
                    if (list.get(position).getArticleType() == 2) {//动态
                        Bundle bundle = new Bundle();
                        bundle.putInt("articleId", list.get(position).getArticleId());
                        bundle.putInt("commentId", list.get(position).getId());
                        bundle.putInt("articleType", 2);
                        bundle.putInt("userId", list.get(position).getArticleUserId());
                        openActivity(LevelTwoCommentActivity.class, bundle);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The first request has neither flag set, so its rows are appended to the empty list
        // without finishing any indicator.
        findArticleLikeList();
    }

    //获取点赞消息列表
    private void findArticleLikeList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("size", 10);

        post("msg/findArticleLikeList", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                // Posted on every successful response, even one that parses to null.
                EventBus.getDefault().post(new PushEvent());
                SysPraisePageWrapper wrapper = JsonUtils.jsonToBean(data, SysPraisePageWrapper.class);
                if (wrapper != null) {
                    totalPage = wrapper.getTotalPage();
                    // Clearing right before the addAll below makes a refreshed page 1 replace the
                    // earlier rows.
                    if (isRefreshing) {
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;
                        list.clear();
                    }
                    if (isLoadingMore) {
                        // An empty page during load-more marks the footer as having no more data.
                        if (wrapper.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    }
                    // Appended for every parsed response, whichever gesture started it.
                    list.addAll(wrapper.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failure keeps existing rows and only stops the indicator that was running.
                if (isRefreshing) {
                    smartRefreshLayout.finishRefresh();
                    isRefreshing = false;
                }
                if (isLoadingMore) {
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore = false;
                    // Undoes the increment from onLoadMore. After a failed page-2 request,
                    // currentPage is 1 again, and the next load-more retries page 2.
                    currentPage--;
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
