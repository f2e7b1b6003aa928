/*
 * Shows labels as text chips whose background and text color follow each item's checked flag.
 */
package com.zenmetix.roudian.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.LabelBean;

import java.util.List;

public class RightLabelAdapter extends BaseQuickAdapter<LabelBean, BaseViewHolder> {
    public RightLabelAdapter(@Nullable List<LabelBean> data) {
        super(R.layout.item_right_label, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean item) {
        // Both the background and the text color are set in either state, so a reused chip never
        // keeps the look of the other state.
        helper.setBackgroundRes(R.id.tv_label_name, item.isChecked() ? R.drawable.bg_right_label_item_selected : R.drawable.bg_right_label_item_nor);
        helper.setText(R.id.tv_label_name, item.getLableName());
        helper.setTextColor(R.id.tv_label_name, Color.parseColor(item.isChecked() ? "#FFFFFFFF" : "#FF424B52"));
    }
}
