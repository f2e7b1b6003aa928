/*
 * Lists the pet kinds of one pet category in an indexed list and returns the tapped kind to the
 * host activity as a result. initArgs picks the category, initWidget builds the list, and initData
 * loads every kind of that category. Search events received on the main thread reload the list
 * filtered by name, but only when the event's page matches this fragment's category.
 */
package com.zenmetix.roudian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.PetTypeAdapter;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.base.BaseFragment;
import com.zenmetix.roudian.bean.PetTypeBean;
import com.zenmetix.roudian.event.PetTypeEvent;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.PetTypeWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 宠物种类
 */
public class PetTypeFragment extends BaseFragment implements IndexableAdapter.OnItemContentClickListener<PetTypeBean> {
    @BindView(R.id.indexable_layout)
    IndexableLayout indexableLayout;

    /**
     * Created in initData, which must run before the request callback uses it.
     */
    private List<PetTypeBean> list;
    private PetTypeAdapter adapter;
    //宠物类别
    private int petType = 0;


    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        // The bundle is used without a null check; a missing key gives category 0.
        petType = bundle.getInt("pet_type", 0);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        indexableLayout.setLayoutManager(new LinearLayoutManager(mContext));
        indexableLayout.setOverlayStyle_Center();
        indexableLayout.getRecyclerView().addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.HORIZONTAL));
        adapter = new PetTypeAdapter(mContext);
        adapter.setOnItemContentClickListener(this);
        indexableLayout.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<>();
        // A null name leaves out the name filter, so every kind of the category is requested.
        getPetTypeList(null);
    }

    //获取宠物种类列表，可按名称筛选
    private void getPetTypeList(String typeName) {
        Map<String, Object> params = new HashMap<>();
        params.put("petType", petType);
        // Null or empty input is skipped, so an empty search restores the full list.
        if (!TextUtils.isEmpty(typeName)) {
            params.put("typeName", typeName);
        }
        post("pet/petType", params, new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                PetTypeWrapper wrapper = JsonUtils.jsonToBean(s, PetTypeWrapper.class);
                if (wrapper != null) {
                    // The rows are replaced rather than appended, so each search shows only its
                    // own results.
                    if (!list.isEmpty()) {
                        list.clear();
                    }
                    list.addAll(wrapper.getList());
                    adapter.setDatas(list);
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }

        });
    }

    //选中数据返回
    @Override
    public void onItemClick(View v, int originalPosition, int currentPosition, PetTypeBean entity) {
        Intent intent = new Intent();
        // The caller receives the chosen kind under the extras pTypeId and typeName.
        intent.putExtra("pTypeId", entity.getId());
        intent.putExtra("typeName", entity.getTypeName());
        // requireNonNull throws if the fragment is no longer attached to an activity.
        Objects.requireNonNull(getActivity()).setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    //搜索发来事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(PetTypeEvent event) {
        if (event != null) {
            // The event's page is compared with this fragment's category, so only the matching
            // fragment reloads.
            if (petType == event.getCurrentPage()) {
                getPetTypeList(event.getInput());
            }
        }
    }

    @Override
    protected boolean useEventBus() {
        // Returning true opts this fragment into the event bus, which search needs in order to
        // receive PetTypeEvent.
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pet_type;
    }


}
