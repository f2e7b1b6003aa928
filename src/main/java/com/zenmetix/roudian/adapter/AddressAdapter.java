/*
 * Binds each delivery address to an address row and shows the default tag only for the default
 * address. Taps on the edit icon go to the adapter's child-click listener, so the host screen
 * handles editing.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.ReceiveAddressBean;
import com.zenmetix.roudian.util.StringUtils;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<ReceiveAddressBean, BaseViewHolder> {

    public AddressAdapter(@Nullable List<ReceiveAddressBean> data) {
        super(R.layout.item_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiveAddressBean item) {
        // The edit icon is registered as a child view, so its taps reach the adapter's
        // item-child-click listener, not the row's item click.
        helper.addOnClickListener(R.id.iv_edit);
        helper.setText(R.id.tv_name,item.getPerson());
        helper.setText(R.id.tv_phone, StringUtils.getStarPhone(item.getPhone()));
        // The parts are joined with no separator, in order: province, city, area, then detail.
        helper.setText(R.id.tv_address,item.getProvinceName()+item.getCityName()+item.getAreaName()+item.getDetail());

        // An isDefault of 0 hides the default tag, and any other value shows it.
        if (item.getIsDefault()==0){
            helper.setGone(R.id.tv_default,false);
        }else{
            helper.setGone(R.id.tv_default,true);
        }
    }
}
