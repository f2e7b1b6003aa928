/*
 * Lists the signed-in user's shipping addresses and, in choose mode, returns one to the caller.
 * list is shared with AddressAdapter and refilled in place by getAddressList. That runs at start
 * and again after any EditAddressActivity session ends with RESULT_OK. Child clicks always open
 * the editor with that row's address, while row clicks act only when the caller passed choose
 * true.
 */
package com.zenmetix.roudian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.AddressAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.ReceiveAddressBean;
import com.zenmetix.roudian.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收货地址: my addresses, default first. iv_edit edits one, the bottom button adds one; both reload
 * the list when EditAddressActivity saves or deletes (RESULT_OK). Opened with "choose" true, a row
 * tap returns that address as the Serializable extra "address".
 */
public class ReceiveAddressActivity extends BaseActivity {

    /**
     * One request code for both adding and editing, so either return triggers the same reload.
     */
    private static final int EDIT_ADDRESS = 1;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * AddressAdapter holds this same list, so it is only cleared and refilled, never replaced.
     */
    private List<ReceiveAddressBean> list = new ArrayList<>();
    private AddressAdapter adapter;
    /**
     * False unless the caller sets it; OrderConfirmationActivity passes true.
     */
    private boolean choose;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_receive_address;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // Missing extras leave choose false, which is list-only mode.
        if (bundle != null) {
            choose = bundle.getBoolean("choose");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new AddressAdapter(list);
        recycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The bean is serialized into the Intent, so changes in the editor don't touch
                // this row until the reload.
                bundle.putSerializable("address", list.get(position));
                openActivityForResult(EditAddressActivity.class, bundle, EDIT_ADDRESS);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Outside choose mode a row tap does nothing.
                if (choose) {
                    Intent intent = new Intent();
                    // OrderConfirmationActivity reads this back with
                    // getSerializableExtra("address").
                    intent.putExtra("address", list.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getAddressList();
    }

    private void getAddressList() {
        get("address/list", new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                List<ReceiveAddressBean> items;
                try {
                    items = JsonUtils.jsonToList(new JSONObject(data).optString("list"), ReceiveAddressBean.class);
                } catch (JSONException e) {
                    // A body that isn't a JSON object leaves the shown list as it was.
                    return;
                }
                // Cleared first, so a null result empties the screen instead of keeping stale
                // rows.
                list.clear();
                if (items != null) {
                    list.addAll(items);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit returns RESULT_CANCELED and skips the reload.
        if (requestCode == EDIT_ADDRESS && resultCode == RESULT_OK) {
            getAddressList();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_add_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_address:
                // Opened without extras, unlike the child-click path, which passes the address.
                openActivityForResult(EditAddressActivity.class, EDIT_ADDRESS);
                break;
            default:
        }
    }
}
