/*
 * Fills an item_exchange_record row from an ExchangeRecordBean. The row shows the exchange number
 * from the uuid, the creation date formatted by DateUtils.getYMDTime, a Glide-loaded picture, the
 * title, the express info and the price. A status badge takes one of two looks depending on the
 * record's status field.
 */
package com.zenmetix.roudian.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.ExchangeRecordBean;
import com.zenmetix.roudian.util.DateUtils;

import java.util.List;

public class ExchangeRecordAdapter extends BaseQuickAdapter<ExchangeRecordBean, BaseViewHolder> {
    public ExchangeRecordAdapter(@Nullable List<ExchangeRecordBean> data) {
        super(R.layout.item_exchange_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeRecordBean item) {
        helper.setText(R.id.tv_number, String.format("兑换编号：%s", item.getUuid()));
        helper.setText(R.id.tv_time, DateUtils.getYMDTime(item.getCreateTime()));
        PorterShapeImageView psiPicture = helper.getView(R.id.psi_pic);
        Glide.with(mContext).load(item.getPicture()).into(psiPicture);
        helper.setText(R.id.tv_goods_name, item.getTitle());
        helper.setText(R.id.tv_info, item.getExpressInfo());
        // Appending "" turns the price into text, so the text overload of setText runs and not one
        // that takes an int.
        helper.setText(R.id.tv_can_num, item.getPrice() + "");
        TextView tvDispatch = helper.getView(R.id.tv_status);
        // Only status 0 gets the pending label, colour and bg_to_send background, and every other
        // value shows the shipped look. Both branches set all three properties because reused rows
        // would otherwise keep the previous record's badge.
        if (item.getStatus() == 0) {
            tvDispatch.setText("待发货");
            tvDispatch.setTextColor(Color.parseColor("#FFFF566F"));
            tvDispatch.setBackground(mContext.getResources().getDrawable(R.drawable.bg_to_send));
        } else {
            tvDispatch.setText("已发货");
            tvDispatch.setTextColor(Color.parseColor("#FF9B9B9B"));
            tvDispatch.setBackground(mContext.getResources().getDrawable(R.drawable.bg_has_send));
        }

    }
}
