/*
 * Binds one row of a list of likes on the current user's posts or comments. Like the can and
 * comment lists, it shows a header, then either the liked comment (type 3 and up) or the liked
 * post (types 0 to 2). The header opens the liker's home page. Here the summary line is a fixed
 * sentence for each type rather than text from the item.
 */
package com.zenmetix.roudian.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.bean.SysPraiseBean;
import com.zenmetix.roudian.util.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SysPraiseAdapter extends BaseQuickAdapter<SysPraiseBean, BaseViewHolder> {
    public SysPraiseAdapter(@Nullable List<SysPraiseBean> data) {
        super(R.layout.item_sys_praise, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SysPraiseBean item) {
        CircleImageView avatar = helper.getView(R.id.ci_avatar);
        Glide.with(mContext).load(item.getPhotoPath()).into(avatar);
        helper.setText(R.id.tv_username, item.getUserName());
        helper.setText(R.id.tv_time, DateUtils.getStandardDate(String.valueOf(item.getCreateTime())));

        // setGone shows the post block only for types below 3 and the comment block only for 3 and
        // up.
        helper.setGone(R.id.ll_article, item.getType() < 3);
        helper.setGone(R.id.ll_comment, item.getType() >= 3);


        if (item.getType() >= 3) {
            //点赞的是评论
            helper.setText(R.id.tv_comment_content, item.getContent());
            // For comments the summary is a fixed sentence, and the comment's own text goes in
            // tv_comment_content.
            helper.setText(R.id.tv_praise_content,"赞了这条评论");
        } else {
            // These are separate ifs, not else-if; the type values are distinct, so at most one of
            // them runs.
            if(item.getType() == 0){
                helper.setText(R.id.tv_praise_content,"赞了这篇文章");
                helper.setText(R.id.tv_type, "文章");
                helper.setTextColor(R.id.tv_type, Color.parseColor("#ff00b690"));
                helper.setBackgroundRes(R.id.tv_type, R.drawable.bg_draft_article);
            }
            if(item.getType() == 1){
                helper.setText(R.id.tv_praise_content,"赞了这条讨论");
                helper.setText(R.id.tv_type, "讨论");
                helper.setTextColor(R.id.tv_type, Color.parseColor("#FF8F4C"));
                helper.setBackgroundRes(R.id.tv_type, R.drawable.bg_draft_discuss);
            }
            if(item.getType() == 2){
                helper.setText(R.id.tv_praise_content,"赞了这条此刻");
                helper.setText(R.id.tv_type, "此刻");
                helper.setTextColor(R.id.tv_type, Color.parseColor("#FFFF566F"));
                helper.setBackgroundRes(R.id.tv_type, R.drawable.bg_draft_moment);
            }
            // Moments (type 2) show thisUserName in place of a title.
            helper.setText(R.id.tv_title, item.getType() == 2 ? item.getThisUserName(): item.getTitle());

            PorterShapeImageView pic = helper.getView(R.id.poi_pic);
            // There is no empty-path check here; Glide shows the placeholder while the request
            // runs, so a recycled row does not keep its old picture during the load.
            Glide.with(mContext).load(item.getImgs()).placeholder(R.drawable.avatar_default).into(pic);

            helper.setText(R.id.tv_content, item.getContent());
        }

        // The listener is set again on each bind so it carries the current item's userId to
        // PersonalHomePageActivity.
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
