/*
 * Binds each pet to a row with a round avatar, loaded by Glide from the pet's picture path, and
 * the pet's name.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.PetBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ArticlePetAdapter extends BaseQuickAdapter<PetBean, BaseViewHolder> {
    public ArticlePetAdapter(@Nullable List<PetBean> data) {
        super(R.layout.item_article_pet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PetBean item) {
        CircleImageView circleImageView= helper.getView(R.id.ci_pet_avatar);
        // Glide loads the image into the row's own view, so a recycled row is given the current
        // pet's picture.
        Glide.with(mContext).load(item.getPicPath()).into(circleImageView);
        helper.setText(R.id.tv_pet_name,item.getPetName());
    }
}
