/*
 * Shows a paged list of Can records fetched from the server and, when a row is tapped, opens the
 * matching article, discussion, moment or comment screen. initData loads page 1, pull-to-refresh
 * resets to page 1 and load-more advances the page; all three go through findFakeMoneyList. Its
 * callback reads the isRefreshing and isLoadingMore flags to decide whether to replace or append
 * rows and which indicator to stop. currentPage and totalPage are shared between the refresh
 * listener and the callback, and each successful parsed response updates totalPage.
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
import com.zenmetix.roudian.adapter.SysCanAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.SysCanBean;
import com.zenmetix.roudian.event.PushEvent;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.SysCanPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统-Can 详情
 */
public class SysCanActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Rows shown by the adapter. The code changes this list and then calls notifyDataSetChanged
     * rather than giving the adapter new data.
     */
    private List<SysCanBean> list = new ArrayList<>();
    private SysCanAdapter adapter;

    /**
     * 1-based number of the page last requested. Load-more raises it before the request, and a
     * failed load-more lowers it again.
     */
    private int currentPage = 1;
    /**
     * These flags are set before a request so the shared callback knows which indicator to finish.
     * The initial load sets neither, so its rows are simply appended.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Stays 0 until the first successful response. A load-more before that stops at once, because
     * page 2 already exceeds it.
     */
    private int totalPage = 0;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_sys_can;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);

        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SysCanAdapter(list);
        recycler.setAdapter(adapter);

        // Placeholder layout placed in the recycler's parent and shown while the list has no rows.
        adapter.setEmptyView(R.layout.empty_message_view, (ViewGroup) recycler.getParent());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Types below 3 open the content itself, passing its id and author. Higher types
                // open the comment thread and add the row's own id as commentId. An articleType
                // other than 0, 1 or 2 opens nothing.
                if(list.get(position).getType() < 3) {
                    // 文章
                    if (list.get(position).getArticleType() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", list.get(position).getArticleId());
                        bundle.putInt("userId", list.get(position).getArticleUserId());
                        openActivity(ArticleDetailActivity.class, bundle);
                    }
                    // 讨论
                    if (list.get(position).getArticleType() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", list.get(position).getArticleId());
                        bundle.putInt("userId", list.get(position).getArticleUserId());
                        openActivity(DiscussDetail2Activity.class, bundle);
                    }
                    // 动态
                    if (list.get(position).getArticleType() == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", list.get(position).getArticleId());
                        bundle.putInt("userId", list.get(position).getArticleUserId());
                        openActivity(MomentDetail2Activity.class, bundle);
                    }
                }else{
                    // 文章-评论
                    if (list.get(position).getArticleType() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("articleId", list.get(position).getArticleId());
                        bundle.putInt("commentId", list.get(position).getId());
                        bundle.putInt("articleType", 0);
                        bundle.putInt("userId", list.get(position).getArticleUserId());
                        openActivity(LevelTwoCommentActivity.class, bundle);
                    }
                    // 讨论-评论
                    if (list.get(position).getArticleType() == 1) {
                        // Discussion comments go to their own screen, so no articleType is put in
                        // the bundle.
                        Bundle bundle = new Bundle();
                        bundle.putInt("articleId", list.get(position).getArticleId());
                        bundle.putInt("commentId", list.get(position).getId());
                        bundle.putInt("userId", list.get(position).getArticleUserId());
                        openActivity(SubDiscussDetailActivity.class, bundle);
                    }
                    // 动态-评论
                    if (list.get(position).getArticleType() == 2) {
                        // Example: a row with type 4 and articleType 2 takes the else branch and
                        // opens LevelTwoCommentActivity with articleId, commentId set to the row
                        // id, articleType 2 and userId.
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

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the check. With totalPage 3 and currentPage 3, it
                // becomes 4 and exceeds 3, so the footer is closed with no more data and no
                // request is sent.
                currentPage++;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                // The flag is set only when a request will actually be made, so the callback
                // finishes the footer for this call alone.
                isLoadingMore = true;
                findFakeMoneyList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to page 1. The old rows stay visible until the new page arrives, because
                // the list is cleared only in the success callback.
                currentPage = 1;
                isRefreshing = true;
                findFakeMoneyList();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load uses currentPage 1 with both flags false.
        findFakeMoneyList();
    }

    /**
     * 获取Can详情列表
     */
    private void findFakeMoneyList() {
        // Asks for a fixed 10 rows of currentPage.
        Map<String, Object> param = new HashMap<>();
        param.put("page", currentPage);
        param.put("size", 10);

        post("msg/findArticleFakeMoneyList", param, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                // A PushEvent is posted on every successful reply, before parsing, so it is sent
                // even when the data can't be parsed.
                EventBus.getDefault().post(new PushEvent());
                SysCanPageWrapper pageBean = JsonUtils.jsonToBean(data, SysCanPageWrapper.class);
                // If parsing yields null, nothing else happens here, and the list and totalPage
                // keep their previous values.
                if (pageBean != null) {
                    totalPage = pageBean.getTotalPage();
                    if (isRefreshing) {
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;
                        // Clearing here rather than in onRefresh means a refresh replaces the rows
                        // only once its page has arrived.
                        list.clear();
                    }
                    if (isLoadingMore) {
                        // An empty page marks the footer as having no more data, even if totalPage
                        // suggests more pages.
                        if (pageBean.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    }
                    // Rows are appended in every case: onto the cleared list after a refresh, and
                    // onto the existing rows after a load-more.
                    list.addAll(pageBean.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int statusCode, String msg) {
                if (isRefreshing) {
                    smartRefreshLayout.finishRefresh();
                    isRefreshing = false;
                }
                if (isLoadingMore) {
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore = false;
                    // Undoes the increment from onLoadMore, so the next load-more asks for the
                    // same page again. For example, a failed page 2 sets currentPage back to 1,
                    // and the retry requests page 2.
                    currentPage--;
                }
            }
        });
    }

    /**
     * Bound only to the back icon, so it takes no view argument and simply closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

}
