/*
 * Shows a list of image sources given as strings, one row each, with Glide loading every string
 * into a masked image view in the item_image layout.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageAdapter(@Nullable List<String> data) {
        super(R.layout.item_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        PorterShapeImageView psi_pic = helper.getView(R.id.psi_pic);
        Glide.with(mContext).load(item).into(psi_pic);
    }
}
