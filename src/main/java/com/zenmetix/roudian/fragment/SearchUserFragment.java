/*
 * Shows paged user search results, opens a user's personal home page on a row tap, and lets the
 * follow control on each row toggle following through the server. Paging works as in the label
 * search: the bundle gives the first query, initData loads page 1, pull-ups append later pages,
 * and a SearchEvent resets rows and page. A follow toggle sends the user id, then on success
 * rewrites that row's isAttention and redraws only that row.
 */
package com.zenmetix.roudian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.adapter.SearchUserAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.SearchUserBean;
import com.zenmetix.roudian.event.SearchEvent;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.SearchUserPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchUserFragment extends BaseFragment {

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    private SearchUserAdapter adapter;

    /**
     * Rows handed to the adapter; they are changed in place and each change is followed by a
     * notify call.
     */
    private List<SearchUserBean> list=new ArrayList<>();

    private int currentPage=1;

    /**
     * 0 until the first response arrives, so an early pull-up finds currentPage 2 greater than it
     * and stops with no more data.
     */
    private int totalPage;

    /**
     * Set only by the load-more listener; tells the callbacks whether to close the footer and
     * whether to undo the page increment on failure.
     */
    private boolean isLoadingMore=false;

    private String searchText;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_user;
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
        DividerItemDecoration decoration =new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL);
        recycler.addItemDecoration(decoration);
        adapter =new SearchUserAdapter(list);
        recycler.setAdapter(adapter);

        adapter.setEmptyView(R.layout.empty_search_view,(ViewGroup)recycler.getParent());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle =new Bundle();
                // The tapped row's id goes under the key userId, and the activity is started on
                // mContext directly.
                bundle.putInt("userId",list.get(position).getId());
                Intent intent=new Intent(mContext, PersonalHomePageActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks from other views in the row are ignored; only ll_attention toggles
                // following.
                if(view.getId()==R.id.ll_attention){
                    SearchUserBean userBean=list.get(position);
                    // isAttention values 1 and 2 both lead to removeAttention, and any other value
                    // leads to addAttention; the success paths write 1 and 0, so a row alternates
                    // on each successful tap.
                    if(userBean.getIsAttention()==2||userBean.getIsAttention()==1){
                        removeAttention(userBean.getId(),position);
                    }else{
                        addAttention(userBean.getId(),position);
                    }

                }
            }
        });
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage++;
                // For example, a response with totalPage 1 makes the first pull-up move
                // currentPage to 2 and finish with no more data, with no request sent.
                if(currentPage>totalPage){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    isLoadingMore=true;
                    searchUser();
                }
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        searchUser();
    }

    private void searchUser(){
        Map<String,Object> params =new HashMap<>();
        params.put("orderType",0);
        params.put("page",currentPage);
        params.put("size",10);
        params.put("searchText",searchText);
        post("/search/user", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                SearchUserPageWrapper wrapper = JsonUtils.jsonToBean(data,SearchUserPageWrapper.class);
                if(wrapper!=null){
                    totalPage=wrapper.getTotalPage();
                    // An empty page during load-more ends paging even when totalPage says more
                    // remain.
                    if(isLoadingMore){
                        if(wrapper.getList().size()==0){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore=false;
                    }
                    // Appends to the current rows; update() clears them first when the query
                    // changes.
                    list.addAll(wrapper.getList());
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                if(isLoadingMore){
                    smartRefreshLayout.finishLoadMore();
                    isLoadingMore=false;
                    // Undoing the increment makes the next pull-up ask for the same page again,
                    // e.g. a failed page 3 returns currentPage to 2 and the retry asks for 3.
                    currentPage--;
                }
            }
        });
    }

    /**
     * The position is captured when the user taps, and the callback updates that same row.
     * hideLoading runs in onSuccess; on failure BaseActivity.reply hides the loading popup.
     */
    private void addAttention(int userId, final int position){
        showLoading();
        Map<String,Object> params =new HashMap<>();
        params.put("id",userId);
        post("user/addAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("关注成功");
                // The row is updated locally instead of reloaded; with the value 1, the next tap
                // on this row calls removeAttention.
                list.get(position).setIsAttention(1);
                adapter.notifyItemChanged(position);
            }

            // Leaves the row unchanged, so its follow state still reflects the last success.
            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void removeAttention(int userId,final int position){
        showLoading();
        Map<String,Object> params =new HashMap<>();
        params.put("id",userId);
        post("user/removeAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("取消关注成功");
                // With 0 stored, the next tap on this row calls addAttention.
                list.get(position).setIsAttention(0);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String msg) {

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
        smartRefreshLayout.setNoMoreData(false);
        list.clear();
        // Notifying right after clear empties the visible list, so the empty view shows until the
        // new page 1 response arrives.
        adapter.notifyDataSetChanged();
        searchUser();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
