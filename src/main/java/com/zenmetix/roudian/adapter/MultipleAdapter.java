/*
 * Binds a two-level comment list. Type 1 rows show a top-level comment and its reply count. Type 2
 * rows show a reply, prefixed with the replied-to name when one is present. Both types share the
 * avatar, name, time, like state and the user-info block, which opens the commenter's profile.
 * Taps on ll_praise, and on iv_more in replies, are forwarded as child clicks for the owner to
 * handle.
 */
package com.zenmetix.roudian.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.bean.MultipleComment;
import com.zenmetix.roudian.util.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MultipleAdapter extends BaseMultiItemQuickAdapter<MultipleComment, BaseViewHolder> {

    public MultipleAdapter(List<MultipleComment> data) {
        super(data);
        //绑定view的类型
        addItemType(1, R.layout.item_comment_level_1);
        addItemType(2, R.layout.item_comment_level_2);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void convert(BaseViewHolder helper, MultipleComment item) {
        CircleImageView circleImageView = helper.getView(R.id.ci_avatar);

        // DiskCacheStrategy.ALL keeps both the source image and the resized result on disk, so
        // rebinding a recycled row can load the avatar from the disk cache.
        Glide.with(mContext)
                .load(item.getPhotoPath())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(circleImageView);
        helper.setText(R.id.tv_username, item.getUserName());
        // createTime is turned into a string first because DateUtils.getStandardDate is called
        // with a string here.
        helper.setText(R.id.tv_create_time, DateUtils.getStandardDate(String.valueOf(item.getCreateTime())));
        //去用户主页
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
        // 0 means not liked; any other value shows the pressed icon.
        if (item.getIsLiked() == 0) {//未点赞
            helper.setImageDrawable(R.id.iv_praise, mContext.getResources().getDrawable(R.drawable.icon_praise_nor));
        } else {//已点赞
            helper.setImageDrawable(R.id.iv_praise, mContext.getResources().getDrawable(R.drawable.icon_praise_pre));
        }
        helper.setText(R.id.tv_praise_num, String.valueOf(item.getLikedNum()));
        helper.addOnClickListener(R.id.ll_praise);
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_content, item.getContent());
                // For example, totalRecord 4 gives "回复 · 4".
                helper.setText(R.id.tv_reply_num, String.format("回复 · %d", item.getTotalRecord()));
                break;
            case 2:
                // SpanUtils writes styled text into tv_content when create() is called.
                // setForegroundColor applies to the segment just appended, so only the name is
                // red. For example, name "A" and content "hi" give "回复A: hi" with "A" colored.
                SpanUtils spanUtils = SpanUtils.with(helper.getView(R.id.tv_content));
                if (!TextUtils.isEmpty(item.getRepliedName())) {
                    spanUtils.append("回复").append(item.getRepliedName()).setForegroundColor(Color.parseColor("#FFFF566F")).append(": ");
                }
                spanUtils.append(item.getContent());
                spanUtils.create();

                helper.addOnClickListener(R.id.iv_more);//更多操作
                break;
            // Any other view type gets only the shared fields set above.
            default:
                break;
        }
    }
}
