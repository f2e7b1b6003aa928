/*
 * Binds a plain system-notice row, showing the formatted creation time, title and message, with no
 * images or click handling.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.SysNoticeBean;
import com.zenmetix.roudian.util.DateUtils;

import java.util.Date;
import java.util.List;

public class SysNoticeAdapter extends BaseQuickAdapter<SysNoticeBean, BaseViewHolder> {

    public SysNoticeAdapter(@Nullable List<SysNoticeBean> data) {
        super(R.layout.item_sys_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SysNoticeBean item) {
        // createTime is passed to Date(long), which reads it as milliseconds since the epoch, and
        // is then printed with the pattern yyyy-MM-dd HH:mm:ss.
        helper.setText(R.id.tv_create_time, DateUtils.date2Str(new Date(item.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getMsg());
    }
}
