/*
 * Shows paged label search results for one query and opens a label's detail screen on a row tap.
 * The query comes from the bundle, and initData loads page 1. Each pull-up requests the next page
 * and appends it. A SearchEvent replaces the query, clears the rows and restarts at page 1.
 * currentPage, totalPage and isLoadingMore are shared between the load-more listener and the
 * request callbacks.
 */
package com.zenmetix.roudian.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.LabelDetailActivity;
import com.zenmetix.roudian.adapter.SearchLabelAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.TopicBean;
import com.zenmetix.roudian.event.SearchEvent;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.TopicPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchLabelFragment extends BaseFragment {

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    private String searchText;

    /**
     * Rows handed to the adapter; they are changed in place and each change is followed by a
     * notify call.
     */
    private List<TopicBean> list=new ArrayList<>();

    /**
     * True only while a pull-up request is in flight, so the callbacks know to close the footer
     * and, on failure, roll back currentPage.
     */
    private boolean isLoadingMore=false;

    private int currentPage=1;

    /**
     * Stays 0 until the first successful response, so a pull-up before then makes currentPage 2
     * exceed it and ends with no more data.
     */
    private int totalPage;

    private SearchLabelAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_label;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        if(bundle!=null){
            searchText=bundle.getString("searchText");
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration decoration =new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL);
        recycler.addItemDecoration(decoration);
        adapter=new SearchLabelAdapter(list);
        recycler.setAdapter(adapter);
        // The adapter shows this view, attached to the recycler's parent, while there are no rows,
        // e.g. a query with no matches.
        adapter.setEmptyView(R.layout.empty_search_view,(ViewGroup) recycler.getParent());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle =new Bundle();
                bundle.putInt("id",list.get(position).getId());
                openActivity(LabelDetailActivity.class,bundle);
            }
        });
        // Pull-down refresh is off; the layout serves only load-more, and new queries come through
        // SearchEvent.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With totalPage 3 and currentPage 3, a pull-up makes it 4, which exceeds 3, so
                // the footer shows no more data and no request is sent.
                currentPage++;
                if(currentPage>totalPage){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    isLoadingMore=true;
                    searchLabel();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        searchLabel();
    }

    private void searchLabel(){
        Map<String,Object> params =new HashMap<>();
        params.put("orderType",0);
        params.put("page",currentPage);
        params.put("size",10);
        params.put("searchText",searchText);
        post("search/lable", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                TopicPageWrapper wrapper = JsonUtils.jsonToBean(data,TopicPageWrapper.class);
                if(wrapper!=null){
                    totalPage=wrapper.getTotalPage();
                    // Only a load-more request closes the footer; an empty page there also marks
                    // no more data.
                    if(isLoadingMore){
                        if(wrapper.getList().size()==0){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore=false;
                    }
                    // Pages are appended, not replaced, so update() must clear the list before
                    // asking for page 1.
                    list.addAll(wrapper.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if(isLoadingMore){
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore=false;
                    // A failed page 2 puts currentPage back to 1, so the next pull-up increments
                    // it to 2 and retries the same page.
                    currentPage--;
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(SearchEvent event){
        update(event.getSearchStr());
    }

    private void update(String searchText){
        this.searchText=searchText;
        currentPage=1;
        // Clears the no-more-data state left by the previous query so pull-up can load pages of
        // the new one.
        smartRefreshLayout.setNoMoreData(false);
        list.clear();
        adapter.notifyDataSetChanged();
        searchLabel();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
