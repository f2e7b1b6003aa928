/*
 * Binds a mixed feed of user posts in which each RecommendBean picks one of two row layouts,
 * MOMENT or OTHER, by its item type. convert first fills the parts both layouts share: the
 * author's avatar, name and level icon, the time, the text, the city, up to three labels, and
 * either one pet with its name or up to three pet avatars. It then branches on the row's view
 * type. OTHER rows get a type badge, counters and one cover image; MOMENT rows get reward and like
 * state and a one-or-three picture grid. Rows are recycled, so every branch sets visibility both
 * ways instead of relying on the layout defaults.
 */
package com.zenmetix.roudian.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.LabelDetailActivity;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.bean.LabelBean;
import com.zenmetix.roudian.bean.PetBean;
import com.zenmetix.roudian.bean.RecommendBean;
import com.zenmetix.roudian.util.DateUtils;
import com.zenmetix.roudian.util.PreviewImage;
import com.zenmetix.roudian.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Objects;

public class PetDynamicAdapter extends BaseMultiItemQuickAdapter<RecommendBean, BaseViewHolder> {
    /**
     * Stored by the constructor but not read anywhere in this adapter's binding code.
     */
    private int type;

    /**
     * Each view type must be registered here before binding, because the base adapter inflates the
     * layout from the item's type; a type with no registered layout has no layout to inflate.
     */
    public PetDynamicAdapter(@Nullable List<RecommendBean> data,int type) {
        super(data);
        this.type = type;
        addItemType(RecommendBean.MOMENT, R.layout.item_pet_dynamic_moment);
        addItemType(RecommendBean.OTHER, R.layout.item_pet_dynamic_other);
    }

