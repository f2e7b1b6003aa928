/*
 * Shows a user's collection folders in a list and opens a folder's detail screen when a row is
 * tapped. The user id comes from the "userId" argument. firstInitData sends one POST to
 * collection/getFolderByUserId. The parsed result replaces the contents of list, which is the same
 * list object the adapter was built on, so notifyDataSetChanged is enough to redraw it.
 */
package com.zenmetix.roudian.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.CollectorActivity;
import com.zenmetix.roudian.adapter.CollectorAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.CollectorBean;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.CollectorWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectorFragment extends BaseFragment {

  @BindView(R.id.recycler)
  RecyclerView recycler;
  private List<CollectorBean> list = new ArrayList<>();
  private CollectorAdapter adapter;
  /**
   * Stays 0 when no arguments are given, and then 0 is sent as the id.
   */
  private int userId;

  @Override
  protected void initArgs(Bundle args) {
    super.initArgs(args);
    if (args != null) {
      userId = args.getInt("userId");
    }
  }

  @Override
  protected void initWidget(View root) {
    super.initWidget(root);
    recycler.setLayoutManager(new LinearLayoutManager(mContext));
    // The adapter keeps this list object, so later updates must change it in place rather than
    // assign a new list.
    adapter = new CollectorAdapter(list);
    recycler.setAdapter(adapter);
    adapter.setEmptyView(R.layout.empty_home_draft_view, recycler);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes list directly because no header is added to this adapter.
        bundle.putString("name", list.get(position).getFolderName());
        bundle.putInt("id", list.get(position).getId());
        bundle.putInt("status", list.get(position).getIsHide());
        openActivity(CollectorActivity.class,bundle);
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
    // The folder request is made here rather than in initData, which is left empty.
    getFolderByUserId();
  }

  private void getFolderByUserId() {
    showLoading();
    Map<String, Object> params = new HashMap<>();
    params.put("id", userId);

    post("collection/getFolderByUserId", params, new BaseCallback() {
      @Override
      public void onSuccess(String response) {
        hideLoading();
        CollectorWrapper wrapper = JsonUtils.jsonToBean(response, CollectorWrapper.class);
        // A null wrapper leaves the previous rows untouched. Otherwise clear and addAll swap in
        // the server's folders in the order the server sends them.
        if (wrapper != null) {
          list.clear();
          list.addAll(wrapper.getList());
          adapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onFailed(int code, String msg) {

      }
    });
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_collecotr;
  }

}
