/*
 * Shows the user's drafts in a paged, pull-to-refresh list and lets them open a draft, delete one,
 * or check several and delete them together. Pages of 10 come from "article/getDraft" into the
 * shared list that the adapter displays. The refresh and load-more handlers set currentPage and a
 * mode flag before calling getDraft, and its callback reads those flags to decide whether to clear
 * the list and which finish call the refresh layout gets. A manage toggle shows the bulk operation
 * bar, and the select-all box and the adapter's cancel callback keep each draft's checked flag in
 * step with the box.
 */
package com.zenmetix.roudian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.DraftAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.DraftBean;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.DraftPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DraftActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * True while browsing; false in manage mode, where the operation bar with select-all and
     * delete is visible.
     */
    private boolean isNormal = true;
    private DraftAdapter adapter;
    /**
     * One-based page number sent to the server; load-more raises it before requesting and a failed
     * load-more lowers it back.
     */
    private int currentPage = 1;
    /**
     * Set by onRefresh and cleared by the response or failure callback, so getDraft's result
     * replaces the list instead of appending.
     */
    private boolean isRefreshing = false;
    /**
     * Set only when a load-more request is actually sent, so the callback knows to finish the
     * load-more animation.
     */
    private boolean isLoadingMore = false;
    /**
     * Zero until the first response arrives, so a load-more before then turns page 2 into 2 > 0
     * and ends with no more data.
     */
    private int totalPage = 0;
    /**
     * Shared backing list handed to the adapter; the screen updates by changing this list and then
     * calling notifyDataSetChanged.
     */
    private List<DraftBean> list = new ArrayList<>();
    private boolean suppressSelectAll = false;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_draft;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DraftAdapter(list, new DraftAdapter.OnCancelListener() {
            @Override
            public void cancel() {
                // Raising suppressSelectAll stops the select-all listener from running when an item
                // is unchecked, so only the box is cleared and the other drafts keep their checked
                // state.
                suppressSelectAll = true;
                cbAll.setChecked(false);
                suppressSelectAll = false;
            }
        });
        recycler.setAdapter(adapter);
        // The empty layout is attached to the recycler's parent and shown whenever the list has no
        // drafts.
        adapter.setEmptyView(R.layout.empty_draft_view,(ViewGroup) recycler.getParent());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_del) {
                    // A single delete passes a one-element list and the draft's id as the only
                    // vararg, so the server receives an ids array of length one.
                    delDraft(Collections.singletonList(list.get(position)), list.get(position).getId());

                }
                // Tapping the content opens the article editor for type 0 or the discussion editor
                // for type 1, passing the draft id as the "id" extra.
                if (view.getId() == R.id.ll_content) {
                    Intent intent = new Intent();
                    if (list.get(position).getType() == 0) {
                        intent.setClass(mContext, WriteArticleActivity.class);
                    }
                    if (list.get(position).getType() == 1) {
                        intent.setClass(mContext, ReleaseDiscussActivity.class);
                    }

                    intent.putExtra("id", list.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, and the flag makes the response replace the
                // current rows.
                currentPage = 1;
                isRefreshing = true;
                getDraft();


            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Example: with totalPage 3 and currentPage 3, the increment gives 4 > 3, so the
                // layout is told there is no more data and no request is made.
                currentPage++;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                isLoadingMore = true;
                getDraft();
            }
        });
        // Select-all applies the box's new state to every draft's checked flag, then redraws all
        // rows.
        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change made by the user propagates to every draft; changes made while
                // suppressSelectAll is set touch the box alone.
                if (!suppressSelectAll) {
                    for (DraftBean d : list) {
                        d.setChecked(isChecked);
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getDraft();

    }

    /**
     * Requests the page in currentPage with a page size of 10; the callers set currentPage and the
     * mode flag before calling.
     */
    private void getDraft() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("size", 10);
        post("article/getDraft", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {

                DraftPageWrapper wrapper = JsonUtils.jsonToBean(result, DraftPageWrapper.class);
                if (wrapper != null) {
                    // totalPage is refreshed on every successful response so the load-more bound
                    // follows the server.
                    totalPage = wrapper.getTotalPage();
                    if (isRefreshing) {
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;
                        // The list is cleared only after the new page arrives, so the old rows
                        // stay visible while a refresh is loading.
                        list.clear();
                    }
                    if (isLoadingMore) {
                        // An empty page ends load-more with no more data, even when totalPage
                        // suggested more pages.
                        if (wrapper.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }

                        isLoadingMore = false;
                    }
                    // Rows are appended in every mode; after the clear above, a refresh leaves
                    // exactly the first page.
                    list.addAll(wrapper.getList());
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failed request still stops the spinner, and a failed load-more lowers
                // currentPage so the next load-more requests the same page again.
                if (isRefreshing) {
                    smartRefreshLayout.finishRefresh();
                    isRefreshing = false;
                }
                if (isLoadingMore) {
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore = false;
                    currentPage--;
                }
            }
        });
    }

    /**
     * The ids are sent as one array under "ids". A single delete passes one id and a bulk delete
     * passes every checked id. The drafts are removed locally once the server has deleted them.
     */
    private void delDraft(List<DraftBean> drafts, Object... ids) {

        showLoading();
        Map<String, Object> map = new HashMap<>();
        // The varargs array is stored whole as the value of "ids"; a bulk delete passes
        // ids.toArray().
        map.put("ids", ids);
        post("article/deleteMore", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("删除成功");
                // The beans passed in are removed from the shared list, and the rows are redrawn
                // only after the server has confirmed the delete.
                list.removeAll(drafts);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_manage, R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_manage:
                // Each tap flips between browsing and manage mode, updating the label, the
                // operation bar and the adapter's display mode together.
                isNormal = !isNormal;
                if (isNormal) {
                    tvManage.setText("管理");
                    rlOperation.setVisibility(View.GONE);
                } else {
                    tvManage.setText("取消");
                    rlOperation.setVisibility(View.VISIBLE);
                }
                adapter.switchStatus(isNormal);
                break;
            case R.id.tv_del:
                //删除文章的集合。
                List<Integer> ids = new ArrayList<>();
                //要删除的草稿
                List<DraftBean> drafts = new ArrayList<>();
                // Checked drafts are gathered in list order, so the ids and drafts lists stay
                // parallel.
                for (DraftBean d : list) {
                    if (d.isChecked()) {
                        ids.add(d.getId());
                        drafts.add(d);

                    }
                }

                // With nothing checked, a toast asks the user to check drafts and no request is
                // sent.
                if (ids.size() > 0) {
                    delDraft(drafts, ids.toArray());
                } else {
                    ToastUtils.show("请勾选需要删除的草稿");
                }

                break;
        }
    }
}
