/*
 * Binds comment rows. Each row shows the author's avatar, name, a time built from the creation
 * time, the like count and the content, followed by a preview of up to two replies. Each reply is
 * styled with a coloured bold name, an optional reply target and the reply text. A "more" link
 * appears when the total reply count is above two. The like, reply-area and more-icon taps go to
 * the adapter's child-click listener, and tapping the user area opens PersonalHomePageActivity for
 * that author.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.bean.CommentBean;
import com.zenmetix.roudian.bean.CommentComments;
import com.zenmetix.roudian.util.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 评论列表
 */
public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    public CommentAdapter(@Nullable List<CommentBean> data) {
        super(R.layout.item_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentBean item) {

        CircleImageView civAvatar = helper.getView(R.id.ci_avatar);
        // DiskCacheStrategy.ALL keeps avatars in the disk cache, so they load again without a
        // network fetch while scrolling.
        Glide.with(mContext).load(item.getPhotoPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(civAvatar);

        helper.setText(R.id.tv_username,item.getUserName());
        // The time is turned into a string and passed to getStandardDate to get the shown text.
        helper.setText(R.id.tv_create_time, DateUtils.getStandardDate(String.valueOf(item.getCreateTime())));
        helper.setText(R.id.tv_praise_num,String.valueOf(item.getLikedNum()));
        helper.setText(R.id.tv_content,item.getContent());

        // There are only two preview views, so the loop below stops at two replies whatever the
        // list length.
        TextView[] textViews = {helper.getView(R.id.tv_comment_one), helper.getView(R.id.tv_comment_two)};

        List<CommentComments> commentCommentsList = item.getCommentCommentsList();
        // An empty reply list hides the whole reply block, including the more link.
        if (commentCommentsList.size()>0){
            //二级评论
            helper.setGone(R.id.ll_level_2,true);
            for (int i = 0; i < commentCommentsList.size() && i < 2; i++) {
                textViews[i].setVisibility(View.VISIBLE);
                CommentComments commentComments = commentCommentsList.get(i);

                // The name part is coloured and bold. Next comes either " 回复@name: " in a lighter
                // colour when there is a replied name, or just ": ", and then the reply content.
                // create() writes the spans into the TextView.
                SpanUtils spanUtils = SpanUtils.with(textViews[i])
                        .append(commentComments.getUserName())
                        .setForegroundColor(Color.parseColor("#FF404957")).setBold();
                if (!TextUtils.isEmpty(commentComments.getRepliedName())){
                    spanUtils.append(" 回复@"+commentComments.getRepliedName()+": ")
                            .setForegroundColor(Color.parseColor("#FF7A7D83"));
                }else{
                    spanUtils.append(": ");
                }
                spanUtils.append(commentComments.getContent());
                spanUtils.create();
            }
            // With a single reply the second preview is hidden.
            helper.setGone(R.id.tv_comment_two, commentCommentsList.size() > 1);
            // The more link uses the total count, not the list size. A total of 5 shows "共5条回复>>",
            // and a total of 2 or less hides the link.
            if (item.getTotalCommentNum()>2){
                helper.setGone(R.id.tv_more,true);
                helper.setText(R.id.tv_more,String.format("共%d条回复>>",item.getTotalCommentNum()));
            }else{
                helper.setGone(R.id.tv_more,false);
            }
        }else{
            helper.setGone(R.id.ll_level_2,false);
        }

        // An isLiked of 0 shows the unliked icon, and any other value shows the liked icon.
        if (item.getIsLiked() == 0){
            helper.setImageDrawable(R.id.iv_praise,mContext.getResources().getDrawable(R.drawable.icon_praise_nor));
        }else{
            helper.setImageDrawable(R.id.iv_praise,mContext.getResources().getDrawable(R.drawable.icon_praise_pre));
        }
        helper.setText(R.id.tv_praise_num,String.valueOf(item.getLikedNum()));

        // The like button, the reply area and the more icon all go to the child-click listener, so
        // liking, opening replies and more actions are handled by the host.
        helper.addOnClickListener(R.id.ll_praise,R.id.ll_level_2,R.id.iv_more);

        //查看个人主页
        helper.getView(R.id.ll_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author's id is passed under the "userId" key in the bundle that
                // PersonalHomePageActivity receives.
                Bundle bundle = new Bundle();
                bundle.putInt("userId",item.getUserId());
                Intent intent = new Intent(mContext, PersonalHomePageActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }
}
