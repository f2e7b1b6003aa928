/*
 * Binds draft rows with a title, content, type label and edit time. In normal mode a delete button
 * shows, and in selection mode a checkbox shows instead. Checkbox changes update each draft's
 * flag. Unchecking a draft while every draft is checked calls the cancel listener given to the
 * constructor, and switchStatus changes the mode and rebinds every row.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.DraftBean;
import com.zenmetix.roudian.util.DateUtils;

import java.util.List;

public class DraftAdapter extends BaseQuickAdapter<DraftBean, BaseViewHolder> {

    /**
     * This is set only through the constructor, and it is called when a draft is unchecked while
     * every draft was checked.
     */
    private OnCancelListener onCancelListener;

    private boolean isNormal = true;// 默认为 normal 状态

    public DraftAdapter(@Nullable List<DraftBean> data, OnCancelListener onCancelListener) {
        super(R.layout.item_draft, data);
        this.onCancelListener = onCancelListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DraftBean item) {

       CheckBox cbItem = helper.getView(R.id.cb_item);
       TextView tvDel = helper.getView(R.id.tv_del);
        // Unlike the swipe lists, the normal mode here shows a delete button directly, and
        // selection mode swaps it for the checkbox.
        if (isNormal){
            cbItem.setVisibility(View.GONE);
            tvDel.setVisibility(View.VISIBLE);
        }else{
            cbItem.setVisibility(View.VISIBLE);
            tvDel.setVisibility(View.GONE);
        }

        String title = item.getTitle();
        // A null or empty title shows the "无标题" placeholder.
        if (TextUtils.isEmpty(title)){
            helper.setText(R.id.tv_title,"无标题");
        }else{
            helper.setText(R.id.tv_title,title);
        }

        helper.setText(R.id.tv_content,item.getContent());
        // A type of 0 shows only the article label and 1 shows only the discussion label, while
        // any other value hides both.
        helper.setGone(R.id.tv_article, item.getType()==0);
        helper.setGone(R.id.tv_discuss, item.getType()==1);
        // The update time is formatted by getYMDTime1 and shown after "编辑于".
        helper.setText(R.id.tv_edit_time,String.format("编辑于 %s",DateUtils.getYMDTime1(item.getUpdateTime())));

        helper.addOnClickListener(R.id.tv_del,R.id.ll_content);

        helper.setOnCheckedChangeListener(R.id.cb_item, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    item.setChecked(true);
                } else {
                    // The all-checked test runs before this draft is marked unchecked, so it still
                    // counts this draft as checked.
                    if (isSelectedAll() && onCancelListener != null) {
                        onCancelListener.cancel();
                    }
                    item.setChecked(false);
                }
            }
        });
        helper.setChecked(R.id.cb_item, item.isChecked());
    }

    public void switchStatus(boolean isNormal) {
        this.isNormal = isNormal;
        notifyDataSetChanged();
    }

    private boolean isSelectedAll() {
        for (DraftBean item : getData()) {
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
