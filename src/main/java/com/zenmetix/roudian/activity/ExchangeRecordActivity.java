/*
 * Keeps four pieces of paging state shared by the refresh listener and the reply callback:
 * currentPage, totalPage, isRefreshing and isLoadingMore. The listener sets a flag and calls
 * getRecords. The one callback then reads the flags to decide whether to clear the list and which
 * finish call to make on the refresh layout.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.ExchangeRecordAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.ExchangeRecordBean;
import com.zenmetix.roudian.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换记录: my exchanges, latest first, ten a page, with pull to refresh and load-more.
 */
public class ExchangeRecordActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    private List<ExchangeRecordBean> list = new ArrayList<>();
    private ExchangeRecordAdapter adapter;
    /**
     * One-based page number sent as "page"; refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first reply. A load-more before then raises the page to 2, which is more
     * than 0, so it is reported as no more data.
     */
    private int totalPage = 0;
    /**
     * Set by a pull to refresh so the next reply replaces the list instead of appending to it.
     */
    private boolean isRefreshing = false;
    /**
     * Set by a load-more so the next reply closes the load-more footer.
     */
    private boolean isLoadingMore = false;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_exchange_record;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ExchangeRecordAdapter(list);
        recycler.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page rises before the check. For example, with totalPage 3, pulling up on
                // page 3 makes it 4, which is more than 3, so no request is sent.
                currentPage++;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    isLoadingMore = true;
                    getRecords();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Old rows stay visible until the reply arrives, because the list is cleared in
                // the callback and not here.
                currentPage = 1;
                isRefreshing = true;
                getRecords();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load sets neither flag, so its reply just fills the empty list with page 1.
        getRecords();
    }

    /**
     * data {totalPage, list:[ExchangeRecordBean]}.
     */
    private void getRecords() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("size", 10);
        post("shop/exchangeRecord", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                JSONObject page;
                try {
                    page = new JSONObject(data);
                } catch (JSONException e) {
                    // A reply that is not a JSON object is dropped, and the list stays as it was.
                    return;
                }
                List<ExchangeRecordBean> items = JsonUtils.jsonToList(page.optString("list"), ExchangeRecordBean.class);
                if (items == null) {
                    // A missing or unreadable "list" counts as an empty page.
                    items = new ArrayList<>();
                }
                // Taken from every reply, so the next load-more check uses the latest count.
                totalPage = page.optInt("totalPage");
                if (isRefreshing) {
                    smartRefreshLayout.finishRefresh();
                    isRefreshing = false;
                    // Cleared just before addAll so a refreshed page 1 replaces the old rows
                    // instead of being added after them.
                    list.clear();
                }
                if (isLoadingMore) {
                    // An empty page during load-more also ends paging, even if totalPage suggested
                    // more pages.
                    if (items.size() == 0) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                    isLoadingMore = false;
                }
                list.addAll(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
