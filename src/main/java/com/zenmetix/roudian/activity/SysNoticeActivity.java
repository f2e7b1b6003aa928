/*
 * Shows system notices from the "msg/getSysMsgList" endpoint as a paged list, 10 rows per page,
 * refreshed by pull-down and extended by load-more. currentPage, totalPage and the two in-flight
 * flags are shared between the listener in initWidget and the callback in getSysMsgList. The
 * callback uses those flags to choose between replacing the rows, appending them, and finishing
 * the right indicator. A failed load-more steps the page back so it can be retried.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.SysNoticeAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.SysNoticeBean;
import com.zenmetix.roudian.event.PushEvent;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.SysNoticePageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SysNoticeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Passed to the adapter; the fetch callback clears and refills this same instance, then
     * notifies the adapter.
     */
    private List<SysNoticeBean> list = new ArrayList<>();
    private SysNoticeAdapter adapter;
    /**
     * One-based page for the next request. It is reset to 1 on refresh and moved forward or back
     * by load-more.
     */
    private int currentPage = 1;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Page count from the last parsed response, and 0 before any. That makes the first load-more
     * give up at once, since page 2 exceeds 0.
     */
    private int totalPage = 0;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_sys_notice;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SysNoticeAdapter(list);
        recycler.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_message_view, (ViewGroup) recycler.getParent());

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With totalPage 2 and currentPage 2, the page becomes 3, which exceeds 2, so no
                // request is sent.
                currentPage = currentPage + 1;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    isLoadingMore = true;
                    getSysMsgList();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Old rows remain until the response clears them.
                currentPage = 1;
                isRefreshing = true;
                getSysMsgList();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The first fetch has neither flag set, so it only appends and touches no indicator.
        getSysMsgList();
    }

    //获取系统通知
    private void getSysMsgList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("size", 10);

        post("msg/getSysMsgList", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                // Fired on every successful response, ahead of parsing.
                EventBus.getDefault().post(new PushEvent());
                SysNoticePageWrapper wrapper = JsonUtils.jsonToBean(data, SysNoticePageWrapper.class);
                if (wrapper != null) {
                    totalPage = wrapper.getTotalPage();
                    // Clear before the addAll below so refreshed rows replace the old ones.
                    if (isRefreshing) {
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;
                        list.clear();
                    }
                    if (isLoadingMore) {
                        // An empty page during load-more ends the footer in its no-more-data
                        // state.
                        if (wrapper.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    }
                    list.addAll(wrapper.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (isRefreshing) {
                    smartRefreshLayout.finishRefresh();
                    isRefreshing = false;
                }
                if (isLoadingMore) {
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore = false;
                    // Return to the last loaded page. A failed page-4 request leaves currentPage
                    // at 3, so the next load-more retries page 4.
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
