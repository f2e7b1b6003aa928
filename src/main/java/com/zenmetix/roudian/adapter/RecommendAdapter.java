/*
 * Binds feed entries of two kinds to their own layouts: a moment with counters, can and like
 * animations and an image grid, and another kind with a title, a type marker and one cover image.
 * convert first fills the parts both layouts share: author, avatar, level icon, time, city, follow
 * button, up to three tags and pet avatars. It then switches on the view type for the parts each
 * kind has alone. Rows are recycled, so most branches set both the shown and the hidden views
 * rather than trusting what the last bind left. Taps on tags, the author block and images open
 * screens here, while follow, more, can and like taps go to the adapter's item-child click
 * listener.
 */
package com.zenmetix.roudian.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Objects;

public class RecommendAdapter extends BaseMultiItemQuickAdapter<RecommendBean, BaseViewHolder> {
    private int type;

    /**
     * BaseMultiItemQuickAdapter picks a row's layout from the item's type, so MOMENT items get
     * item_recommend_moment and OTHER items get item_recommend_other; an item of any other type
     * has no layout here.
     */
    public RecommendAdapter(List<RecommendBean> data, int type) {
        super(data);
        this.type = type;
        addItemType(RecommendBean.MOMENT, R.layout.item_recommend_moment);
        addItemType(RecommendBean.OTHER, R.layout.item_recommend_other);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendBean item) {
        // These views are used below without null checks for either view type, so both layouts
        // have to contain every one of these ids.
        CircleImageView ci_avatar = holder.getView(R.id.ci_avatar);
        Button btn_follow = holder.getView(R.id.btn_follow);
        TextView[] tv_tags = new TextView[3];
        tv_tags[0] = holder.getView(R.id.tv_tag_1);
        tv_tags[1] = holder.getView(R.id.tv_tag_2);
        tv_tags[2] = holder.getView(R.id.tv_tag_3);
        LinearLayout ll_pets = holder.getView(R.id.ll_pets);
        FrameLayout fl_pets = holder.getView(R.id.fl_pets);
        CircleImageView ci_pet_avatar = holder.getView(R.id.ci_pet_avatar);
        CircleImageView[] ci_pet_avatars = new CircleImageView[3];
        ci_pet_avatars[0] = holder.getView(R.id.ci_pet_avatar_1);
        ci_pet_avatars[1] = holder.getView(R.id.ci_pet_avatar_2);
        ci_pet_avatars[2] = holder.getView(R.id.ci_pet_avatar_3);

        holder.setText(R.id.tv_username, item.getUserName());

        // An empty path clears any pending Glide load into the avatar and sets the default
        // picture, so a recycled row never shows the last author's avatar or has it arrive late.
        if (!TextUtils.isEmpty(item.getPhotoPath())) {
            Glide.with(mContext).load(item.getPhotoPath()).into(ci_avatar);
        } else {
            Glide.with(mContext).clear(ci_avatar);
            ci_avatar.setImageResource(R.drawable.avatar_default);
        }

        // 设置等级
        if (item.getUserRank() == 1) {
            holder.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_1));
        } else if (item.getUserRank() == 2) {
            holder.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_2));
        } else if (item.getUserRank() == 3) {
            holder.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_3));
        } else if (item.getUserRank() == 4) {
            holder.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_4));
        } else if (item.getUserRank() == 5) {
            holder.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_5));
        } else if (item.getUserRank() == 6) {
            holder.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_6));
        } else if (item.getUserRank() == 7) {
            holder.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_7));
        } else if (item.getUserRank() == 8) {
            holder.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_8));
        } else {
            holder.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_9));
        }

        // The raw create time is passed to DateUtils.getStandardDate, and the text it returns is
        // shown as is.
        holder.setText(R.id.tv_time, DateUtils.getStandardDate(item.getCreateTime()));
        holder.setText(R.id.tv_content, item.getProfileContent());

        // An empty city writes an empty string instead of skipping the call, so a recycled row
        // drops the previous entry's city.
        if (!TextUtils.isEmpty(item.getCity())) {
            holder.setText(R.id.tv_city, item.getCity());
        } else {
            holder.setText(R.id.tv_city, "");
        }
        // An isAttention of 0 means not followed; any other value gives the selected state and the
        // followed text.
        if (item.getIsAttention() == 0) {
            btn_follow.setSelected(false);
            btn_follow.setText("+ 关注");
        } else {
            btn_follow.setSelected(true);
            btn_follow.setText("已关注");
        }

        // 设置标签
        if (item.getLableVoList() != null) {
            // There are three tag slots; two labels fill slots 1 and 2 and hide slot 3, and any
            // label past the third is not shown.
            for (int i = 0; i < 3; i++) {
                if (i < item.getLableVoList().size()) {
                    tv_tags[i].setVisibility(View.VISIBLE);
                    tv_tags[i].setText(item.getLableVoList().get(i).getLableName());
                } else {
                    tv_tags[i].setVisibility(View.GONE);
                }
            }
        } else {
            // A null label list hides all three slots.
            for (int i = 0; i < 3; i++) {
                tv_tags[i].setVisibility(View.GONE);
            }
        }

        // 设置宠物
        if (item.getPetVoList() != null && item.getPetVoList().size() > 0) {
            // One pet uses the single row with avatar and name; two or more switch to the stacked
            // avatars, of which three at most are shown, so five pets show the first three.
            if (item.getPetVoList().size() == 1) {
                ll_pets.setVisibility(View.VISIBLE);
                fl_pets.setVisibility(View.GONE);

                Glide.with(mContext).load(item.getPetVoList().get(0).getPicPath()).into(ci_pet_avatar);
                holder.setText(R.id.tv_pet_name, item.getPetVoList().get(0).getPetName());
            }
            if (item.getPetVoList().size() > 1) {
                ll_pets.setVisibility(View.GONE);
                fl_pets.setVisibility(View.VISIBLE);

                for (int i = 0; i < 3; i++) {
                    if (i < item.getPetVoList().size()) {
                        ci_pet_avatars[i].setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(item.getPetVoList().get(i).getPicPath()).into(ci_pet_avatars[i]);
                    } else {
                        ci_pet_avatars[i].setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // With no pets the single row is made INVISIBLE rather than GONE, so it still takes
            // its space in the layout, while the stacked group is removed.
            ll_pets.setVisibility(View.INVISIBLE);
            fl_pets.setVisibility(View.GONE);
        }

        // 去除自己的关注按钮
        int id = (int) SPUtils.get("userId", 0);
        if (item.getUserId() == id) {
            btn_follow.setVisibility(View.GONE);
        } else {
            btn_follow.setVisibility(View.VISIBLE);
        }

        // 添加点击事件
        holder.addOnClickListener(R.id.iv_more, R.id.btn_follow);

        // 设置标签的点击进入事件
        holder.getView(R.id.tv_tag_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", item.getLableVoList().get(0).getId());
                Intent intent = new Intent(mContext, LabelDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        holder.getView(R.id.tv_tag_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", item.getLableVoList().get(1).getId());
                Intent intent = new Intent(mContext, LabelDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        holder.getView(R.id.tv_tag_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", item.getLableVoList().get(2).getId());
                Intent intent = new Intent(mContext, LabelDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // 进入个人页面
        holder.getView(R.id.ll_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("userId", item.getUserId());
                Intent intent = new Intent(mContext, PersonalHomePageActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        switch (holder.getItemViewType()) {
            // Type "0" shows the article marker and hides the discussion one, and "1" does the
            // reverse; getType must not return null, and any other value leaves both markers as
            // the reused view had them.
            case RecommendBean.OTHER:
                // 设置头部
                if (item.getType().equals("0")) {
                    holder.setGone(R.id.tv_article, true);
                    holder.setGone(R.id.tv_discuss, false);
                } else if (item.getType().equals("1")) {
                    holder.setGone(R.id.tv_discuss, true);
                    holder.setGone(R.id.tv_article, false);
                }

                holder.setText(R.id.tv_read_num, String.valueOf(item.getCommentNums()));
                holder.setText(R.id.tv_fake_money, String.valueOf(item.getReadNums()));

                holder.setText(R.id.tv_title, item.getTitle());

                // Only the first image is shown; StringUtils turns the stored string into a list
                // of URLs, and requireNonNull throws if it returns null for a non-empty string.
                if (!TextUtils.isEmpty(item.getImgs())) {
                    holder.setGone(R.id.iv_content, true);

                    Glide.with(mContext).load(Objects.requireNonNull(StringUtils.getImageUrlsFromString(item.getImgs())).get(0))
                            .into((PorterShapeImageView) holder.getView(R.id.iv_content));
                } else {
                    holder.setGone(R.id.iv_content, false);
                }
                break;

            case RecommendBean.MOMENT:
                // The counters are turned into text by joining them to an empty string, so a 0
                // shows as "0".
                holder.setText(R.id.tv_comment_num, "" + item.getCommentNums());
                holder.setText(R.id.tv_can_num, "" + item.getFakeMoney());
                holder.setText(R.id.tv_like_num, "" + item.getPraisedNums());

                LottieAnimationView lav_can = holder.getView(R.id.lav_can);
                LottieAnimationView lav_like = holder.getView(R.id.lav_like);

                // 设置 can 和 like 的状态
                if (item.getIsCan() == 1) {
                    // When the can is already set its frame is disabled so it cannot be tapped
                    // again; the animation plays only while the canAnimate flag is set, and the
                    // flag is then cleared, so later rebinds while scrolling jump to the last
                    // frame (progress 1) instead of playing it again.
                    holder.getView(R.id.fl_can).setEnabled(false);
                    if (item.isCanAnimate()) {
                        lav_can.playAnimation();
                        item.setCanAnimate(false);
                    } else {
                        lav_can.setProgress(1f);
                    }
                    holder.setTextColor(R.id.tv_can_num, Color.parseColor("#FFFF566F"));
                } else {
                    // In the unset state the frame is enabled again and the animation goes back to
                    // its first frame, and the count switches to the second of the two fixed
                    // colors.
                    holder.getView(R.id.fl_can).setEnabled(true);
                    lav_can.setProgress(0f);
                    holder.setTextColor(R.id.tv_can_num, Color.parseColor("#FFA6ABB7"));
                }
                // Like uses the same play-once flag, but this method never disables its frame, so
                // it stays tappable in both states.
                if (item.getIsLike() == 1) {
                    holder.setTextColor(R.id.tv_like_num, Color.parseColor("#FFFF566F"));
                    if (item.isLikeAnimate()) {
                        lav_like.playAnimation();
                        item.setLikeAnimate(false);
                    } else {
                        lav_like.setProgress(1f);
                    }
                } else {
                    lav_like.setProgress(0f);
                    holder.setTextColor(R.id.tv_like_num, Color.parseColor("#FFA6ABB7"));
                }

                // Can and like taps are handled by the item-child click listener; this method only
                // shows the state it finds on the item.
                holder.addOnClickListener(R.id.fl_can, R.id.fl_like);

                // 设置显示的图片的相关的控件
                LinearLayout ll_one = holder.getView(R.id.ll_one);
                LinearLayout ll_multi = holder.getView(R.id.ll_multi);
                PorterShapeImageView iv_image = holder.getView(R.id.iv_image);
                PorterShapeImageView iv_image_1 = holder.getView(R.id.iv_image_1);
                PorterShapeImageView iv_image_2 = holder.getView(R.id.iv_image_2);
                PorterShapeImageView iv_image_3 = holder.getView(R.id.iv_image_3);
                PorterShapeImageView[] psiv_pics = new PorterShapeImageView[3];
                psiv_pics[0] = iv_image_1;
                psiv_pics[1] = iv_image_2;
                psiv_pics[2] = iv_image_3;


                // 获取显示的图片数量并设置其可见性
                List<String> urls = StringUtils.getImageUrlsFromString(item.getImgs());
                if (urls != null && urls.size() > 0) {
                    if (urls.size() == 1) {
                        ll_one.setVisibility(View.VISIBLE);
                        ll_multi.setVisibility(View.GONE);

                        Glide.with(mContext).load(urls.get(0)).into(iv_image);
                    } else if (urls.size() == 2) {
                        ll_one.setVisibility(View.GONE);
                        ll_multi.setVisibility(View.VISIBLE);

                        // The overflow count is hidden here as well, because a reused row may
                        // still show the count from an entry with more images.
                        iv_image_2.setVisibility(View.GONE);
                        holder.setGone(R.id.tv_pic_num, false);

                        Glide.with(mContext).load(urls.get(0)).into(iv_image_1);
                        Glide.with(mContext).load(urls.get(1)).into(iv_image_3);
                    } else {
                        ll_multi.setVisibility(View.VISIBLE);
                        ll_one.setVisibility(View.GONE);

                        iv_image_2.setVisibility(View.VISIBLE);
                        for (int i = 0; i < 3; i++) {
                            Glide.with(mContext).load(urls.get(i)).into(psiv_pics[i]);
                        }

                        // 数量大于3张图片时，设置并显示多余的的图片数量
                        if (urls.size() > 3) {
                            holder.setGone(R.id.tv_pic_num, true);
                            // For example six URLs fill the three slots with the first three and
                            // show "+3".
                            holder.setText(R.id.tv_pic_num, String.format("+%d", urls.size() - 3));
                        } else {
                            holder.setGone(R.id.tv_pic_num, false);
                        }


                    }
                } else {
                    ll_one.setVisibility(View.GONE);
                    ll_multi.setVisibility(View.GONE);
                }


                // 设置点击查看图片效果
                holder.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreviewImage.preview(urls, 0, ((Activity) mContext));
                    }
                });
                holder.getView(R.id.iv_image_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreviewImage.preview(urls, 0, ((Activity) mContext));
                    }
                });
                holder.getView(R.id.iv_image_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreviewImage.preview(urls, 1, ((Activity) mContext));
                    }
                });
                holder.getView(R.id.iv_image_3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In the two-image layout this slot shows the second URL, so it opens
                        // index 1; with three or more it shows the third URL, index 2.
                        if (urls.size() == 2) {
                            PreviewImage.preview(urls, 1, ((Activity) mContext));
                        } else {
                            PreviewImage.preview(urls, 2, ((Activity) mContext));
                        }
                    }
                });
                holder.getView(R.id.tv_pic_num).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count opens the previewer at index 2, the last image shown before
                        // the hidden ones.
                        PreviewImage.preview(urls, 2, ((Activity) mContext));
                    }
                });

                break;
        }
    }
}
