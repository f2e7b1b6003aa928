/*
 * Binds one row of a list of forwards of the current user's posts. Unlike the sibling adapters,
 * each row is a post, so there is no post/comment switch. The type code 0, 1 or 2 drives both the
 * small type label and the summary line. The summary is built in a StringBuilder as 转发 plus the
 * type name, plus the forwarder's own text unless that text contains 转发. The header opens the
 * forwarder's home page.
 */
package com.zenmetix.roudian.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.bean.SysForwardBean;
import com.zenmetix.roudian.util.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SysForwardAdapter extends BaseQuickAdapter<SysForwardBean, BaseViewHolder> {
    public SysForwardAdapter(@Nullable List<SysForwardBean> data) {
        super(R.layout.item_sys_forward, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SysForwardBean item) {
        CircleImageView avatar = helper.getView(R.id.ci_avatar);
        Glide.with(mContext).load(item.getPhotoPath()).into(avatar);
        helper.setText(R.id.tv_username, item.getUserName());
        helper.setText(R.id.tv_time, DateUtils.getStandardDate(String.valueOf(item.getCreateTime())));

        PorterShapeImageView pic = helper.getView(R.id.poi_pic);
        if (!TextUtils.isEmpty(item.getImgs())) {
            Glide.with(mContext).load(item.getImgs()).into(pic);
        } else {
            // Clearing first stops a load still running for the row's previous item from replacing
            // the default image.
            Glide.with(mContext).clear(pic);
            pic.setImageResource(R.drawable.avatar_default);
        }

        // The post text here comes from profileContent, not getContent as in the sibling adapters.
        helper.setText(R.id.tv_content, item.getProfileContent());

        TextView typeView = helper.getView(R.id.tv_type);

        // The summary starts with the fixed forward word, and each type branch below appends its
        // name, so type 1 yields 转发讨论 at this point.
        StringBuilder forwardSb = new StringBuilder();
        forwardSb.append("转发");

        //0文章1讨论2此刻
        if (item.getType() == 0) {
            typeView.setText("文章");
            typeView.setTextColor(Color.parseColor("#ff00b690"));
            typeView.setBackgroundResource(R.drawable.bg_draft_article);
            forwardSb.append("文章");
        } else if (item.getType() == 1) {
            typeView.setText("讨论");
            typeView.setTextColor(Color.parseColor("#FF8F4C"));
            typeView.setBackgroundResource(R.drawable.bg_draft_discuss);
            forwardSb.append("讨论");
        } else if (item.getType() == 2) {
            typeView.setText("此刻");
            typeView.setTextColor(Color.parseColor("#FFFF566F"));
            typeView.setBackgroundResource(R.drawable.bg_draft_moment);
            forwardSb.append("此刻");
        }
        // Moments (type 2) show thisUserName in the title slot.
        helper.setText(R.id.tv_title, item.getType() == 2 ? item.getThisUserName() : item.getTitle());
        // Forward text that already contains 转发 is left out so the word is not repeated; e.g. type
        // 1 with forward text "nice" gives 转发讨论：nice, while text containing 转发 gives just 转发讨论.
        if(!item.getForwardContent().contains("转发")){
            forwardSb.append("：");
            forwardSb.append(item.getForwardContent());
        }
        helper.setText(R.id.tv_praise_content,forwardSb.toString());

        // A fresh listener on each bind keeps a recycled row pointing at its current item's
        // userId.
        helper.getView(R.id.ll_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("userId", item.getUserId());
                Intent intent = new Intent(mContext, PersonalHomePageActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
