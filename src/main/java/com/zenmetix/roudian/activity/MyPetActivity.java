/*
 * Lists the signed-in user's pets from pet/morePet and lets them be added or edited in
 * PetProfileActivity. list is shared by the adapter and getPets, which refills it in place and
 * then notifies the adapter. Add and edit both use request code EDIT_PET, so any RESULT_OK return
 * reloads the whole list from the server.
 */
package com.zenmetix.roudian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.PetAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.PetBean;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.PetPageWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的宠物: my pets from pet/morePet. Add opens PetProfileActivity with no extras (add mode), a row
 * or its edit icon opens it with pet_id (edit mode); the list reloads when it comes back with
 * RESULT_OK.
 */
public class MyPetActivity extends BaseActivity {
    /**
     * Request code shared by the add button and by row edits.
     */
    public static final int EDIT_PET = 1;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * PetAdapter holds this same list, so it must only be changed in place (clear, addAll);
     * assigning a new list would leave the adapter showing the old rows.
     */
    private List<PetBean> list = new ArrayList<>();
    private PetAdapter adapter;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_my_pet;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new PetAdapter(list);
        // Shown while list is empty, attached to the RecyclerView's parent.
        adapter.setEmptyView(R.layout.empty_draft_view, (ViewGroup) recycler.getParent());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                editPet(position);
            }
        });
        // Any child view the adapter registers for clicks leads to the same edit as a tap on the
        // row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                editPet(position);
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        getPets();
    }

    private void editPet(int position) {
        Bundle bundle = new Bundle();
        // The id travels as a String, so id 15 becomes "15".
        bundle.putString("pet_id", String.valueOf(list.get(position).getId()));
        openActivityForResult(PetProfileActivity.class, bundle, EDIT_PET);
    }

    private void getPets() {
        get("pet/morePet", new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                // Because the clear comes first, a null wrapper or null list empties the screen
                // rather than keeping old rows.
                PetPageWrapper wrapper = JsonUtils.jsonToBean(data, PetPageWrapper.class);
                list.clear();
                if (wrapper != null && wrapper.getList() != null) {
                    list.addAll(wrapper.getList());
                }
                adapter.notifyDataSetChanged();
            }

            // On failure the current rows stay as they are.
            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                // Opened with no extras, unlike editPet, which passes pet_id.
                openActivityForResult(PetProfileActivity.class, EDIT_PET);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving PetProfileActivity with back gives RESULT_CANCELED and skips the reload.
        if (requestCode == EDIT_PET && resultCode == RESULT_OK) {
            getPets();
        }
    }
}
