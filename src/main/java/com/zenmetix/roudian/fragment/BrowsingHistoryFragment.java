/*
 * Shows a paged list of browse records in a pull-to-refresh list and lets the user open one,
 * delete one, or select and delete several. The list field is the single shared data set:
 * getBrowseRecord fills it page by page, the adapter renders it, and the select-all box and the
 * delete calls change it, each change followed by an adapter notification. Paging state
 * (currentPage, totalPage, isRefreshing, isLoadingMore) is set by the refresh-layout callbacks
 * before a request and read back in the response callbacks to decide whether to clear the list and
 * which spinner to stop. The operation bar is switched from outside through BrowseRecordEvent, and
 * a successful bulk delete posts BrowseRecordStatus.
 */
package com.zenmetix.roudian.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.ArticleDetailActivity;
import com.zenmetix.roudian.activity.DiscussDetail2Activity;
import com.zenmetix.roudian.activity.MomentDetail2Activity;
import com.zenmetix.roudian.adapter.BrowseRecordAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.BrowseRecord;
import com.zenmetix.roudian.event.BrowseRecordEvent;
import com.zenmetix.roudian.event.BrowseRecordStatus;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.BrowseRecordPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowsingHistoryFragment extends BaseFragment {
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    @BindView(R.id.tv_del)
    TextView tvDel;

    /**
     * Values for the type filter sent to the server; the same 0 and 1 are matched against each
     * record's own type when opening details.
     */
    public static final int ARTICLE = 0;
    public static final int DISCUSS = 1;
    public static final int ALL = 2;

    private int type = ALL;
    private BrowseRecordAdapter adapter;

    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Pages are 1-based; totalPage comes from the last successful response and is 0 until then.
     */
    private int currentPage = 1;
    private int totalPage = 0;
    /**
     * Identifies this fragment among its siblings so a BrowseRecordEvent can be addressed to it.
     */
    private int currentIndex = 0;

    /**
     * Data set passed to the adapter's constructor; every change below is followed by a notify
     * call on the adapter.
     */
    private List<BrowseRecord> list = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_browsing_history;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        // With a bundle present, a missing key reads as 0, so type becomes ARTICLE and
        // currentIndex 0 instead of the field defaults; with no bundle, type stays ALL.
        if (bundle != null) {
            type = bundle.getInt("type");
            currentIndex = bundle.getInt("currentIndex");
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        //初始化recyclerView
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BrowseRecordAdapter(list);
        recycler.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_draft_view, recycler);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the check; e.g. with totalPage 3 and
                // currentPage 3 it becomes 4 and no request is made.
                currentPage++;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Set before the request so onSuccess knows to stop the load-more spinner and
                    // onFailed knows to step the page back.
                    isLoadingMore = true;
                    getBrowseRecord();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1; the list is cleared only when the response arrives,
                // so old rows stay visible until then.
                currentPage = 1;
                isRefreshing = true;
                getBrowseRecord();
            }
        });
        adapter.setOnCancelListener(new BrowseRecordAdapter.OnCancelListener() {
            @Override
            public void cancel() {
                // ignoreCheckAll is raised so that unchecking the box here does not run the
                // select-all listener, which would uncheck every item.
                ignoreCheckAll = true;
                cbAll.setChecked(false);
                ignoreCheckAll = false;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's delete view removes that single record; bulk deletion goes through
                // delBrowseRecords instead.
                if (view.getId() == R.id.tv_del) {
                    // The row is found again by its id once the request returns.
                    removeBrowseRecord(list.get(position).getId());
                }
                if (view.getId() == R.id.ll_content) {
                    Bundle bundle = new Bundle();
                    // Every detail screen receives the record's article id under "id" and its user
                    // id under "userId".
                    bundle.putInt("id", list.get(position).getArticleId());
                    bundle.putInt("userId", list.get(position).getUserId());
                    // record type: 0 article, 1 discuss, 2 moment
                    switch (list.get(position).getType()) {
                        case ARTICLE:
                            openActivity(ArticleDetailActivity.class, bundle);
                            break;
                        case DISCUSS:
                            openActivity(DiscussDetail2Activity.class, bundle);
                            break;
                        case 2:
                            openActivity(MomentDetail2Activity.class, bundle);
                            break;
                    }
                }
            }
        });
        // Writes the box state onto each record's checked flag, which delBrowseRecords later reads
        // to pick the ids.
        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skipped while ignoreCheckAll is set, so only a change made by the user applies
                // to all items.
                if (!ignoreCheckAll) {
                    for (BrowseRecord item : list) {
                        item.setChecked(isChecked);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void firstInitData() {
        super.firstInitData();
        // The initial load; after it, only the refresh-layout callbacks request pages.
        getBrowseRecord();
    }

    @OnClick(R.id.tv_del)
    public void onViewClicked() {
        delBrowseRecords();
    }

    private boolean ignoreCheckAll = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void operate(BrowseRecordEvent event) {
        // Only events addressed to this fragment's currentIndex toggle its bar; status 0 shows the
        // bar and passes false to switchStatus, any other status hides it and passes true.
        if (event.getCurrentIndex() == currentIndex) {
            if (event.getStatus() == 0) {
                rlOperation.setVisibility(View.VISIBLE);
                adapter.switchStatus(false);
            } else {
                rlOperation.setVisibility(View.GONE);
                adapter.switchStatus(true);
            }
        }
        // Index 3 hides the bar in every subscribed instance, whatever its currentIndex.
        if (event.getCurrentIndex() == 3) {
            rlOperation.setVisibility(View.GONE);
            adapter.switchStatus(true);
        }
    }

    /**
     * 获取浏览记录列表
     */
    private void getBrowseRecord() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        // Ten records per page; load-more stops once currentPage passes the returned totalPage.
        map.put("size", 10);
        map.put("type", type);
        post("browse/record", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                BrowseRecordPageWrapper wrapper = JsonUtils.jsonToBean(result, BrowseRecordPageWrapper.class);
                if (wrapper != null) {
                    totalPage = wrapper.getTotalPage();
                    // A refresh clears the old rows just before the new page is added, so the swap
                    // shows in one notify.
                    if (isRefreshing) {
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;
                        list.clear();
                    }
                    if (isLoadingMore) {
                        // An empty page while loading more also ends paging, even if totalPage
                        // suggested more.
                        if (wrapper.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    }
                    // For every non-null wrapper: after a refresh this refills the cleared list,
                    // otherwise it appends the next page.
                    list.addAll(wrapper.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (isRefreshing) {
                    smartRefreshLayout.finishRefresh();
                    isRefreshing = false;
                }
                if (isLoadingMore) {
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore = false;
                    // Steps back so the next load-more asks for the same page again; e.g. a failed
                    // page 4 leaves currentPage at 3.
                    currentPage--;
                }
            }
        });
    }

    /**
     * 删除浏览记录
     */
    private void removeBrowseRecord(final int id) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        // The endpoint takes an array of ids, so a single delete sends a one-element array.
        map.put("ids", new Object[]{id});
        post("browse/removeMore", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // Searches by id rather than reusing the clicked position, because the list may
                // have changed while the request was out.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId() == id) {
                        list.remove(i);
                        adapter.notifyItemRemoved(i);
                        break;
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 批量删除浏览记录
     */
    private void delBrowseRecords() {
        // The checked records are copied into a snapshot so the success handler removes exactly
        // those items, even if list changes in the meantime.
        final List<BrowseRecord> tempBrowseRecordList = new ArrayList<>();
        final List<Integer> idList = new ArrayList<>();
        for (BrowseRecord item : list) {
            if (item.isChecked()) {
                idList.add(item.getId());
                tempBrowseRecordList.add(item);
            }
        }
        // With nothing checked no request is made: the user gets a toast and the loading indicator
        // is never shown.
        if (idList.size() <= 0) {
            ToastUtils.show("请勾选浏览记录");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("ids", idList.toArray());
        showLoading();
        post("browse/removeMore", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // Removes the snapshot's items, then hides the bar and passes true to
                // switchStatus.
                list.removeAll(tempBrowseRecordList);
                adapter.notifyDataSetChanged();
                rlOperation.setVisibility(View.GONE);
                adapter.switchStatus(true);
                // Posted only after a successful delete, so subscribers react only to deletions
                // the server has accepted.
                EventBus.getDefault().post(new BrowseRecordStatus(true));
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }
}
