/*
 * Binds one notification per row into item_notice. The integer type selects both the title text
 * and the icon from two parallel arrays, and type, message and read state decide whether the arrow
 * or the marker view shows.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.NoticeBean;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {
    public NoticeAdapter(@Nullable List<NoticeBean> data) {
        super(R.layout.item_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean item) {
        String[] res = new String[]{"系统通知", "评论", "新增关注", "赞", "收到的罐头", "转发"};
        int[] icons = new int[]{R.drawable.icon_sys_notice, R.drawable.icon_comment_notice, R.drawable.icon_follow_notice, R.drawable.icon_praise_notice, R.drawable.icon_can_notice, R.drawable.icon_forward_notice};
        // type indexes both arrays directly, so it must be 0 to 5 or an
        // ArrayIndexOutOfBoundsException is thrown.
        Glide.with(mContext).load(icons[item.getType()]).into((ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_type, res[item.getType()]);
        if (!TextUtils.isEmpty(item.getMsg()))
            helper.setText(R.id.tv_content, item.getMsg());
        else helper.setText(R.id.tv_content, "");
        if (item.getType() == 0) {
            helper.setGone(R.id.iv_arrow, true);
            helper.setGone(R.id.view, false);
        } else {
            // For non-system types, a null message or state 1 shows the arrow; a message with
            // state 0 shows the marker instead; a message with any other state hides both.
            helper.setGone(R.id.iv_arrow, item.getMsg() == null || item.getState() == 1);
            helper.setGone(R.id.view, item.getMsg() != null && item.getState() == 0);
        }
    }
}
