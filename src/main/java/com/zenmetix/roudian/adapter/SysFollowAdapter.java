/*
 * Binds one row of the list of users who followed the current user: avatar, name, follow time,
 * level badge, gender icon and the follow-back button. The button's text, colour and mark icon
 * come from the follow state. Taps on ll_attention are reported through the adapter's child-click
 * listener, so the follow action itself runs outside this adapter.
 */
package com.zenmetix.roudian.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.SysFollowBean;
import com.zenmetix.roudian.util.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SysFollowAdapter extends BaseQuickAdapter<SysFollowBean, BaseViewHolder> {
    public SysFollowAdapter(@Nullable List<SysFollowBean> data) {
        super(R.layout.item_sys_follow, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SysFollowBean item) {
        CircleImageView avatar = helper.getView(R.id.ci_avatar);
        Glide.with(mContext).load(item.getPhotoPath()).into(avatar);

        helper.setText(R.id.tv_username, item.getUserName());
        // The date from getYMDTime is appended after the fixed label and two spaces.
        helper.setText(R.id.tv_time, "关注了你  "+DateUtils.getYMDTime(item.getCreateTime()));

        // Ranks 1 to 8 pick the icon of the same number. Any other rank, including 0, negative
        // values and anything above 8, falls into the final else; e.g. rank 12 shows
        // icon_home_level_9.
        if (item.getRank() == 1) {
            helper.setImageResource(R.id.iv_level, R.drawable.icon_home_level_1);
        } else if (item.getRank() == 2) {
            helper.setImageResource(R.id.iv_level, R.drawable.icon_home_level_2);
        } else if (item.getRank() == 3) {
            helper.setImageResource(R.id.iv_level, R.drawable.icon_home_level_3);
        } else if (item.getRank() == 4) {
            helper.setImageResource(R.id.iv_level, R.drawable.icon_home_level_4);
        } else if (item.getRank() == 5) {
            helper.setImageResource(R.id.iv_level, R.drawable.icon_home_level_5);
        } else if (item.getRank() == 6) {
            helper.setImageResource(R.id.iv_level, R.drawable.icon_home_level_6);
        } else if (item.getRank() == 7) {
            helper.setImageResource(R.id.iv_level, R.drawable.icon_home_level_7);
        } else if (item.getRank() == 8) {
            helper.setImageResource(R.id.iv_level, R.drawable.icon_home_level_8);
        } else {
            helper.setImageResource(R.id.iv_level, R.drawable.icon_home_level_9);
        }

        //0男，其他为女
        if (item.getGender() == 0) {
            // Only gender 0 gets the male icon; every other value shows the female icon.
            helper.setImageResource(R.id.iv_gender, R.drawable.icon_my_pet_male);
        } else {
            helper.setImageResource(R.id.iv_gender, R.drawable.icon_my_pet_female);
        }


        //0:未关注 1:已关注 2:互相关注
        if(item.getIsBothAttention() == 0){
            // State 0 hides the mark icon and shows the follow-back label in pink.
            helper.setGone(R.id.iv_mark, false);
            helper.setText(R.id.tv_status,"+关注");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#FFFF566F"));
        }else  if(item.getIsBothAttention() == 1){
            // States 1 and 2 both show the mark and grey text; they differ only in the icon and
            // the label.
            helper.setGone(R.id.iv_mark, true);
            helper.setImageResource(R.id.iv_mark, R.drawable.icon_has_followed);
            helper.setText(R.id.tv_status,"已关注");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#FF787D8A"));
        }else  if(item.getIsBothAttention() == 2){
            helper.setGone(R.id.iv_mark, true);
            helper.setImageResource(R.id.iv_mark, R.drawable.icon_followed_each_other);
            helper.setText(R.id.tv_status,"互相关注");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#FF787D8A"));
        }

        // Registers ll_attention for child clicks; the owning screen must set
        // setOnItemChildClickListener for the button to do anything.
        helper.addOnClickListener(R.id.ll_attention);
    }
}
