/*
 * Shows report reasons as a single-choice list, with the selected row's position kept in checkPos
 * and -1 meaning none. Taps flip the checked flags on the data items and redraw only the rows that
 * changed; after each tap the listener learns whether the last reason in the list is checked.
 * getCheckedPos gives the selection to callers.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.ReportBean;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportBean, BaseViewHolder> {


    private int checkPos = -1;
    private OnCheckedOtherListener listener;

    public ReportAdapter(@Nullable List<ReportBean> data) {
        super(R.layout.item_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportBean item) {
        helper.setText(R.id.tv_content, item.getReportName());
        helper.setChecked(R.id.cb_check, item.isChecked());

        helper.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when tapped because the holder may have moved since
                // binding. With row 2 selected, tapping 4 unchecks 2 and checks 4; tapping 4 again
                // unchecks it and resets checkPos to -1.
                int nowPos = helper.getAdapterPosition();
                if (nowPos != checkPos) {
                    if (checkPos >= 0) {
                        mData.get(checkPos).setChecked(false);
                        notifyItemChanged(checkPos);
                    }
                    checkPos = nowPos;
                    mData.get(checkPos).setChecked(true);
                    notifyItemChanged(checkPos);
                } else {
                    mData.get(checkPos).setChecked(false);
                    notifyItemChanged(checkPos);
                    checkPos = -1;
                }

                if (listener != null) {
                    listener.checkedOther(mData.get(mData.size() - 1).isChecked());
                }
            }
        });

    }

    public void setListener(OnCheckedOtherListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedOtherListener {
        void checkedOther(boolean isOther);
    }

    public int getCheckedPos() {
        return checkPos;
    }
}
