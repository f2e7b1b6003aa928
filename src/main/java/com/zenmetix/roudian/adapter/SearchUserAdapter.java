/*
 * Binds each search result (SearchUserBean) to an item_search_user row. Glide loads the avatar,
 * and the follow block appears only for users other than the one whose id is stored under "userId"
 * in SPUtils. Name, introduction and fan count are filled as text, and the rank and gender fields
 * each pick an icon. The follow status selects a mark icon, a label and a colour. Taps on the
 * follow block are not handled here: they reach the adapter's item-child click listener, so the
 * owner of the adapter must handle following.
 */
package com.zenmetix.roudian.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.SearchUserBean;
import com.zenmetix.roudian.util.SPUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchUserAdapter extends BaseQuickAdapter<SearchUserBean, BaseViewHolder> {
    public SearchUserAdapter(@Nullable List<SearchUserBean> data) {
        super(R.layout.item_search_user,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUserBean item) {
        CircleImageView glideImageView = helper.getView(R.id.ci_avatar);
        Glide.with(mContext)
                .load(item.getPhotoPath())
                .into(glideImageView);

        // SPUtils is read with a default of 0, and the result is cast to int, so the stored value
        // must be an Integer. setGone(id, false) hides the view and true shows it, so a user never
        // sees a follow block on their own row.
        if ((int) SPUtils.get("userId" , 0) == item.getId()) {
            helper.setGone(R.id.ll_attention, false);
        } else {
            helper.setGone(R.id.ll_attention, true);
        }

        helper.setText(R.id.tv_username, item.getUserName());
        helper.setText(R.id.tv_signature, item.getIntroduce());
        helper.setText(R.id.tv_fans_num, String.format("粉丝：%d", item.getFansNum()));

        // Ranks 1 to 8 each have their own badge. Any other value, such as 0, -1 or 12, falls to
        // the last branch and shows the level 9 badge.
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

        // Only gender 0 gives the male icon; every other value, including unexpected ones, gives
        // the female icon.
        if (item.getGender() == 0) {
            helper.setImageResource(R.id.iv_gender, R.drawable.icon_my_pet_male);
        } else {
            helper.setImageResource(R.id.iv_gender, R.drawable.icon_my_pet_female);
        }

        // Status 0 hides the mark and shows a pink "+关注", 1 shows the followed mark, and 2 shows
        // the mutual-follow mark; both of these use grey text. Any other value changes neither
        // iv_mark nor tv_status, so those views keep whatever the recycled row last showed.
        if (item.getIsAttention() == 0) {
            helper.setGone(R.id.iv_mark, false);
            helper.setText(R.id.tv_status, "+关注");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#FFFF566F"));
        } else if (item.getIsAttention() == 1) {
            helper.setGone(R.id.iv_mark, true);
            helper.setImageResource(R.id.iv_mark, R.drawable.icon_has_followed);
            helper.setText(R.id.tv_status, "已关注");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#FF787D8A"));
        } else if (item.getIsAttention() == 2) {
            helper.setGone(R.id.iv_mark, true);
            helper.setImageResource(R.id.iv_mark, R.drawable.icon_followed_each_other);
            helper.setText(R.id.tv_status, "互相关注");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#FF787D8A"));
        }

        // Taps on ll_attention go through the adapter's item-child click callback, so they are
        // handled by whoever registered that listener.
        helper.addOnClickListener(R.id.ll_attention);

    }
}
