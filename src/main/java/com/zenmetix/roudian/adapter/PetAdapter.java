/*
 * Binds one pet per row into item_pet: name, owner, type, gender icon, neutered text,
 * introduction, bordered avatar and an age derived from the birthday. It also registers the edit
 * icon so its taps reach the adapter's child click callback.
 */
package com.zenmetix.roudian.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.PetBean;
import com.zenmetix.roudian.util.DateUtils;
import com.zenmetix.roudian.util.DisplayUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PetAdapter extends BaseQuickAdapter<PetBean, BaseViewHolder> {
    public PetAdapter(@Nullable List<PetBean> data) {
        super(R.layout.item_pet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PetBean item) {
        CircleImageView ciAvatar = helper.getView(R.id.ci_avatar);
        helper.setText(R.id.tv_pet_name, item.getPetName());

        helper.setText(R.id.tv_owner, item.getUserName() + "的宠物");
        helper.setText(R.id.tv_type, item.getTypeName());
        // Gender 0 selects the male icon; any other value selects the female one.
        if (item.getGender() == 0)
            helper.setImageDrawable(R.id.iv_gender, mContext.getResources().getDrawable(R.drawable.icon_my_pet_male));
        else
            helper.setImageDrawable(R.id.iv_gender, mContext.getResources().getDrawable(R.drawable.icon_my_pet_female));
        // Only 0 gives the first text; every other value gives the second.
        if (item.getIsNeuter() == 0)
            helper.setText(R.id.tv_neuter, "已绝育");
        else helper.setText(R.id.tv_neuter, "未绝育");
        helper.setText(R.id.tv_introduction, item.getIntroduce());

        // The 4 dp border is converted to pixels for the current display, and the colour string is
        // parsed as ARGB hex.
        ciAvatar.setBorderWidth(DisplayUtils.dp2px(mContext, 4f));
        ciAvatar.setBorderColor(Color.parseColor("#FFF2F1F6"));
        Glide.with(mContext).load(item.getPicPath()).into(ciAvatar);

        helper.setText(R.id.tv_age, DateUtils.getAge(item.getBirthday()));
        // Taps on the edit icon are delivered through the adapter's child click listener with the
        // row position, separately from item clicks.
        helper.addOnClickListener(R.id.iv_editor);
    }
}
