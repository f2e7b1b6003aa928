/*
 * Shows each ExpertTag's label name in an item_expert_tag row of a BaseQuickAdapter list.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.ExpertTag;

import java.util.List;

/**
 * 专家列表标签tag显示
 */
public class ExpertTagAdapter extends BaseQuickAdapter<ExpertTag, BaseViewHolder> {
    public ExpertTagAdapter(@Nullable List<ExpertTag> data) {
        super(R.layout.item_expert_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertTag item) {
        helper.setText(R.id.tv_label_name, item.getLableName());
        // Registers tv_add for the adapter's child-click callback, so the owning screen decides
        // what tapping add does for this tag.
        helper.addOnClickListener(R.id.tv_add);
    }
}
