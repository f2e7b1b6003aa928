/*
 * Renders top-level comments (CommentBean) as item_sub_discuss rows, with the author header,
 * follow button, text, up to three images, counters and up to two nested replies. Text over 120
 * characters is cut short and ends in a link that expands it in place. Tapping an image opens the
 * previewer at that image. Two Lottie views play or jump to a liked state depending on the bean's
 * animate flags. Most taps go to the adapter's item-child click listener; tapping the user header
 * instead starts PersonalHomePageActivity with the author's id.
 */
package com.zenmetix.roudian.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.bean.CommentBean;
import com.zenmetix.roudian.bean.CommentComments;
import com.zenmetix.roudian.util.DateUtils;
import com.zenmetix.roudian.util.DisplayUtils;
import com.zenmetix.roudian.util.PreviewImage;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SubDiscussAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    public SubDiscussAdapter(@Nullable List<CommentBean> data) {
        super(R.layout.item_sub_discuss, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        CircleImageView glideImageView = helper.getView(R.id.ci_avatar);
        Glide.with(mContext)
                .load(item.getPhotoPath())
                .into(glideImageView);

        helper.setText(R.id.tv_username, item.getUserName());
        // createTime is passed as its decimal string, and DateUtils turns it into the displayed
        // time.
        helper.setText(R.id.tv_create_time, DateUtils.getStandardDate(String.valueOf(item.getCreateTime())));

        // The author of the comment never sees a follow button on it. For anyone else, isAttention
        // 0 gives an unselected "+关注" and every other value gives a selected "已关注".
        if ((int) SPUtils.get("userId" , 0) == item.getUserId()) {
            helper.setGone(R.id.btn_follow, false);
        } else {
            helper.setGone(R.id.btn_follow, true);
            Button btnFollow = helper.getView(R.id.btn_follow);

            if (item.getIsAttention() == 0) {
                btnFollow.setSelected(false);
                btnFollow.setText("+关注");
            } else {
                btnFollow.setSelected(true);
                btnFollow.setText("已关注");
            }

        }

        // For content longer than 120 characters, only characters 0 to 119 are shown, followed by
        // "..." and the link "全部>". A 150-character comment therefore shows its first 120. Content
        // of exactly 120 characters is shown whole.
        if (item.getContent().length() > 120) {
            TextView tvContent = helper.getView(R.id.tv_content);
            String shortContent = item.getContent().substring(0, 120);
            SpanUtils.with(tvContent)
                    .append(shortContent + "...")
                    .append("全部>")
                    .setFontSize(DisplayUtils.dp2px(mContext, 16.0F))
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            tvContent.setText(item.getContent());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Styles the link as plain blue text with no underline.
                            ds.setUnderlineText(false);
                            ds.setColor(Color.parseColor("#FF34A6F9"));
                        }
                    })
                    .create();
        } else {
            helper.setText(R.id.tv_content, item.getContent());
        }

        // A null or empty imgs string hides the whole image block. A non-empty string is parsed
        // into URLs below.
        if (TextUtils.isEmpty(item.getImgs())) {
            helper.setGone(R.id.ll_multi, false);
        } else {
            helper.setGone(R.id.ll_multi, true);
            PorterShapeImageView[] images = {helper.getView(R.id.iv_image_1),
                    helper.getView(R.id.iv_image_2),
                    helper.getView(R.id.iv_image_3)};
            List<String> imageUrls = StringUtils.getImageUrlsFromString(item.getImgs());
            // A null result from the parser counts as zero images. The block has only three image
            // views, so further images are not shown and unused slots are hidden.
            for (int i = 0; i < 3; i++) {
                if (i >= (imageUrls != null ? imageUrls.size(): 0)) {
                    images[i].setVisibility(View.GONE);
                    continue;
                }
                images[i].setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(imageUrls.get(i))
                        .into(images[i]);
                // Copies the loop index into a final local so that each listener opens the
                // previewer at its own image. Setting the listener again on every bind replaces
                // the one left from the recycled row.
                final int index = i;
                images[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preview(imageUrls, index);
                    }
                });
            }
        }

        // Concatenating with "" turns each count into text. Passing a bare int to setText would be
        // taken as a string resource id.
        helper.setText(R.id.tv_comment_num, "" + item.getTotalCommentNum());
        helper.setText(R.id.tv_can_num, "" + item.getFakeMoney());
        helper.setText(R.id.tv_like_num, "" + item.getLikedNum());

        LottieAnimationView canAnimator = helper.getView(R.id.lav_can);
        LottieAnimationView praiseAnimator = helper.getView(R.id.lav_like);

        // When the item is marked, the animation plays only if isCanAnimate is set; otherwise it
        // jumps to the last frame (progress 1). Otherwise progress is reset to 0 and the count
        // turns grey. The progress must be set explicitly because the Lottie view is reused
        // between rows.
        if (item.getIsCan() == 1) {
            if (item.isCanAnimate()) {
                canAnimator.playAnimation();
            } else {
                canAnimator.setProgress(1);
            }
            helper.setTextColor(R.id.tv_can_num, Color.parseColor("#FFFF566F"));
        } else {
            // fl_can is enabled only in this branch. The marked branch leaves its enabled state as
            // it was.
            helper.getView(R.id.fl_can).setEnabled(true);
            canAnimator.setProgress(0);
            helper.setTextColor(R.id.tv_can_num, Color.parseColor("#FFA6ABB7"));
        }

        // Follows the same pattern for likes: play or jump to the end when isLiked is 1 (depending
        // on isLikeAnimate), otherwise reset to 0 with grey text.
        if (item.getIsLiked() == 1) {
            helper.setTextColor(R.id.tv_like_num, Color.parseColor("#FFFF566F"));
            if (item.isLikeAnimate()) {
                praiseAnimator.playAnimation();
            } else {
                praiseAnimator.setProgress(1);
            }
        } else {
            praiseAnimator.setProgress(0);
            helper.setTextColor(R.id.tv_like_num, Color.parseColor("#FFA6ABB7"));
        }

        // getCommentCommentsList must not be null. An empty list hides the whole reply block.
        if (item.getCommentCommentsList().size() > 0) {
            helper.setGone(R.id.ll_level_2, true);
            TextView tvComment1 = helper.getView(R.id.tv_comment_one);
            TextView tvComment2 = helper.getView(R.id.tv_comment_two);
            ImageView ivPra1 = helper.getView(R.id.iv_praise_one);
            ImageView ivPra2 = helper.getView(R.id.iv_praise_two);
            TextView tvPra1 = helper.getView(R.id.tv_praise_num_one);
            TextView tvPra2 = helper.getView(R.id.tv_praise_num_two);
            LinearLayout llComment1 = helper.getView(R.id.ll_comment_one);
            LinearLayout llComment2 = helper.getView(R.id.ll_comment_two);
            ImageView[] ivPras = {ivPra1, ivPra2};
            TextView[] tvPras = {tvPra1, tvPra2};
            LinearLayout[] llComments = {llComment1, llComment2};
            TextView[] comments = {tvComment1, tvComment2};
            List<CommentComments> commentsList = item.getCommentCommentsList();
            // At most the first two replies are bound, one per slot in the parallel view arrays.
            // The loop stops once i reaches 2.
            for (int i = 0; i < commentsList.size(); i++) {
                if (i >= 2) {
                    break;
                } else {
                    llComments[i].setVisibility(View.VISIBLE);
                    comments[i].setVisibility(View.VISIBLE);
                    CommentComments commentCommentsBean = commentsList.get(i);

                    // Builds the reply as the replier's name in bold dark grey, then either "
                    // 回复@name: " in lighter grey or ": ", then the reply text. create() writes the
                    // result into the TextView.
                    SpanUtils spanUtils = SpanUtils.with(comments[i])
                            .append(commentCommentsBean.getUserName())
                            .setBold()
                            .setForegroundColor(Color.parseColor("#FF404957"));

                    if (!TextUtils.isEmpty(commentCommentsBean.getRepliedName())) {
                        spanUtils.append(" 回复@" + commentCommentsBean.getRepliedName() + ": ")
                                .setForegroundColor(Color.parseColor("#FF7A7D83"));
                    } else {
                        spanUtils.append(": ");
                    }

                    spanUtils.append(commentCommentsBean.getContent()).create();

                    // Only isLiked 0 shows the unpressed praise icon; any other value shows the
                    // pressed one.
                    if (commentCommentsBean.getIsLiked() == 0) {
                        ivPras[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_praise_nor));
                    } else {
                        ivPras[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_praise_pre));
                    }

                    tvPras[i].setText("" + commentCommentsBean.getLikedNum());
                }
            }
            // With a single reply the second slot is hidden.
            helper.setGone(R.id.ll_comment_two, commentsList.size() > 1);

            // The "more" link depends on the total count, not on the list size. A total of 5 shows
            // "共5条回复>>", while a total of 2 or less hides the link.
            if (item.getTotalCommentNum() > 2) {
                helper.setGone(R.id.tv_more, true);
                helper.setText(R.id.tv_more, String.format("共%d条回复>>", item.getTotalCommentNum()));
            } else {
                helper.setGone(R.id.tv_more, false);
            }
        } else {
            helper.setGone(R.id.ll_level_2, false);
        }

        // Taps on these views reach the adapter's item-child click listener, which the owner uses
        // to tell them apart by view id.
        helper.addOnClickListener(R.id.iv_more, R.id.btn_follow, R.id.ll_level_2,
                R.id.ll_praise_one, R.id.ll_praise_two, R.id.fl_can, R.id.tv_comment_num, R.id.fl_like);

        // The user header gets a listener of its own rather than going through the child-click
        // callback. It passes the author's id as the "userId" extra.
        helper.getView(R.id.ll_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("userId", item.getUserId());
                Intent intent = new Intent(mContext, PersonalHomePageActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * mContext must be an Activity, because the cast fails with a ClassCastException for any other
     * Context.
     */
    private void preview(List<String> imageUrls, int index){
        PreviewImage.preview(imageUrls, index, (Activity) mContext);
    }
}
