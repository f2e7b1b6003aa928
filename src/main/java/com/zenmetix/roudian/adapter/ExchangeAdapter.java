/*
 * Binds each ProductBean to an item_exchange row in a BaseQuickAdapter list. Each row shows the
 * picture, title and price, a redeem button, and a progress bar with a percentage and a remaining
 * count worked out from stock and currentStock. Taps on the button reach the hosting screen
 * through the adapter's child-click listener.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.ProductBean;

import java.util.List;

public class ExchangeAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    public ExchangeAdapter(@Nullable List<ProductBean> data) {
        super(R.layout.item_exchange, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        PorterShapeImageView psiPicture = helper.getView(R.id.psi_pic);
        Glide.with(mContext).load(item.getPicture()).into(psiPicture);
        helper.setText(R.id.tv_goods_name, item.getTitle());
        helper.setText(R.id.tv_can_num, item.getPrice() + "");
        TextView tvBottom = helper.getView(R.id.tv_exchange);
        // Both branches set the enabled state and the label because rows are recycled, so a row
        // once shown as sold out would otherwise keep a disabled button.
        if (item.getCurrentStock() == 0) {
            tvBottom.setEnabled(false);
            tvBottom.setText("已兑完");
        } else {
            tvBottom.setEnabled(true);
            tvBottom.setText("兑换");
        }
        // This is the percent already taken, (stock - currentStock) / stock * 100, truncated by
        // the cast: stock 3 with currentStock 1 gives 66. A stock of 0 makes the division NaN,
        // which casts to 0.
        int progress = (int) ((double) (item.getStock() - item.getCurrentStock()) / item.getStock() * 100);
        helper.setText(R.id.tv_progress, progress + "%");
        helper.setProgress(R.id.progress_bar, progress);
        helper.setText(R.id.tv_surplus, String.format("本周剩余%d件", item.getCurrentStock()));
        helper.addOnClickListener(R.id.tv_exchange);
    }

}
