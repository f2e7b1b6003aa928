/*
 * Shows each image URL string in a masked shape image view from the item_pic layout, with Glide
 * loading it into the row's view on every bind.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;

import java.util.List;

public class PicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PicAdapter(@Nullable List<String> data) {
        super(R.layout.item_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        PorterShapeImageView pic = helper.getView(R.id.psi_pic);
        Glide.with(mContext).load(item).into(pic);
    }
}
