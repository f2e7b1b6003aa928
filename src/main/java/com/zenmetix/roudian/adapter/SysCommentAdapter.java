/*
 * Binds one row of a list of comments and replies that other users left on the current user's
 * posts or comments. The layout follows the can list: a header with avatar, name and time, then
 * either the commented post (types 0 to 2) or the commented comment (3 and up). The top line shows
 * the new comment itself, prefixed with the replied user's name when it is a reply. Taps on
 * tv_reply reach the owning screen through the adapter's child-click listener, while taps on the
 * header open the commenter's home page directly.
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
import com.zenmetix.roudian.bean.SysCommentBean;
import com.zenmetix.roudian.util.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SysCommentAdapter extends BaseQuickAdapter<SysCommentBean, BaseViewHolder> {
    /**
     * A null data list is accepted; the base adapter then uses an empty list.
     */
    public SysCommentAdapter(@Nullable List<SysCommentBean> data) {
        super(R.layout.item_sys_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SysCommentBean item) {
        CircleImageView avatar = helper.getView(R.id.ci_avatar);
        Glide.with(mContext).load(item.getPhotoPath()).into(avatar);
        helper.setText(R.id.tv_username, item.getUserName());
        helper.setText(R.id.tv_time, DateUtils.getStandardDate(String.valueOf(item.getCreateTime())));

        // setGone shows a view when the flag is true, so for type 3 or more only the comment block
        // stays visible; e.g. type 4 hides ll_article.
        helper.setGone(R.id.ll_article, item.getType() < 3);
        helper.setGone(R.id.ll_comment, item.getType() >= 3);

        TextView praiseView = helper.getView(R.id.tv_praise_content);
        // An empty or null repliedName marks a plain comment, so only its text is shown;
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(item.getRepliedName())) {
            praiseView.setText(item.getCommentContent());
        } else {
            // For a reply the text becomes 回复@name：content, with only the "@name" segment coloured
            // because setForegroundColor applies to the segment appended just before it; e.g.
            // repliedName A and content "ok" give 回复@A：ok.
            SpanUtils.with(praiseView).append("回复").append("@"+item.getRepliedName())
                    .setForegroundColor(Color.parseColor("#FFFF566F")).append("："+item.getCommentContent())
                    .create();
        }


        if (item.getType() >= 3) {
            //对象是评论
            helper.setText(R.id.tv_comment_content, item.getContent());

        } else {
            PorterShapeImageView pic = helper.getView(R.id.poi_pic);
            if (!TextUtils.isEmpty(item.getImgs())) {
                Glide.with(mContext).load(item.getImgs()).into(pic);
            } else {
                // Clearing first cancels any pending load from the row's previous item, so it
                // cannot replace the default image.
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
                typeView.setTextColor(Color.parseColor("#FF9D62"));
                typeView.setBackgroundResource(R.drawable.bg_draft_discuss);
            } else if (item.getType() == 2) {
                typeView.setText("此刻");
                typeView.setTextColor(Color.parseColor("#FFFF566F"));
                typeView.setBackgroundResource(R.drawable.bg_draft_moment);
            }
            // Moments (type 2) show thisUserName in place of a title.
            helper.setText(R.id.tv_title, item.getType() == 2 ? item.getThisUserName(): item.getTitle());
        }

        // Registers tv_reply as a child-click view; the click is delivered with the row position
        // to the listener set through setOnItemChildClickListener, which can then look up the
        // item.
        helper.addOnClickListener(R.id.tv_reply);

        // The listener is replaced on each bind, so it always carries the userId of the row's
        // current item.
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
