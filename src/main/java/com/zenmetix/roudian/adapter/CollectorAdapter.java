/*
 * Binds collection folders to rows with the folder name and a line showing its item count and
 * whether it is public or private.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.CollectorBean;

import java.util.List;

public class CollectorAdapter extends BaseQuickAdapter<CollectorBean, BaseViewHolder> {
    public CollectorAdapter(@Nullable List<CollectorBean> data) {
        super(R.layout.item_collection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectorBean item) {
        helper.setText(R.id.tv_folder_name,item.getFolderName());
        StringBuilder artNum = new StringBuilder();
        // The middle dot is part of the format, so an artNum of 3 with isHide 0 gives "3个内容·公开".
        artNum.append(String.format("%d个内容·",item.getArtNum()));
        if (item.getIsHide()==0){
            artNum.append("公开");
        }else{
            artNum.append("私密");
        }
        helper.setText(R.id.tv_art_num,artNum.toString());
    }
}
