/*
 * Shows the notification categories returned by msg/getMsgList, and the tapped row's position
 * picks which screen opens. The list loads in initData, on pull-to-refresh, and when a
 * RefreshMessageEvent asks for it. Each successful response replaces every row. A NoticeBean
 * posted on the event bus replaces the row at the index equal to its type. A banner lets the user
 * open the system notification settings or hide the banner.
 */
package com.zenmetix.roudian.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.SysCanActivity;
import com.zenmetix.roudian.activity.SysCommentActivity;
import com.zenmetix.roudian.activity.SysFollowActivity;
import com.zenmetix.roudian.activity.SysForwardActivity;
import com.zenmetix.roudian.activity.SysNoticeActivity;
import com.zenmetix.roudian.activity.SysPraiseActivity;
import com.zenmetix.roudian.adapter.NoticeAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.ImmersionFragment;
import com.zenmetix.roudian.bean.NoticeBean;
import com.zenmetix.roudian.event.RefreshMessageEvent;
import com.zenmetix.roudian.util.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends ImmersionFragment {

    public static final String TAG = "MessageFragment";
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    private List<NoticeBean> list = new ArrayList<>();
    private NoticeAdapter adapter;
    /**
     * Set only by pull-to-refresh, so the response callback knows the header must be finished.
     */
    private boolean isRefreshing;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new NoticeAdapter(list);
        recycler.setAdapter(adapter);
        // Only pull-to-refresh is offered, because the whole list arrives in one response.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefreshing = true;
                getMsgList();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row whose type is not 0 and whose state is 0 is set to state 1 and redrawn
                // locally before opening its screen, with no request sent here.
                if (list.get(position).getType() != 0) {
                    if (list.get(position).getState() == 0) {
                        list.get(position).setState(1);
                        adapter.notifyItemChanged(position);
                    }
                }
                // The screen is chosen by row position, not by the item's type. Positions 0 to 5
                // open the six screens, and any other position opens nothing.
                switch (position) {
                    case 0:
                        openActivity(SysNoticeActivity.class);
                        break;
                    case 1:
                        openActivity(SysCommentActivity.class);
                        break;
                    case 2:
                        openActivity(SysFollowActivity.class);
                        break;
                    case 3:
                        openActivity(SysPraiseActivity.class);
                        break;
                    case 4:
                        openActivity(SysCanActivity.class);
                        break;
                    case 5:
                        openActivity(SysForwardActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });


    }

    @Override
    protected void initData() {
        super.initData();
        getMsgList();
    }


    private void getMsgList() {
        get("msg/getMsgList", new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                // This local list hides the field, so the field is reached through
                // MessageFragment.this.
                List<NoticeBean> list = JsonUtils.jsonToList(response, NoticeBean.class);
                // A null parse result leaves the rows unchanged and does not finish the header.
                if (list != null) {
                    if (isRefreshing) {
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;
                    }
                    // The adapter holds this same instance, so it is cleared and refilled rather
                    // than reassigned.
                    MessageFragment.this.list.clear();
                    MessageFragment.this.list.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // On failure only the header is closed, and the current rows stay.
                if (isRefreshing) {
                    smartRefreshLayout.finishRefresh();
                    isRefreshing = false;
                }
            }
        });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }


    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @OnClick({R.id.iv_cancel, R.id.tv_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_open:
                Intent intent = new Intent();
                // On API 26 and above this opens the app's notification settings by package extra.
                // Below that it opens the app details page through a package URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
                } else {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                }
                startActivity(intent);
                break;

            case R.id.iv_cancel:
                ((View) ivCancel.getParent()).setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(NoticeBean event) {
        if (event != null) {
            int type = event.getType();
            list.set(type, event);
            adapter.notifyItemChanged(type);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshMessageEvent event) {
        if (event == null) {
            return;
        }
        // Reloads only when the event says so, and the response then replaces the whole list.
        if (event.isNeedRefresh()) {
            getMsgList();
        }
    }

}
