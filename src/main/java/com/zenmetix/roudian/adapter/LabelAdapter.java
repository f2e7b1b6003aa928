/*
 * Lists labels by name, one row per LabelBean. Each row's tv_add is registered as a child click,
 * so the owner's child-click listener decides what adding a label does.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.LabelBean;

import java.util.List;

public class LabelAdapter extends BaseQuickAdapter<LabelBean, BaseViewHolder> {

    public LabelAdapter(@Nullable List<LabelBean> data) {
        super(R.layout.item_label, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean item) {
        helper.setText(R.id.tv_label_name, item.getLableName());
        helper.addOnClickListener(R.id.tv_add);
    }
}
