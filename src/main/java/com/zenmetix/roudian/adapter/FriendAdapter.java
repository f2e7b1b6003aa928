/*
 * Binds each row of a friend or follower list to one layout: avatar, name, introduction, a level
 * icon from the rank, a gender icon, and a follow status that is either a "+follow" prompt,
 * "followed" or "mutual follow" with a matching mark. Taps on the follow area are left to the
 * adapter's item-child click listener.
 */
package com.zenmetix.roudian.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.FriendBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FriendAdapter extends BaseQuickAdapter<FriendBean, BaseViewHolder> {

    /**
     * The list may be null, which the base adapter takes as an empty list.
     */
    public FriendAdapter(@Nullable List<FriendBean> data) {
        super(R.layout.item_friend,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, FriendBean item) {
        CircleImageView civAvatar=helper.getView(R.id.ci_avatar);
        Glide.with(mContext).load(item.getPhotoPath()).into(civAvatar);
        helper.setText(R.id.tv_username,item.getUserName());
        helper.setText(R.id.tv_introduction,item.getIntroduce());
        // Same mapping as the follow feed: ranks 1 to 8 get their own icon, and any other value
        // gets the level 9 icon.
        if (item.getRank()==1){
            helper.setImageResource(R.id.iv_level,R.drawable.icon_home_level_1);
        }
        else if (item.getRank()==2){
            helper.setImageResource(R.id.iv_level,R.drawable.icon_home_level_2);
        }
        else if (item.getRank()==3){
            helper.setImageResource(R.id.iv_level,R.drawable.icon_home_level_3);
        }

        else if (item.getRank()==4){
            helper.setImageResource(R.id.iv_level,R.drawable.icon_home_level_4);
        }
        else if (item.getRank()==5){
            helper.setImageResource(R.id.iv_level,R.drawable.icon_home_level_5);
        }else if (item.getRank()==6){
            helper.setImageResource(R.id.iv_level,R.drawable.icon_home_level_6);
        }else if (item.getRank()==7){
            helper.setImageResource(R.id.iv_level,R.drawable.icon_home_level_7);
        }else if (item.getRank()==8){
            helper.setImageResource(R.id.iv_level,R.drawable.icon_home_level_8);
        }else {
            helper.setImageResource(R.id.iv_level,R.drawable.icon_home_level_9);
        }
        // Gender 0 gets the male icon, and every other value gets the female one.
        if (item.getGender()==0){
            helper.setImageResource(R.id.iv_gender,R.drawable.icon_my_pet_male);
        }
        else {
            helper.setImageResource(R.id.iv_gender,R.drawable.icon_my_pet_female);
        }
        // Status 0 hides the mark and shows the "+follow" prompt in the highlight colour. Status 1
        // shows the followed mark and status 2 the mutual mark, both with grey text. Other values
        // change neither view.
        if (item.getIsBothAttention()==0){
            helper.setGone(R.id.iv_mark,false);
            helper.setText(R.id.tv_status,"+关注");
            helper.setTextColor(R.id.tv_status,Color.parseColor("#FFFF566F"));
        }
        else if (item.getIsBothAttention()==1){
            helper.setGone(R.id.iv_mark,true);
            helper.setImageResource(R.id.iv_mark,R.drawable.icon_has_followed);
            helper.setText(R.id.tv_status,"已关注");
            helper.setTextColor(R.id.tv_status,Color.parseColor("#FF787D8A"));
        }else if (item.getIsBothAttention()==2){
            helper.setGone(R.id.iv_mark,true);
            helper.setImageResource(R.id.iv_mark,R.drawable.icon_followed_each_other);
            helper.setText(R.id.tv_status,"互相关注");
            helper.setTextColor(R.id.tv_status,Color.parseColor("#FF787D8A"));
        }
        // The follow area is only registered as a child click, so follow and unfollow handling
        // belongs to the listener set on this adapter.
        helper.addOnClickListener(R.id.ll_attention);
    }
}
