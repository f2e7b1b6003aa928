/*
 * Binds one row of a list of items where another user gave the current user "cans" (payNum) on a
 * post or on a comment. BaseQuickAdapter inflates item_sys_can for each row and calls convert with
 * that row's holder and bean. convert fills the shared header (avatar, name, time), then picks the
 * post block or the comment block by type, and finally wires the header to open the giver's home
 * page. Rows are recycled, so the views that depend on the item are set again on each bind.
 */
package com.zenmetix.roudian.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.bean.SysCanBean;
import com.zenmetix.roudian.util.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SysCanAdapter extends BaseQuickAdapter<SysCanBean, BaseViewHolder> {
    /**
     * A null data list is accepted; the base adapter then starts with an empty list.
     */
    public SysCanAdapter(@Nullable List<SysCanBean> data) {
        super(R.layout.item_sys_can, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SysCanBean item) {
        CircleImageView avatar = helper.getView(R.id.ci_avatar);
        // Glide's into() on a recycled view drops that view's earlier request, so the avatar of a
        // previous row is replaced rather than shown twice.
        Glide.with(mContext).load(item.getPhotoPath()).into(avatar);
        helper.setText(R.id.tv_username, item.getUserName());
        // createTime is turned into its decimal string because getStandardDate takes a String; the
        // formatting itself happens inside that helper.
        helper.setText(R.id.tv_time, DateUtils.getStandardDate(String.valueOf(item.getCreateTime())));

        // Types 0 to 2 are posts and 3 or more are comments. setGone shows a view when its flag is
        // true and hides it (GONE) otherwise, so exactly one of the two blocks is visible; e.g.
        // type 1 shows ll_article and hides ll_comment.
        helper.setGone(R.id.ll_article, item.getType() < 3);
        helper.setGone(R.id.ll_comment, item.getType() >= 3);

        TextView praiseView = helper.getView(R.id.tv_praise_content);
        // SpanUtils colours only the segment appended just before setForegroundColor, so for
        // payNum 5 the text reads 给了你5个罐头 with only "5" in pink; the "" + turns the number into
        // text.
        SpanUtils.with(praiseView).append("给了你").append(""+item.getPayNum())
                .setForegroundColor(Color.parseColor("#FFFF566F")).append("个罐头")
                .create();

        // The badge repeats the same count with a plus sign, e.g. "+5".
        helper.setText(R.id.tv_can_num, "+" + item.getPayNum());
        if (item.getType() >= 3) {
            //对象是评论
            helper.setText(R.id.tv_comment_content, item.getContent());

        } else {
            PorterShapeImageView pic = helper.getView(R.id.poi_pic);
            // An empty image path skips the load, so posts without a picture make no image
            // request; the row's picture is reset to the default instead.
            if (!TextUtils.isEmpty(item.getImgs())) {
                Glide.with(mContext).load(item.getImgs()).into(pic);
            } else {
                // Clearing the recycled view cancels any load still running for an earlier row, so
                // that old image cannot land on top of the default image set next.
                Glide.with(mContext).clear(pic);
                pic.setImageResource(R.drawable.avatar_default);
            }

            helper.setText(R.id.tv_content, item.getContent());

            TextView typeView = helper.getView(R.id.tv_type);

            //0文章1讨论2此刻
            if (item.getType() == 0) {
                typeView.setText("文章");
                typeView.setTextColor(Color.parseColor("#ff00b690"));
                typeView.setBackgroundResource(R.drawable.bg_draft_article);
            } else if (item.getType() == 1) {
                typeView.setText("讨论");
                typeView.setTextColor(Color.parseColor("#FF8F4C"));
                typeView.setBackgroundResource(R.drawable.bg_draft_discuss);
            } else if (item.getType() == 2) {
                typeView.setText("此刻");
                typeView.setTextColor(Color.parseColor("#FFFF566F"));
                typeView.setBackgroundResource(R.drawable.bg_draft_moment);
            }
            // Moments (type 2) show thisUserName in the title slot, while articles and discussions
            // show their title.
            helper.setText(R.id.tv_title, item.getType() == 2 ? item.getThisUserName() : item.getTitle());
        }

        // A new listener is set on each bind, so a recycled row opens the home page of the user in
        // its current item, passed as the int extra "userId".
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
