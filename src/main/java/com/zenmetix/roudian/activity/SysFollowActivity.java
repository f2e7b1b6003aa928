/*
 * Shows the users who newly followed me as a paged list, with a follow button on each row. Paging
 * works as in SysCommentActivity: currentPage plus the isRefreshing and isLoadingMore flags tell
 * the findAttentionList callback whether to replace or append and how to close the refresh layout.
 * A row tap opens that user's home page. The ll_attention button picks add or remove from the
 * row's isBothAttention, and editAttention writes the server's new state back into the same bean
 * and redraws just that row.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.SysFollowAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.SysFollowBean;
import com.zenmetix.roudian.event.PushEvent;
import com.zenmetix.roudian.util.FastClickUtil;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.SysFollowPageWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Lists my new followers ten per page, like SysPraiseActivity. ll_attention follows back or
 * unfollows as MyFriendFragment does; a tap opens the follower's home page.
 */
public class SysFollowActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    private int currentPage = 1;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Stays 0 until the first page answers, so an early load-more ends with no more data.
     */
    private int totalPage = 0;
    private List<SysFollowBean> list = new ArrayList<>();
    private SysFollowAdapter adapter;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_sys_follow;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SysFollowAdapter(list);
        recycler.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_message_view, (ViewGroup) recycler.getParent());

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before checking. With totalPage 2 and currentPage 2, page 3 > 2 ends
                // loading and nothing is fetched.
                currentPage = currentPage + 1;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    isLoadingMore = true;
                    findAttentionList();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                isRefreshing = true;
                findAttentionList();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Opens the page by the row's userId, the same id editAttention sends as "id".
                bundle.putInt("userId", list.get(position).getUserId());
                openActivity(PersonalHomePageActivity.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on any other child view, and fast repeat taps, are ignored.
                if (view.getId() != R.id.ll_attention || FastClickUtil.isFastClick()) {
                    return;
                }
                // 1 (I follow) and 2 (both ways) unfollow; 0 follows back.
                SysFollowBean bean = list.get(position);
                if (bean.getIsBothAttention() == 1 || bean.getIsBothAttention() == 2) {
                    editAttention("user/removeAttention", bean, position);
                } else {
                    editAttention("user/addAttention", bean, position);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        findAttentionList();
    }

    //获取新增关注列表
    private void findAttentionList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("size", 10);

        post("msg/findAttentionList", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                // Posted on every successful fetch, before parsing, even when the wrapper turns
                // out null.
                EventBus.getDefault().post(new PushEvent());
                SysFollowPageWrapper wrapper = JsonUtils.jsonToBean(data, SysFollowPageWrapper.class);
                if (wrapper != null) {
                    totalPage = wrapper.getTotalPage();
                    // A refresh keeps the old rows on screen until here, then clears them just
                    // before the first page is appended.
                    if (isRefreshing) {
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;
                        list.clear();
                    }
                    if (isLoadingMore) {
                        // An empty page while loading more ends with no more data, even if
                        // totalPage allowed another page.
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

            }
        });
    }

    /**
     * Follows or unfollows the row's user, then shows the state the server answers
     * ({isAttention: 0, 1 or 2}).
     */
    private void editAttention(final String path, final SysFollowBean bean, final int position) {
        // Loading is hidden on success below. On failure BaseActivity's reply handler hides it,
        // and the row's state is left unchanged.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("id", bean.getUserId());
        post(path, map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                // The action is read back from the path, so any path not ending in addAttention
                // counts as an unfollow.
                boolean add = path.endsWith("addAttention");
                ToastUtils.show(add ? "关注成功" : "取消关注成功");
                // Default before the reply is read: a follow gives 1 and an unfollow 0. A data
                // object such as {isAttention: 2} overrides it with 2, and a missing key or
                // non-object data keeps the default.
                int state = add ? 1 : 0;
                try {
                    state = new JSONObject(data).optInt("isAttention", state);
                } catch (Exception ignored) {
                    // A reply without the state keeps the plain followed/unfollowed value.
                }
                // The bean is the list's own element, so setting it and notifying this one
                // position redraws the button without reloading the page.
                bean.setIsBothAttention(state);
                adapter.notifyItemChanged(position);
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