    /**
     * Called once per bind, including when a recycled row is reused for another item, so every
     * listener and visibility is set again for the current item.
     */
    @Override
    protected void convert(BaseViewHolder helper, RecommendBean item) {
        CircleImageView avatar = helper.getView(R.id.ci_avatar);
        TextView tag1 = helper.getView(R.id.tv_tag_1);
        TextView tag2 = helper.getView(R.id.tv_tag_2);
        TextView tag3 = helper.getView(R.id.tv_tag_3);
        // Taps on the arrow and more icons are not handled here; the base adapter passes them to
        // the child-click listener set by the owner of this adapter.
        helper.addOnClickListener(R.id.iv_arrow_down,R.id.iv_more);

        TextView[] tags = {tag1, tag2, tag3};
        LinearLayout llPets = helper.getView(R.id.ll_pets);
        FrameLayout flPets = helper.getView(R.id.fl_pets);
        CircleImageView soloAvatar = helper.getView(R.id.ci_pet_avatar);
        CircleImageView img1 = helper.getView(R.id.ci_pet_avatar_1);
        CircleImageView img2 = helper.getView(R.id.ci_pet_avatar_2);
        CircleImageView img3 = helper.getView(R.id.ci_pet_avatar_3);
        CircleImageView[] imgs = {img1, img2, img3};



        //头像、名字
        helper.setText(R.id.tv_username, item.getUserName());
        // With an empty photo path the avatar is reset to the default.
        if (!TextUtils.isEmpty(item.getPhotoPath())) {
            Glide.with(mContext).load(item.getPhotoPath()).into(avatar);
        } else {
            // Clearing cancels any load still pending from the item this recycled view showed
            // before, so it cannot later overwrite the default avatar.
            Glide.with(mContext).clear(avatar);
            avatar.setImageResource(R.drawable.avatar_default);
        }

        //等级，9种
        if (item.getUserRank() == 1) {
            helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_1));
        } else if (item.getUserRank() == 2) {
            helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_2));
        } else if (item.getUserRank() == 3) {
            helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_3));
        } else if (item.getUserRank() == 4) {
            helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_4));
        } else if (item.getUserRank() == 5) {
            helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_5));
        } else if (item.getUserRank() == 6) {
            helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_6));
        } else if (item.getUserRank() == 7) {
            helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_7));
        } else if (item.getUserRank() == 8) {
            helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_8));
        } else {
            // Any rank other than 1 to 8, such as 0, 9 or 12, lands here and shows the level 9
            // icon.
            helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_9));
        }

        //时间
        helper.setText(R.id.tv_time, DateUtils.getStandardDate(item.getCreateTime()));

        //内容
        helper.setText(R.id.tv_content, item.getProfileContent());

        //定位
        if (!TextUtils.isEmpty(item.getCity())) {
            helper.setText(R.id.tv_city, item.getCity());
        } else {
            // Set to an empty string explicitly so a recycled row does not keep the previous
            // item's city.
            helper.setText(R.id.tv_city, "");
        }

        //标签-3个
        if (item.getLableVoList() != null) {
            // Fills the three tag slots in order and hides the unused ones; for example two labels
            // show tag 1 and tag 2 and hide tag 3, and a fourth label is never shown.
            for (int i = 0; i < 3; i++) {
                if (i < item.getLableVoList().size()) {
                    tags[i].setVisibility(View.VISIBLE);
                    tags[i].setText(item.getLableVoList().get(i).getLableName());


                } else {
                    tags[i].setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < 3; i++) {
                tags[i].setVisibility(View.GONE);
            }
        }

        //悬浮头像-0为不展示；1为展示单张、多于1张利用框架展示
        if (item.getPetVoList() != null && item.getPetVoList().size() > 0) {
            //单张
            if (item.getPetVoList().size() == 1) {
                // One pet uses the row that has a single avatar and the pet's name, and hides the
                // stacked frame.
                llPets.setVisibility(View.VISIBLE);
                flPets.setVisibility(View.GONE);
                Glide.with(mContext).load(item.getPetVoList().get(0).getPicPath()).into(soloAvatar);
                helper.setText(R.id.tv_pet_name, item.getPetVoList().get(0).getPetName());
            }

            //多张
            if (item.getPetVoList().size() > 1) {
                // Two or more pets use the stacked frame with up to three avatars and no name; two
                // pets show slots 1 and 2 and hide slot 3, and pets after the third are not shown.
                llPets.setVisibility(View.GONE);
                flPets.setVisibility(View.VISIBLE);
                for (int i = 0; i < 3; i++) {
                    if (i < item.getPetVoList().size()) {
                        imgs[i].setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(item.getPetVoList().get(i).getPicPath()).into(imgs[i]);
                    } else {
                        imgs[i].setVisibility(View.GONE);
                    }

                }

            }
        } else {
            //两个均不展示
            llPets.setVisibility(View.INVISIBLE);
            // With no pets the single-pet row above becomes INVISIBLE, so it still holds its
            // space, while the stacked frame is removed with GONE.
            flPets.setVisibility(View.GONE);
        }

        //标签点击
        helper.getView(R.id.tv_tag_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag with no label behind it is GONE and cannot be tapped, so this handler only
                // runs when the list has a first label; it opens the label page with that label's
                // id under the key "id".
                Bundle bundle = new Bundle();
                bundle.putInt("id", item.getLableVoList().get(0).getId());
                Intent intent = new Intent(mContext, LabelDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        helper.getView(R.id.tv_tag_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the first tag, using the second label's id.
                Bundle bundle = new Bundle();
                bundle.putInt("id", item.getLableVoList().get(1).getId());
                Intent intent = new Intent(mContext, LabelDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        helper.getView(R.id.tv_tag_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the first tag, using the third label's id.
                Bundle bundle = new Bundle();
                bundle.putInt("id", item.getLableVoList().get(2).getId());
                Intent intent = new Intent(mContext, LabelDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        //个人home
        helper.getView(R.id.ll_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's personal page, passing the user id under the key "userId".
                Bundle bundle = new Bundle();
                bundle.putInt("userId", item.getUserId());
                Intent intent = new Intent(mContext, PersonalHomePageActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // The view type is the one the base adapter chose from the item, so each case only looks
        // up views that exist in that layout.
        switch (helper.getItemViewType()) {
            case RecommendBean.OTHER:
                //类型标签：文章、讨论
                if (item.getType().equals("0")) {
                    // Type "0" shows the article badge and "1" shows the discussion badge; any
                    // other value changes neither badge, so the row keeps whatever badge state its
                    // recycled view had.
                    helper.setGone(R.id.tv_article, true);
                    helper.setGone(R.id.tv_discuss, false);
                } else if (item.getType().equals("1")) {
                    helper.setGone(R.id.tv_discuss, true);
                    helper.setGone(R.id.tv_article, false);
                }
                // The read-count view is given the comment count and the money view is given the
                // read count.
                helper.setText(R.id.tv_read_num, String.valueOf(item.getCommentNums()));
                helper.setText(R.id.tv_fake_money, String.valueOf(item.getReadNums()));
                //动态的标题、内容（单个图片）
                helper.setText(R.id.tv_title, item.getTitle());
                if (!TextUtils.isEmpty(item.getImgs())) {
                    helper.setGone(R.id.iv_content, true);
                    // Only the first URL parsed from the image string is shown as the cover.
                    Glide.with(mContext).load(Objects.requireNonNull(StringUtils.getImageUrlsFromString(item.getImgs())).get(0)).into((PorterShapeImageView) helper.getView(R.id.iv_content));
                } else {
                    helper.setGone(R.id.iv_content, false);
                }

                break;


            case RecommendBean.MOMENT:
                //评论、赞赏、点赞
                helper.setText(R.id.tv_comment_num, item.getCommentNums() + "");
                // Counts are turned into text by string concatenation, because setText with a
                // plain int would be taken as a resource id.
                helper.setText(R.id.tv_can_num, item.getFakeMoney() + "");
                helper.setText(R.id.tv_like_num, item.getPraisedNums() + "");
                LottieAnimationView lavCan = helper.getView(R.id.lav_can);
                LottieAnimationView lavLike = helper.getView(R.id.lav_like);

                //点赞、赞赏是否点击(1:是)
                if (item.getIsCan() == 1) {
                    // A reward that is already given disables the reward button. If the item's
                    // animate flag is set the animation plays; otherwise progress jumps to 1, the
                    // last frame, so a rebind shows the finished state without playing it again.
                    helper.getView(R.id.fl_can).setEnabled(false);
                    if (item.isCanAnimate()) {
                        lavCan.playAnimation();
                    } else {
                        lavCan.setProgress(1);
                    }
                    helper.setTextColor(R.id.tv_can_num, Color.parseColor("#FFFF566F"));
                } else {
                    helper.getView(R.id.fl_can).setEnabled(true);
                    // Progress 0 resets a recycled animation view to its first frame.
                    lavCan.setProgress(0);
                    helper.setTextColor(R.id.tv_can_num, Color.parseColor("#FFA6ABB7"));
                }

                // Unlike the reward button, the like button stays enabled when already liked; only
                // its colour and animation change.
                if (item.getIsLike() == 1) {
                    helper.setTextColor(R.id.tv_like_num, Color.parseColor("#FFFF566F"));
                    if (item.isLikeAnimate()) {
                        lavLike.playAnimation();
                    } else {
                        lavLike.setProgress(1);
                    }
                } else {
                    lavLike.setProgress(0);
                    helper.setTextColor(R.id.tv_like_num, Color.parseColor("#FFA6ABB7"));
                }

                // Taps on reward and like go to the owner's child-click listener, which is
                // expected to update the item and refresh the row.
                helper.addOnClickListener(R.id.fl_can, R.id.fl_like);

                //图片
                LinearLayout llOne = helper.getView(R.id.ll_one);
                // Two containers are used: one large image for a single picture, or a row of three
                // slots for two or more pictures.
                LinearLayout llMulti = helper.getView(R.id.ll_multi);

                PorterShapeImageView ivImage = helper.getView(R.id.iv_image);
                PorterShapeImageView ivImage1 = helper.getView(R.id.iv_image_1);
                PorterShapeImageView ivImage2 = helper.getView(R.id.iv_image_2);
                PorterShapeImageView ivImage3 = helper.getView(R.id.iv_image_3);
                PorterShapeImageView[] ivImages = {ivImage1, ivImage2, ivImage3};


                // The URL list is final because the preview click listeners below capture it.
                final List<String> urls = StringUtils.getImageUrlsFromString(item.getImgs());
                if (urls != null && urls.size() > 0) {
                    //单个
                    if (urls.size() == 1) {
                        llOne.setVisibility(View.VISIBLE);
                        llMulti.setVisibility(View.GONE);
                        Glide.with(mContext).load(urls.get(0)).into(ivImage);
                    } else if (urls.size() == 2) {
                        llOne.setVisibility(View.GONE);
                        llMulti.setVisibility(View.VISIBLE);

                        // With two pictures the middle slot is hidden and the second URL goes into
                        // slot 3, so the pair sits at the two ends of the row.
                        ivImage2.setVisibility(View.GONE);
                        helper.setGone(R.id.tv_pic_num, false);
                        Glide.with(mContext).load(urls.get(0)).into(ivImage1);
                        Glide.with(mContext).load(urls.get(1)).into(ivImage3);

                    } else {
                        //多个
                        llMulti.setVisibility(View.VISIBLE);
                        llOne.setVisibility(View.GONE);
                        ivImage2.setVisibility(View.VISIBLE);
                        // Three or more pictures fill all three slots. Five URLs, for example,
                        // show the first three and a "+2" counter; exactly three hide the counter.
                        for (int i = 0; i < 3; i++) {
                            Glide.with(mContext).load(urls.get(i)).into(ivImages[i]);
                        }
                        if (urls.size() > 3) {
                            helper.setGone(R.id.tv_pic_num, true);
                            helper.setText(R.id.tv_pic_num, String.format("+%d", urls.size() - 3));
                        } else {
                            helper.setGone(R.id.tv_pic_num, false);
                        }
                    }
                } else {
                    // With no pictures both containers are GONE, so the row has no picture area.
                    llOne.setVisibility(View.GONE);
                    llMulti.setVisibility(View.GONE);
                }
                //点击事件
                helper.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each preview opens the full URL list at the index of the tapped picture;
                        // the context is cast to Activity, so the adapter must be created with an
                        // Activity context.
                        PreviewImage.preview(urls, 0, (Activity) mContext);
                    }
                });
                helper.getView(R.id.iv_image_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreviewImage.preview(urls, 0, (Activity) mContext);
                    }
                });
                helper.getView(R.id.iv_image_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The middle slot is only visible with three or more pictures, so it
                        // always maps to index 1.
                        PreviewImage.preview(urls, 1, (Activity) mContext);
                    }
                });
                helper.getView(R.id.iv_image_3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Slot 3 shows the second URL when there are two pictures, so it opens
                        // index 1 then and index 2 otherwise.
                        if (urls.size() == 2) {
                            PreviewImage.preview(urls, 1, (Activity) mContext);
                        } else {
                            PreviewImage.preview(urls, 2, (Activity) mContext);
                        }
                    }
                });
                helper.getView(R.id.tv_pic_num).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "+N" counter sits on the third slot and opens the preview at that
                        // picture, index 2.
                        PreviewImage.preview(urls, 2, (Activity) mContext);

                    }
                });

                break;
        }
    }


}
