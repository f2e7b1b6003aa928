/*
 * Connects a list of PrivateLetterBean items to the item_private_letter layout; convert sets no
 * views, so each row shows the layout exactly as it is inflated.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.PrivateLetterBean;

import java.util.List;

public class PrivateLetterAdapter extends BaseQuickAdapter<PrivateLetterBean, BaseViewHolder> {
    public PrivateLetterAdapter(@Nullable List<PrivateLetterBean> data) {
        super(R.layout.item_private_letter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivateLetterBean item) {

    }
}
