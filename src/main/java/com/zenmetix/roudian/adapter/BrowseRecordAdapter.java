/*
 * Binds browse-history rows, which work in one of two modes. In normal mode the row can be swiped
 * and the checkbox is hidden. In edit mode the checkbox shows and swiping is off. Each checkbox
 * change is written back to its record. When a row is unchecked while every record is checked, the
 * registered cancel listener runs so the host can clear its own select-all state. switchStatus
 * changes the mode and rebinds every visible row.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.BrowseRecord;
import com.zenmetix.roudian.util.DateUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class BrowseRecordAdapter extends BaseQuickAdapter<BrowseRecord, BaseViewHolder> {

    /**
     * true is normal mode, with swipe enabled and no checkbox, and false is selection mode. It is
     * read during each bind.
     */
    private boolean isNormal = true;
    private OnCancelListener onCancelListener;

    public BrowseRecordAdapter(@Nullable List<BrowseRecord> data) {
        super(R.layout.item_browse_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrowseRecord item) {

        // Only the first URL from the image string is shown, and the picture view is hidden when
        // there are none.
        List<String> imgs = StringUtils.getImageUrlsFromString(item.getImgs());

        if (imgs != null && imgs.size() > 0) {
            helper.setGone(R.id.psi_pic, true);
            Glide.with(mContext).load(imgs.get(0)).into((ImageView) helper.getView(R.id.psi_pic));
        } else {
            helper.setGone(R.id.psi_pic, false);
        }

        // A type of 0 shows the article label, and any other type shows the discussion label
        // instead.
        if (item.getType() == 0) {
            helper.setGone(R.id.tv_article, true);
            helper.setGone(R.id.tv_discuss, false);
        } else {
            helper.setGone(R.id.tv_article, false);
            helper.setGone(R.id.tv_discuss, true);
        }
        helper.setText(R.id.tv_username,item.getUserName());
        helper.setText(R.id.tv_browse_time,DateUtils.getYMDTime(item.getBrowseTime()));
        helper.setText(R.id.tv_title, item.getTitle());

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
        // The checkbox is restored from the record's own flag, because a recycled row still holds
        // the last record's state.
        helper.setChecked(R.id.cb_item, item.isChecked());
        helper.setOnCheckedChangeListener(R.id.cb_item, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    item.setChecked(true);
                } else {
                    // isSelectedAll runs before this record's flag is cleared, so it still counts
                    // this record as checked. For example, with 3 records all checked, unchecking
                    // one fires cancel once, and only then is that record's flag set to false.
                    if (isSelectedAll() && onCancelListener != null) {
                        onCancelListener.cancel();
                    }
                    item.setChecked(false);
                }
            }
        });

        // The delete button and the content area both go to the child-click listener, and the host
        // tells them apart by view id.
        helper.addOnClickListener(R.id.tv_del,R.id.ll_content);

    }

    public void setOnCancelListener(OnCancelListener onCancelListener){
        this.onCancelListener = onCancelListener;
    }

    /**
     * notifyDataSetChanged rebinds every row, so each row's checkbox visibility and swipe flag
     * follow the new mode.
     */
    public void switchStatus(boolean isNormal) {
        this.isNormal = isNormal;
        notifyDataSetChanged();
    }

    /**
     * On an empty list this returns true, since no record is unchecked.
     */
    private boolean isSelectedAll() {
        for (BrowseRecord item : getData()) {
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
