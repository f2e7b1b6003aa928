/*
 * Lists topics found by a search, each with its picture, its name after a "#", its introduction
 * and a participation count.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.TopicBean;

import java.util.List;

public class SearchLabelAdapter extends BaseQuickAdapter<TopicBean, BaseViewHolder> {
    public SearchLabelAdapter(@Nullable List<TopicBean> data) {
        super(R.layout.item_search_label, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBean item) {
        PorterShapeImageView psiv_pic = helper.getView(R.id.psi_pic);
        Glide.with(mContext).load(item.getPicPath()).into(psiv_pic);
        helper.setText(R.id.tv_label_name, "#" + item.getLabelName());
        helper.setText(R.id.tv_introduction, item.getIntroduce());
        // The hot value goes through %d, so it must be an integral number or String.format throws;
        // 42 shows as "参与数：42".
        helper.setText(R.id.tv_hot_value, String.format("参与数：%d", item.getHotValue()));
    }
}
