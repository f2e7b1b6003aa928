/*
 * Shows the user's pets as a list where any number can be selected by tapping. Selection is kept
 * as pet ids in checkedList, not as positions, so it stays correct if the list order changes. A
 * selected row gets the highlight colour and a visible check icon. The owner reads the result with
 * getCheckedList and can preselect pets with setCheckedList.
 */
package com.zenmetix.roudian.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.PetBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PublishPetAdapter extends BaseQuickAdapter<PetBean, BaseViewHolder> {
    /**
     * Ids of the selected pets; bind and taps both read it, so it is the only record of selection.
     */
    private List<Integer> checkedList = new ArrayList<>();

    public PublishPetAdapter(@Nullable List<PetBean> data) {
        super(R.layout.item_publish_pet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PetBean item) {
        CircleImageView avatar = helper.getView(R.id.ci_avatar);
        TextView nickname = helper.getView(R.id.tv_nickname);
        ImageView checked = helper.getView(R.id.iv_check);
        Glide.with(mContext).load(item.getPicPath()).into(avatar);
        nickname.setText(item.getPetName());
        // The check state is drawn from checkedList on every bind, so recycled rows show the right
        // state for their current pet.
        if (checkedList.contains(item.getId())) {
            nickname.setTextColor(Color.parseColor("#FFFF566F"));
            checked.setVisibility(View.VISIBLE);
        } else {
            nickname.setTextColor(Color.parseColor("#FF646464"));
            checked.setVisibility(View.GONE);
        }
        helper.getView(R.id.rl_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the row: it updates the views directly and changes checkedList,
                // without calling notify on the adapter.
                if (checkedList.contains(item.getId())) {
                    nickname.setTextColor(Color.parseColor("#FF646464"));
                    checked.setVisibility(View.GONE);
                    // Every entry equal to this pet's id is removed.
                    for (int i = 0; i < checkedList.size(); i++) {
                        if (checkedList.get(i) == item.getId()) {
                            checkedList.remove(i);
                        }
                    }
                } else {
                    nickname.setTextColor(Color.parseColor("#FFFF566F"));
                    checked.setVisibility(View.VISIBLE);
                    checkedList.add(item.getId());
                }

            }
        });
    }

    /**
     * Returns the live list rather than a copy, so later taps change what the caller holds.
     */
    public List<Integer> getCheckedList() {
        return checkedList;
    }

    /**
     * Adds to the current selection instead of replacing it; call it before the rows are bound so
     * the preselected ids are drawn.
     */
    public void setCheckedList(List<Integer> checkedList) {
        this.checkedList.addAll(checkedList);
    }
}
