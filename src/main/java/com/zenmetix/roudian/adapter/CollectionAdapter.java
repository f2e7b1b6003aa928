/*
 * Binds collected items, meaning articles or discussions, to rows with a title, counts, an
 * optional first picture and a selection checkbox. The list works in the same two modes as the
 * browse list. Normal mode allows swipe-to-delete, and edit mode shows checkboxes and turns off
 * swiping. Checkbox changes update each item's flag. Unchecking an item while every item is
 * checked calls the cancel listener, and switchStatus changes the mode and rebinds everything.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.CollectionBean;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class CollectionAdapter extends BaseQuickAdapter<CollectionBean, BaseViewHolder> {
    /**
     * true means normal mode, and false means selection mode, which is read during each bind.
     */
    private boolean isNormal = true;
    private OnCancelListener onCancelListener;

    public CollectionAdapter(@Nullable List<CollectionBean> data) {
        super(R.layout.item_collector, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionBean item) {

        // The article label is set as the default on every bind, so a recycled discussion row
        // doesn't keep the discussion label. The else branch below swaps the two labels.
        helper.setGone(R.id.tv_article, true);
        helper.setGone(R.id.tv_discuss, false);

        helper.setText(R.id.tv_title, item.getTitle());

        // Both types show the read count. The second count is labelled as comments for type 0 and
        // as discussion replies for every other type.
        if (item.getType() == 0) {
            helper.setText(R.id.tv_read_num, String.format("浏览数 %d", item.getReadNums()));
            helper.setText(R.id.tv_fake_money, String.format("评论数 %d", item.getCommentNums()));
        } else {
            helper.setGone(R.id.tv_article, false);
            helper.setGone(R.id.tv_discuss, true);
            helper.setText(R.id.tv_read_num, String.format("浏览数 %d", item.getReadNums()));
            helper.setText(R.id.tv_fake_money, String.format("讨论数 %d", item.getCommentNums()));
        }

        // Only the first URL is loaded, and when there are no images the picture view is hidden.
        String[] imgs = getUrlFromImgs(item.getImgs());
        if (imgs != null && imgs.length > 0) {
            helper.setGone(R.id.psi_pic, true);
            Glide.with(mContext).load(imgs[0]).into((ImageView) helper.getView(R.id.psi_pic));
        } else {
            helper.setGone(R.id.psi_pic, false);
        }

        CheckBox cbItem = helper.getView(R.id.cb_item);
        SwipeMenuLayout mSwipeMenuLayout = helper.getView(R.id.swipe_menu_layout);
        if (isNormal){
            cbItem.setVisibility(View.GONE);
            mSwipeMenuLayout.setSwipeEnable(true);
        }else{
            cbItem.setVisibility(View.VISIBLE);
            mSwipeMenuLayout.setSwipeEnable(false);
        }
        // Drop the listener left from this row's previous item before setting the state.
        helper.setOnCheckedChangeListener(R.id.cb_item, null);
        helper.setChecked(R.id.cb_item, item.isChecked());
        helper.setOnCheckedChangeListener(R.id.cb_item, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    item.setChecked(true);
                } else {
                    // This check comes before the item's flag is cleared. For example, with 4
                    // items all checked, unchecking one sees isSelectedAll as true and fires
                    // cancel.
                    if (isSelectedAll() && onCancelListener != null) {
                        onCancelListener.cancel();
                    }
                    item.setChecked(false);
                }
            }
        });

        helper.addOnClickListener(R.id.tv_del,R.id.ll_content);
    }

    public void setOnCancelListener(OnCancelListener onCancelListener){
        this.onCancelListener = onCancelListener;
    }

    /**
     * A null or empty string gives null, which the caller treats as having no picture.
     * "a.jpg,b.jpg" gives two entries, and the caller uses only the first.
     */
    private String[] getUrlFromImgs(String imgs) {
        if (TextUtils.isEmpty(imgs)) {
            return null;
        } else {
            return imgs.split(",");
        }
    }

    /**
     * Rebinds all rows so the checkbox visibility and swipe flag match the new mode.
     */
    public void switchStatus(boolean isNormal) {
        this.isNormal = isNormal;
        notifyDataSetChanged();
    }

    /**
     * Returns true for an empty list.
     */
    private boolean isSelectedAll() {
        for (CollectionBean item : getData()) {
            if (!item.isChecked()){
                return false;
            }
        }
        return true;
    }

    public interface OnCancelListener{
        void cancel();
    }

}
