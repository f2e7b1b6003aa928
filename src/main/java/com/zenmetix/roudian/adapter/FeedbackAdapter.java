/*
 * Renders an item_feedback row from a FeedbackBean: the detail text, an optional picture, the
 * creation date via DateUtils.getYMDTime, and a status badge. The picture view collapses when
 * there is no image. The badge's text, background and colour are chosen from three status cases.
 */
package com.zenmetix.roudian.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.FeedbackBean;
import com.zenmetix.roudian.util.DateUtils;

import java.util.List;

public class FeedbackAdapter extends BaseQuickAdapter<FeedbackBean, BaseViewHolder> {
    public FeedbackAdapter(@Nullable List<FeedbackBean> data) {
        super(R.layout.item_feedback, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackBean item) {
        helper.setText(R.id.tv_detail, item.getDetail());
        // TextUtils.isEmpty treats a null imgs and an empty one alike. Passing false to setGone
        // makes the view GONE so it takes no space, and the true branch restores it on recycled
        // rows.
        if (TextUtils.isEmpty(item.getImgs())) {
            helper.setGone(R.id.psi_pic, false);
        } else {
            helper.setGone(R.id.psi_pic, true);
            PorterShapeImageView psiPic = helper.getView(R.id.psi_pic);
            // The whole imgs string goes to Glide as one image source.
            Glide.with(mContext).load(item.getImgs()).into(psiPic);
        }
        helper.setText(R.id.tv_create_time, DateUtils.getYMDTime(item.getCreateTime()));
        int status = item.getStatus();
        if (status == 0) {
            helper.setText(R.id.tv_status, "待处理");
            helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_to_do);
            helper.setTextColor(R.id.tv_status, Color.parseColor("#FFFF8928"));
        } else if (status == 1) {
            helper.setText(R.id.tv_status, "处理中");
            helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_doing);
            helper.setTextColor(R.id.tv_status, Color.parseColor("#FFFF566F"));
        } else {
            helper.setText(R.id.tv_status, "已处理");
            helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_done);
            helper.setTextColor(R.id.tv_status, Color.parseColor("#FF9B9B9B"));
        }
    }
}
