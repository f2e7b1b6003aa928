/*
 * Binds category rows for a list where only some are marked. A checked category gets a white
 * background, bold name and a visible indicator view. An unchecked one gets a light grey
 * background and plain text. The logo loads through Glide.
 */
package com.zenmetix.roudian.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.CategoryBean;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {
    public CategoryAdapter(@Nullable List<CategoryBean> data) {
        super(R.layout.item_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryBean item) {

        TextView tvCategoryName = helper.getView(R.id.tv_category_name);
        TextPaint paint = tvCategoryName.getPaint();
        // The indicator view shows only while the category is checked.
        helper.setGone(R.id.view,item.isChecked());

        if (item.isChecked()) {
            helper.setBackgroundColor(R.id.ll_item, Color.parseColor("#ffffffff"));
            // The fake-bold flag is on the TextView's own paint, so both branches set it, or a
            // recycled row would keep the last row's weight.
            paint.setFakeBoldText(true);
        } else {
            helper.setBackgroundColor(R.id.ll_item, Color.parseColor("#FFF8F8FA"));
            paint.setFakeBoldText(false);
        }
        tvCategoryName.setText(item.getCategoryName());

        ImageView ivLogo = helper.getView(R.id.iv_logo);
        // The logo is loaded on every bind, so a recycled row shows this category's image.
        Glide.with(mContext).load(item.getImg()).into(ivLogo);
    }
}
