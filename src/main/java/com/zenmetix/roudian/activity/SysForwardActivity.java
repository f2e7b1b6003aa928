/*
 * Shows the forward messages from the "msg/findArticleForwardList" endpoint as a paged list, 10
 * rows per page, with pull-to-refresh and load-more driving the paging. The list handed to the
 * adapter is changed in place by each fetch, which then notifies the adapter. currentPage,
 * isRefreshing and isLoadingMore record which gesture started a request. The success and failure
 * callbacks read them to decide whether to clear the list, which finish call to make on the
 * refresh layout, and whether to step the page back. Tapping a row opens a detail screen chosen by
 * that row's type.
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
import com.zenmetix.roudian.adapter.SysForwardAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.SysForwardBean;
import com.zenmetix.roudian.event.PushEvent;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.SysForwardPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SysForwardActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Passed to the adapter in initWidget. The fetch callback clears and appends to this same
     * instance, then notifies the adapter.
     */
    private List<SysForwardBean> list = new ArrayList<>();
    private SysForwardAdapter adapter;
    /**
     * One-based page sent with each request. Load-more advances it before fetching, and a failed
     * load-more steps it back.
     */
    private int currentPage = 1;
    /**
     * Set by onRefresh so the next successful response replaces the list instead of appending to
     * it.
     */
    private boolean isRefreshing = false;
    /**
     * Set only when a load-more request is actually sent, so the callbacks know to finish the
     * footer.
     */
    private boolean isLoadingMore = false;
    /**
     * Page count from the last parsed response. It stays 0 until then, so a load-more before any
     * response moves currentPage to 2, finds it above 0, and reports no more data without a
     * request.
     */
    private int totalPage = 0;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_sys_forward;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SysForwardAdapter(list);
        recycler.setAdapter(adapter);
        // The RecyclerView's parent is cast to ViewGroup to host the empty-state layout, so the
        // layout must give it such a parent.
        adapter.setEmptyView(R.layout.empty_message_view, (ViewGroup) recycler.getParent());

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advance first, then compare. With totalPage 3 and currentPage 3, the page
                // becomes 4, exceeds 3, and the footer shows no-more-data without any request.
                currentPage = currentPage + 1;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    isLoadingMore = true;
                    findArticleForwardList();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, but the list is only cleared when the response
                // arrives, so the old rows stay visible meanwhile.
                currentPage = 1;
                isRefreshing = true;
                findArticleForwardList();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 0 opens ArticleDetailActivity, 1 opens DiscussDetail2Activity, and any
                // other value falls through to MomentDetail2Activity. Every branch passes the same
                // "id" and "userId" extras.
                int type = list.get(position).getType();
                if (type == 0) {//跳转文章详情
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", list.get(position).getArticleId());
                    bundle.putInt("userId", list.get(position).getArticleUserId());
                    openActivity(ArticleDetailActivity.class, bundle);
                } else if (type == 1) {//跳转口碑详情
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", list.get(position).getArticleId());
                    bundle.putInt("userId", list.get(position).getArticleUserId());
                    openActivity(DiscussDetail2Activity.class, bundle);
                } else {//跳转朋友圈详情
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", list.get(position).getArticleId());
                    bundle.putInt("userId", list.get(position).getArticleUserId());
                    openActivity(MomentDetail2Activity.class, bundle);
                }
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        // The first load runs with currentPage 1 and neither flag set, so its rows are appended to
        // the empty list and no finish call is made.
        findArticleForwardList();
    }

    //获取消息--转发消息列表
    private void findArticleForwardList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("size", 10);

        post("msg/findArticleForwardList", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                // Posted on every successful response, before parsing, so it fires even when the
                // parse yields null.
                EventBus.getDefault().post(new PushEvent());
                SysForwardPageWrapper wrapper = JsonUtils.jsonToBean(data, SysForwardPageWrapper.class);
                // A null parse result leaves the list, flags and indicators as they were.
                if (wrapper != null) {
                    totalPage = wrapper.getTotalPage();
                    // The clear runs before the addAll below, so a refreshed page 1 replaces the
                    // old rows instead of being added after them.
                    if (isRefreshing) {
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;
                        list.clear();
                    }
                    if (isLoadingMore) {
                        // An empty page during load-more switches the footer to its no-more-data
                        // state instead of a plain finish.
                        if (wrapper.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    }
                    // Runs for every parsed response: after the clear on refresh, as an extension
                    // on load-more, and onto the empty list on the first load.
                    list.addAll(wrapper.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure the rows are kept; only the indicator for the gesture in progress is
                // stopped.
                if (isRefreshing) {
                    smartRefreshLayout.finishRefresh();
                    isRefreshing = false;
                }
                if (isLoadingMore) {
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore = false;
                    // Undo the advance made in onLoadMore so the next load-more requests the same
                    // page. For example, a failed request for page 3 restores currentPage to 2.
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
