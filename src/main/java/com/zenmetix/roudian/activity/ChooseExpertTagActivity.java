/*
 * Keeps two lists. tagList holds the server's candidates and is shown in the RecyclerView through
 * ExpertTagAdapter. addedList holds the current selection and is shown as chips. Every change to
 * addedList, whether a launch seed, an add or a cross tap, is followed by showAdded, which
 * rebuilds all the chips from the list. Because of that rebuild, chip position i is always
 * addedList index i.
 */
package com.zenmetix.roudian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.ExpertTagAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.ExpertTag;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.widgets.tagview.TagContainerLayout;
import com.zenmetix.roudian.widgets.tagview.TagView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expertise tag picker (extras: type 2 or 3, tags = JSON List<ExpertTag> already chosen). The
 * tags of that type come from professor/getProfessorTags; "添加" adds one, a chip's cross removes
 * it. Finish returns the chosen list as JSON under "tags" with RESULT_OK.
 */
public class ChooseExpertTagActivity extends BaseActivity {

    @BindView(R.id.tcl_tag)
    TagContainerLayout tclTag;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Defaults to 0 when the extra is missing; it is sent to the server unchanged.
     */
    private int type;
    /**
     * Its order is the chip order, which is why onTagCrossClick can remove by the chip's position.
     */
    private List<ExpertTag> addedList = new ArrayList<>();
    /**
     * The adapter holds this same list object, so it is filled in place and then
     * notifyDataSetChanged redraws the rows.
     */
    private List<ExpertTag> tagList = new ArrayList<>();
    private ExpertTagAdapter adapter;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_choose_expert_tag;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle != null) {
            type = bundle.getInt("type");
            // When no list comes back, nothing is seeded and the screen starts with no chips.
            List<ExpertTag> tags = JsonUtils.jsonToList(bundle.getString("tags"), ExpertTag.class);
            if (tags != null) {
                addedList.addAll(tags);
            }
        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        adapter = new ExpertTagAdapter(tagList);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(adapter);
        // Only the tv_add child is handled. position indexes tagList because the adapter was built
        // on it.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_add) {
                    addTag(tagList.get(position));
                }
            }
        });
        tclTag.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {
                // Removes by index, which matches the chip because of the full rebuild that
                // follows.
                addedList.remove(position);
                showAdded();
            }
        });
        // The first call shows the seeded tags, or hides the container when none came in.
        showAdded();
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        post("professor/getProfessorTags", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The tags sit under "list" in the reply object. Any parse error is caught and
                    // printed, and the candidate list stays empty.
                    List<ExpertTag> tags = JsonUtils.jsonToList(new JSONObject(data).optString("list"), ExpertTag.class);
                    if (tags != null) {
                        // Appended to the list the adapter already holds, rather than replacing
                        // it.
                        tagList.addAll(tags);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * Tags are the same tag when their ids match; ExpertTag has no equals.
     */
    private void addTag(ExpertTag tag) {
        // A linear scan by id. For example, with ids 5 and 8 already chosen, adding 8 only shows a
        // toast, while adding 9 appends it and rebuilds the chips.
        for (ExpertTag added : addedList) {
            if (added.getId() == tag.getId()) {
                ToastUtils.show("已添加该标签");
                return;
            }
        }
        addedList.add(tag);
        showAdded();
    }

    private void showAdded() {
        List<String> names = new ArrayList<>();
        for (ExpertTag tag : addedList) {
            names.add(tag.getLableName());
        }
        tclTag.setTags(names);
        // GONE when empty, so a blank chip area takes no space.
        tclTag.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.iv_back, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_finish:
                // Finishing needs at least one tag; otherwise the screen stays open and no result
                // is set.
                if (addedList.isEmpty()) {
                    ToastUtils.show("请至少选择一个擅长领域");
                    return;
                }
                Intent intent = new Intent();
                // Serialized in the same JSON list form that initArgs reads, so the caller can
                // pass it back to reopen the picker with this selection.
                intent.putExtra("tags", JsonUtils.beanToJson(addedList));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
