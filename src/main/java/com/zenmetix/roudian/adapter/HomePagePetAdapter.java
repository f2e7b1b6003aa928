/*
 * Binds each PetBean to one row of a fixed layout: Glide loads the pet's picture into the round
 * avatar, and its name and type name fill the two text views. The data list may be null, as the
 * @Nullable parameter allows.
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

public class HomePagePetAdapter extends BaseQuickAdapter<PetBean, BaseViewHolder> {

    public HomePagePetAdapter(@Nullable List<PetBean> data) {
        super(R.layout.item_home_page_pet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PetBean item) {
        CircleImageView ci_pet_avatar = helper.getView(R.id.ci_pet_avatar);
        Glide.with(mContext).load(item.getPicPath()).into(ci_pet_avatar);
        helper.setText(R.id.tv_pet_name,item.getPetName());
        helper.setText(R.id.tv_type_name,item.getTypeName());

    }
}
