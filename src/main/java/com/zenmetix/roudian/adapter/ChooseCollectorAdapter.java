/*
 * Binds collection folders in a chooser list, showing each folder's name and a description line
 * built from its item count and its public or private state.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.CollectorBean;

import java.util.List;

public class ChooseCollectorAdapter extends BaseQuickAdapter<CollectorBean, BaseViewHolder> {
    public ChooseCollectorAdapter(@Nullable List<CollectorBean> data) {
        super(R.layout.item_choose_collector, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectorBean item) {
        helper.setText(R.id.tv_collector_name,item.getFolderName());
        StringBuilder artNum = new StringBuilder();
        // For artNum 5 and isHide 0, the text becomes "5个内容·公开", and any non-zero isHide gives
        // "私密" instead.
        artNum.append(String.format("%d个内容",item.getArtNum()));
        artNum.append("·");
        if (item.getIsHide()==0){
            artNum.append("公开");
        }else{
            artNum.append("私密");
        }
        helper.setText(R.id.tv_collector_desc,artNum.toString());
    }
}
