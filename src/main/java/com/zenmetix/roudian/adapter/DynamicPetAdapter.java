/*
 * Binds pets for single selection. Each row shows an avatar, name and type. The checked pet gets a
 * coloured avatar border and name, and every other pet gets neutral colours. setChecked marks one
 * position and rebinds the list.
 */
package com.zenmetix.roudian.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.PetBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DynamicPetAdapter extends BaseQuickAdapter<PetBean, BaseViewHolder> {
    public DynamicPetAdapter(@Nullable List<PetBean> data) {
        super(R.layout.item_dynamic_pet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PetBean item) {

        CircleImageView circleImageView= helper.getView(R.id.ci_pet_avatar);
        Glide.with(mContext).load(item.getPicPath()).into(circleImageView);
        helper.setText(R.id.tv_pet_name,item.getPetName());
        helper.setText(R.id.tv_pet_type,item.getTypeName());

        TextView tvPetName = helper.getView(R.id.tv_pet_name);

        // The colours are set in both branches, because a recycled row would otherwise keep the
        // previous pet's highlight.
        if (item.isChecked()){
            circleImageView.setBorderColor(Color.parseColor("#FFFF566F"));
            tvPetName.setTextColor(Color.parseColor("#FFFF566F"));
        }else{
            circleImageView.setBorderColor(Color.parseColor("#FFF9FAFC"));
            tvPetName.setTextColor(Color.parseColor("#FF646464"));
        }

    }

    /**
     * Only the pet at checkPosition is marked checked. A position outside the list, such as -1,
     * clears every pet, and the full rebind then updates each row's colours.
     */
    public void setChecked(int checkPosition){
        for (int i=0;i<getData().size();i++){
            if (i == checkPosition){
                getData().get(i).setChecked(true);
            }else{
                getData().get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }
}
