/*
 * Shows each chosen label as a tag row with a cross icon; a tap on the cross goes to the adapter's
 * item-child click listener, so the code that owns the list does the removal.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.LabelBean;

import java.util.List;

public class PublishTagAdapter extends BaseQuickAdapter<LabelBean, BaseViewHolder> {


    public PublishTagAdapter(@Nullable List<LabelBean> data) {
        // Every row uses the item_publish_tag layout, and the list passed in becomes the adapter's
        // data.
        super(R.layout.item_publish_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean item) {
        helper.setText(R.id.tv_tag_name, item.getLableName());

        // 添加一下点击事件
        helper.addOnClickListener(R.id.iv_cross);
    }
}
