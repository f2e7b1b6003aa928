/*
 * Shows a paged list of users that are either followed (type 0) or followers (type 1), either of
 * the signed-in user or of another user. Which one it shows depends on whether the userId argument
 * equals the stored current user id. initArgs reads the arguments, initWidget wires the list,
 * pull-to-refresh, load-more and the follow buttons, and initData sends the first request. All
 * four list requests share currentPage and report to processData or processFailed, which use the
 * isRefreshing and isLoadingMore flags to decide whether to clear rows and which indicator to
 * finish. Follow buttons post an add or remove and update only the tapped row.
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
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.adapter.FriendAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.FriendBean;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.wrapper.FriendPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 好友
 */
public class MyFriendFragment extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * The adapter's rows: they are cleared, appended and edited here, and each change is followed
     * by an adapter notify call.
     */
    private List<FriendBean> list = new ArrayList<>();
    private FriendAdapter adapter;
    /**
     * These two flags tell processData which indicator to finish. Each is set just before its
     * request and cleared when a response is parsed or the request fails.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * 1-based page number sent with every list request; load-more raises it before asking, and a
     * failed load-more lowers it again.
     */
    private int currentPage = 1;
    /**
     * Any value other than 0 is treated as the followers list by getData.
     */
    private int type = 0;
    /**
     * Stays 0 until the first parsed response, so a load-more before then moves currentPage to 2,
     * finds 2 > 0 and sends no request.
     */
    private int totalPage;
    /**
     * Owner of the shown list; it stays 0 when no arguments were given.
     */
    private int userId;
    //当前用户id
    private int currentUserId;

    @Override
    protected void initArgs(Bundle args) {
        super.initArgs(args);
        // Without arguments, type and userId keep 0, so the followed list is chosen.
        if (args != null) {
            type = args.getInt("type");//0关注，1粉丝
            userId = args.getInt("userId");
        }
    }


    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // The stored id defaults to 0, so with no stored user and no arguments userId equals
        // currentUserId and the own-list endpoints are used.
        currentUserId = (int) SPUtils.get("userId", 0);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new FriendAdapter(list);
        // The empty view is placed in the recycler's parent so it can appear when there are no
        // rows.
        adapter.setEmptyView(R.layout.empty_draft_view, (ViewGroup) recycler.getParent());
        recycler.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the check; with totalPage 3 and currentPage 3 it
                // becomes 4, no request is sent and the footer shows no more data.
                currentPage++;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Marks the request as a load-more so processData appends rows and finishes
                    // the footer instead of the header.
                    isLoadingMore = true;
                    getData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Rows are not cleared here; processData clears them only when the page-1 response
                // arrives, so old rows stay visible until then.
                currentPage = 1;
                isRefreshing = true;
                getData();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_attention) {
                    // Repeated quick taps are dropped so one tap sends only one follow or unfollow
                    // request.
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }
                    FriendBean friendBean = list.get(position);
                    // A value of 1 or 2 counts as already followed and triggers unfollow; any
                    // other value, for example 0, triggers follow.
                    if (friendBean.getIsBothAttention() == 2 || friendBean.getIsBothAttention() == 1) {
                        removeAttention(friendBean.getUserId(), position);
                    } else {
                        addAttention(friendBean.getUserId(), position);
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Opens the profile of the user in the tapped row.
                bundle.putInt("userId", list.get(position).getUserId());
                openActivity(PersonalHomePageActivity.class, bundle);
            }
        });
    }


    //添加关注
    private void addAttention(int id, int pos) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        post("user/addAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                ToastUtils.show("关注成功");
                // The row is marked 1, so the next tap on it takes the unfollow branch; pos is the
                // position captured at tap time.
                list.get(pos).setIsBothAttention(1);
                adapter.notifyItemChanged(pos);
            }

            @Override
            public void onFailed(int code, String msg) {

            }

        });
    }

    //取消关注
    private void removeAttention(int id, int pos) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        post("user/removeAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                ToastUtils.show("取消关注成功");
                // The row is marked 0, so the next tap on it takes the follow branch.
                list.get(pos).setIsBothAttention(0);
                adapter.notifyItemChanged(pos);
            }

            @Override
            public void onFailed(int code, String msg) {

            }

        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load runs with page 1 and both flags false, so processData only appends to the
        // empty list.
        getData();
    }

    /**
     * Chooses one of four endpoints from type and from whether the shown user is the signed-in
     * user; every branch reports to processData or processFailed.
     */
    private void getData() {
        if (type == 0) {
            if (userId == currentUserId) {
                //0关注，1粉丝
                getAttentionList();
            } else {
                getHisAttentionList();
            }
        } else {
            if (userId == currentUserId) {
                getFansList();
            } else {
                getHisFansList();
            }
        }
    }

    //获取关注列表
    private void getAttentionList() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        // Each page holds 10 rows; the same size is used by all four list requests.
        params.put("size", 10);
        post("user/attentionList", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                processData(s);
            }

            @Override
            public void onFailed(int code, String msg) {
                processFailed();
            }

        });
    }


    //获取ta的关注列表
    private void getHisAttentionList() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("size", 10);
        // Lists of another user also send that user's id.
        params.put("userId", userId);
        post("user/hisAttention", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                processData(s);
            }

            @Override
            public void onFailed(int code, String msg) {
                processFailed();
            }

        });
    }

    //获取粉丝列表
    private void getFansList() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("size", 10);
        post("user/fansList", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                processData(s);
            }

            @Override
            public void onFailed(int code, String msg) {
                processFailed();
            }

        });
    }


    //获取他的粉丝列表
    private void getHisFansList() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("userId", userId);
        params.put("size", 10);
        post("user/hisFans", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                processData(s);
            }

            @Override
            public void onFailed(int code, String msg) {
                processFailed();
            }

        });
    }

    private void processData(String backInfo) {
        FriendPageWrapper wrapper = JsonUtils.jsonToBean(backInfo,FriendPageWrapper.class);
        // Only a parsed wrapper changes totalPage, the flags, the indicators or the rows.
        if (wrapper != null) {
            // Refreshed on every response, so onLoadMore compares against the latest page count.
            totalPage = wrapper.getTotalPage();
            // 刷新
            if (isRefreshing) {
                smartRefreshLayout.finishRefresh();
                isRefreshing = false;
                // Clearing before the addAll below makes a refresh replace the rows instead of
                // appending to them.
                list.clear();
            }
            //是否加载更多
            if (isLoadingMore) {
                // An empty page ends paging in the footer even when totalPage has not been
                // reached.
                if (wrapper.getList().size() == 0) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
                isLoadingMore = false;
            }
            // The initial load and refreshes append to an empty list; load-more appends after the
            // existing rows.
            list.addAll(wrapper.getList());
            adapter.notifyDataSetChanged();
        }
    }

    private void processFailed() {
        if (isRefreshing) {
            smartRefreshLayout.finishRefresh();
            isRefreshing = false;
        }
        if (isLoadingMore) {
            smartRefreshLayout.finishLoadMore();
            isLoadingMore = false;
            // Undoes the increment from onLoadMore, so after a failure on page 2 the next
            // load-more asks for page 2 again.
            currentPage--;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_friend;
    }


}
