/*
 * Lists the user's collection folders, opens a folder or the folder-create screen on tap, and
 * reloads the folders when an EventBus event asks for it. initData does the first fetch through
 * getFolders, which replaces the shared list with the reply and redraws the adapter. The
 * subscriber runs on the main thread and reuses the same fetch, so a folder changed elsewhere
 * shows up here. useEventBus returns true to turn this subscription on.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.CollectorAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.CollectorBean;
import com.zenmetix.roudian.event.RefreshCollectionEvent;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.CollectorWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectorActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_create)
    TextView tvCreate;
    private List<CollectorBean> list = new ArrayList<>();
    private CollectorAdapter adapter;
    @Override
    protected int setLayoutResId() {
        return R.layout.activity_my_collector;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CollectorAdapter(list);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // Passes the folder's name, id and hide flag on to CollectorActivity.
               Bundle bundle = new Bundle();
               bundle.putString("name", list.get(position).getFolderName());
               bundle.putInt("id", list.get(position).getId());
               bundle.putInt("status", list.get(position).getIsHide());
               openActivity(CollectorActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getFolders();
    }

    private void getFolders(){
        get("collection/folder", new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                // The list is replaced, not appended, so repeated fetches never duplicate folders;
                // a reply that does not parse keeps the old list.
                CollectorWrapper collectorWrapper = JsonUtils.jsonToBean(data, CollectorWrapper.class);
                if (collectorWrapper != null) {
                    list.clear();
                    list.addAll(collectorWrapper.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int errorCode, String data) {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_create:
                // Opens the folder editor with a create title and type 0.
                Bundle bundle = new Bundle();
                bundle.putString("title", "创建收藏夹");
                bundle.putInt("type", 0);
                openActivity(EditCollectorActivity.class, bundle);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshCollectionEvent refreshCollectionEvent){
        // Null events and events not asking for a refresh are ignored.
        if (refreshCollectionEvent != null && refreshCollectionEvent.isNeedRefresh()){
            getFolders();
        }
    }
}
