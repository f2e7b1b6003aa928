/*
 * Shows the items collected in one folder as a paged, pull-to-refresh list, and lets the user
 * open, uncollect, bulk-delete or move items, or edit or delete the folder itself. The folder's
 * id, status and name come from the launch Bundle. initWidget wires the confirmation dialog, the
 * two popups and every listener, and initData then fetches page 1. The paging fields are set by
 * the refresh-layout callbacks before getCollection runs and are cleared in its reply. Replies
 * that change items edit the shared list and then call notifyDataSetChanged. Successful changes
 * post a RefreshCollectionEvent, and this activity also subscribes to that event so it can pick up
 * a renamed folder.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.zenmetix.roudian.adapter.CollectionAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.CollectionBean;
import com.zenmetix.roudian.dialog.ChooseCollectorPopup;
import com.zenmetix.roudian.dialog.CollectorPopup;
import com.zenmetix.roudian.dialog.TipDialog;
import com.zenmetix.roudian.event.RefreshCollectionEvent;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.CollectionPageWrapper;
import com.zenmetix.roudian.wrapper.CollectorWrapper;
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

public class CollectorActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_move)
    TextView tvMove;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;

    /**
     * Folder id read from the launch Bundle (0 if the Bundle is null). It is sent as "id" by
     * getCollection and removeFolder and handed to the edit screen.
     */
    private int id;
    /**
     * Only passed on to the edit screen; refresh replaces it with the event's status after an
     * edit.
     */
    private int status;
    private String folderName;

    /**
     * 1-based page sent with each fetch. onLoadMore increments it before comparing with totalPage,
     * and a failed load-more decrements it again.
     */
    private int currentPage = 1;
    private int size = 10;
    /**
     * These two flags tell the getCollection reply which indicator to finish and whether to clear
     * the list first. Each is raised just before a request and lowered in that request's reply.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Stays 0 until the first successful reply. A load-more before then goes to page 2, and 2 > 0
     * ends paging with no request.
     */
    private int totalPage = 0;

    // Suppresses the select-all listener while the checkbox is reset programmatically
    private boolean suppressSelectAll = false;

    /**
     * Backing rows, handed to the adapter's constructor. Every add and remove happens here and is
     * followed by notifyDataSetChanged.
     */
    private List<CollectionBean> list = new ArrayList<>();
    private CollectionAdapter adapter;

    private TipDialog delFolderDialog;
    private CollectorPopup collectorPopup;
    private ChooseCollectorPopup chooseCollectorPopup;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_collector;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle != null) {
            id = bundle.getInt("id");
            status = bundle.getInt("status");
            folderName = bundle.getString("name");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        tvTitle.setText(folderName);

        // Only the confirm button deletes the folder: it runs removeFolder and then dismisses the
        // dialog. Cancel only dismisses.
        delFolderDialog = new TipDialog();
        delFolderDialog.setTitle("确认删除此文件夹？");
        delFolderDialog.setContent("一旦删除将无法恢复");
        delFolderDialog.setOnTipListener(new TipDialog.OnTipListener() {
            @Override
            public void onCancel() {
                delFolderDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                removeFolder();
                delFolderDialog.dismiss();
            }
        });

        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new CollectionAdapter(list);
        recycler.setAdapter(adapter);
        // Shown in place of the rows while list is empty, using the recycler's parent as the
        // container.
        adapter.setEmptyView(R.layout.empty_draft_view, (ViewGroup) recycler.getParent());

        // Unchecking cbAll would fire its listener and uncheck every row. Raising suppressSelectAll
        // around the reset makes that listener skip.
        adapter.setOnCancelListener(new CollectionAdapter.OnCancelListener() {
            @Override
            public void cancel() {
                suppressSelectAll = true;
                cbAll.setChecked(false);
                suppressSelectAll = false;
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The two id checks are separate ifs. tv_del uncollects just this row, and
                // ll_content opens its detail screen.
                if (view.getId() == R.id.tv_del) {
                    removeCollector(list.get(position).getId(), position);
                }

                if (view.getId() == R.id.ll_content) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", list.get(position).getArticleId());
                    bundle.putInt("userId", list.get(position).getUserId());
                    // The item type chooses the screen: 0 is ArticleDetailActivity, 1 is
                    // DiscussDetail2Activity and 2 is MomentDetail2Activity. Any other type opens
                    // nothing. Each screen gets the article id and user id.
                    switch (list.get(position).getType()) {
                        case 0:
                            openActivity(ArticleDetailActivity.class, bundle);
                            break;
                        case 1:
                            openActivity(DiscussDetail2Activity.class, bundle);
                            break;
                        case 2:
                            openActivity(MomentDetail2Activity.class, bundle);
                            break;
                    }
                }
            }
        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The increment comes first. For example, with totalPage 3 and currentPage 3,
                // currentPage becomes 4, and since 4 > 3 the layout shows no-more-data and sends
                // no request.
                currentPage++;
                if (currentPage > totalPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    isLoadingMore = true;
                    getCollection();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The old rows stay visible until the reply arrives; getCollection clears them
                // only when isRefreshing is set.
                currentPage = 1;
                isRefreshing = true;
                getCollection();
            }
        });

        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skipped while suppressSelectAll is set, so programmatic resets leave row selections
                // alone.
                if (!suppressSelectAll) {
                    // Applies only to rows loaded so far; pages not yet fetched are not affected.
                    for (CollectionBean bean : list) {
                        bean.setChecked(isChecked);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        collectorPopup = new CollectorPopup(mContext);
        collectorPopup.setOnManagerListener(new CollectorPopup.OnManagerListener() {
            @Override
            public void onManager() {
                ivMore.setVisibility(View.GONE);
                tvCancel.setVisibility(View.VISIBLE);
                rlOperation.setVisibility(View.VISIBLE);
                adapter.switchStatus(false);
            }

            @Override
            public void onEdit() {
                // type 1 and the title mark this as an edit of the current folder. The new name
                // comes back through RefreshCollectionEvent and is applied in refresh.
                Bundle bundle = new Bundle();
                bundle.putString("title", "编辑收藏夹信息");
                bundle.putString("name", folderName);
                bundle.putInt("id", id);
                bundle.putInt("status", status);
                bundle.putInt("type", 1);
                openActivity(EditCollectorActivity.class, bundle);
            }

            @Override
            public void onDel() {
                // The popup is closed before the confirmation dialog opens, so the two are never
                // shown together.
                collectorPopup.dismiss();
                delFolderDialog.show(getSupportFragmentManager(), "删除文件夹");
            }
        });

        chooseCollectorPopup = new ChooseCollectorPopup(mContext);
        chooseCollectorPopup.setOnItemClickListener(new ChooseCollectorPopup.OnItemClickListener() {
            @Override
            public void onItemClick(int folderId) {
                // Moves the rows that are checked at this moment to the picked folder.
                move(folderId);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Both paging flags are false here, so the first reply is appended to the empty list
        // without finishing any indicator.
        getCollection();
    }

    @OnClick({R.id.iv_back, R.id.tv_cancel, R.id.iv_more, R.id.tv_del, R.id.tv_move})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            // Opens the popup whose callbacks are wired in initWidget.
            case R.id.iv_more:
                collectorPopup.showPopupWindow();
                break;

            // Leaves management mode without sending a request.
            case R.id.tv_cancel:
                tvCancel.setVisibility(View.GONE);
                ivMore.setVisibility(View.VISIBLE);
                rlOperation.setVisibility(View.GONE);
                adapter.switchStatus(true);
                break;

            case R.id.tv_del:
                delCollectors();
                break;

            case R.id.tv_move:
                showChooseCollectorPopup();
                break;
        }
    }

    /**
     * Requests page currentPage of folder id with size rows. Both refresh and load-more use this
     * method, and the flags decide how the reply is merged into the list.
     */
    private void getCollection() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("page", currentPage);
        map.put("size", size);
        post("collection/getCollection", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                CollectionPageWrapper wrapper = JsonUtils.jsonToBean(result, CollectionPageWrapper.class);
                if (wrapper != null) {
                    // Updated on every successful reply, so later onLoadMore checks use the latest
                    // page count.
                    totalPage = wrapper.getTotalPage();

                    // Clearing before the addAll below makes a refresh reply replace the rows
                    // instead of appending to them.
                    if (isRefreshing) {
                        smartRefreshLayout.finishRefresh();
                        isRefreshing = false;
                        list.clear();
                    }

                    if (isLoadingMore) {
                        // An empty page during load-more also ends paging, even if totalPage says
                        // more pages remain.
                        if (wrapper.getList().size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        isLoadingMore = false;
                    }

                    // Appends in both modes. On refresh the list was just cleared, so this is page
                    // 1 alone.
                    list.addAll(wrapper.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String error) {
                // The decrement undoes onLoadMore's increment, so the next load-more asks for the
                // same page again. For example, if page 2 fails, currentPage returns to 1 and the
                // next load-more requests page 2.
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
     * Deletes the whole folder by its id. On success it closes this screen and posts a refresh
     * event for other subscribers.
     */
    private void removeFolder() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        post("collection/removeFolder", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("删除收藏夹成功");
                finish();
                EventBus.getDefault().post(new RefreshCollectionEvent(true));
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * Sends the ids of all checked rows to the bulk-removal endpoint and, on success, leaves
     * management mode. If no row is checked, it only shows a toast.
     */
    private void delCollectors() {
        List<Integer> ids = new ArrayList<>();
        List<CollectionBean> tempCollectorList = new ArrayList<>();

        for (CollectionBean bean : list) {
            if (bean.isChecked()) {
                ids.add(bean.getId());
                // The bean objects are kept next to their ids so that the same rows can be removed
                // from list after success.
                tempCollectorList.add(bean);
            }
        }

        if (ids.size() > 0) {
            Map<String, Object> map = new HashMap<>();
            // The ids go as an Object[] under "ids", the same key and form removeCollector uses
            // for a single id.
            map.put("ids", ids.toArray());
            showLoading();
            post("collection/removeMoreCollection", map, new BaseCallback() {
                @Override
                public void onSuccess(String result) {
                    hideLoading();
                    ToastUtils.show("取消收藏成功");
                    // removeAll drops the rows captured before the request; rows checked
                    // afterwards stay.
                    list.removeAll(tempCollectorList);
                    adapter.notifyDataSetChanged();
                    tvCancel.setVisibility(View.GONE);
                    ivMore.setVisibility(View.VISIBLE);
                    rlOperation.setVisibility(View.GONE);
                    adapter.switchStatus(true);
                    EventBus.getDefault().post(new RefreshCollectionEvent(true));
                }

                @Override
                public void onFailed(int code, String error) {

                }
            });
        } else {
            ToastUtils.show("请勾选文章或讨论");
        }
    }

    /**
     * The id parameter hides the folder id field, so the map gets this row's item id. It is
     * wrapped in a one-element array so the bulk-removal endpoint can be reused.
     */
    private void removeCollector(int id, int position) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("ids", new Object[]{id});
        post("collection/removeMoreCollection", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.show("取消收藏成功");
                // Removes by the position captured at click time, not by looking up the id.
                list.remove(position);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new RefreshCollectionEvent(true));
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * Collects the checked rows the same way delCollectors does and asks the server to move them
     * into folderId. On success the popup closes and the moved rows leave this folder's list.
     * Unlike delCollectors, it does not leave management mode.
     */
    private void move(int folderId) {
        List<Integer> ids = new ArrayList<>();
        List<CollectionBean> tempCollectorList = new ArrayList<>();

        for (CollectionBean bean : list) {
            if (bean.isChecked()) {
                ids.add(bean.getId());
                tempCollectorList.add(bean);
            }
        }

        if (ids.size() > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("folderId", folderId);
            map.put("ids", ids.toArray());
            showLoading();
            post("collection/move", map, new BaseCallback() {
                @Override
                public void onSuccess(String result) {
                    hideLoading();
                    ToastUtils.show("批量移动成功");
                    chooseCollectorPopup.dismiss();
                    list.removeAll(tempCollectorList);
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new RefreshCollectionEvent(true));
                }

                @Override
                public void onFailed(int code, String error) {

                }
            });
        } else {
            ToastUtils.show("请勾选文章或讨论");
        }
    }

    /**
     * temp is used only to check that at least one row is checked. move gathers the selection
     * again once a folder is picked.
     */
    private void showChooseCollectorPopup() {
        List<Integer> temp = new ArrayList<>();
        for (CollectionBean bean : list) {
            if (bean.isChecked()) {
                temp.add(bean.getId());
            }
        }

        if (temp.size() > 0) {
            showLoading();
            get("collection/folder", new BaseCallback() {
                @Override
                public void onSuccess(String result) {
                    hideLoading();
                    CollectorWrapper wrapper = JsonUtils.jsonToBean(result, CollectorWrapper.class);
                    if (wrapper != null) {
                        // Fills the picker with the folder list from the reply. A null wrapper
                        // leaves the picker unchanged.
                        chooseCollectorPopup.notifyDataSetChanged(wrapper.getList());
                    }
                }

                @Override
                public void onFailed(int code, String error) {

                }
            });
        } else {
            ToastUtils.show("请勾选文章或讨论");
        }
    }

    /**
     * Runs on the main thread because it updates tvTitle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshCollectionEvent event) {
        // The title changes only when the event carries a name (an edit). The event's name and
        // status then replace the current ones.
        if (event != null && event.isNeedRefresh() && !TextUtils.isEmpty(event.getFolderName())) {
            folderName = event.getFolderName();
            status = event.getStatus();
            tvTitle.setText(event.getFolderName());
        }
    }
}
