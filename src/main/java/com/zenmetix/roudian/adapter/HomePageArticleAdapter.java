/*
 * Binds a sectioned list of one user's posts. Section headers are filled by convertHead, and body
 * rows by convert, which picks a layout by item view type: OTHER for articles and discussions,
 * MOMENT for short posts. Both methods read the HomePageArticle wrapped in each
 * SectionMultipleItem. Headers compare its user id with the logged-in id from SPUtils to choose
 * "my" or "Ta" wording, except the type-3 header, which uses the isSelf flag given to the
 * constructor. Taps on tags and on the user block start LabelDetailActivity or
 * PersonalHomePageActivity here, while iv_more, fl_can and fl_like are registered as child clicks
 * for the owner's listener. Because rows are recycled, most branches set visibility, image and
 * text for both the present and the absent case.
 */
package com.zenmetix.roudian.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.LabelDetailActivity;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.bean.HomePageArticle;
import com.zenmetix.roudian.bean.LabelBean;
import com.zenmetix.roudian.bean.PetBean;
import com.zenmetix.roudian.bean.SectionMultipleItem;
import com.zenmetix.roudian.util.DateUtils;
import com.zenmetix.roudian.util.PreviewImage;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Objects;

public class HomePageArticleAdapter extends BaseSectionMultiItemQuickAdapter<SectionMultipleItem, BaseViewHolder> {

    /**
     * Set once by the caller and read only by the type-3 header; the other header types compare
     * user ids instead.
     */
    private boolean isSelf;

    /**
     * layoutResId goes to the base class as the section header layout; body rows use the two
     * layouts registered below by item type.
     */
    public HomePageArticleAdapter(int layoutResId, List<SectionMultipleItem> data, boolean isSelf) {
        super(layoutResId, data);
        this.isSelf = isSelf;
        addItemType(SectionMultipleItem.OTHER, R.layout.item_home_page_other);
        addItemType(SectionMultipleItem.MOMENT, R.layout.item_home_page_moment);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionMultipleItem item) {
        // The logged-in user's id, or 0 when none is stored; the cast expects the stored value to
        // be an Integer.
        int currentUserId = (int) SPUtils.get("userId", 0);
        int userId = item.getHomePageArticle().getUserId();
        int totalNum = item.getTotalNum();
        // Header type codes: 0 article, 1 discussion, 2 moment, 3 cans given; any other value
        // leaves the header views as the recycled view had them.
        int type = item.getType();
        if (type == 0) {
            setTypeName(helper, userId, currentUserId, "文章", totalNum);
            helper.setImageResource(R.id.iv_type, R.drawable.icon_home_recommend_article);
        } else if (type == 1) {
            setTypeName(helper, userId, currentUserId, "讨论", totalNum);
            helper.setImageResource(R.id.iv_type, R.drawable.icon_home_recommend_discuss);
        } else if (type == 2) {
            setTypeName(helper, userId, currentUserId, "此刻", totalNum);
            helper.setImageResource(R.id.iv_type, R.drawable.icon_home_recommend_moment);
        } else if (type == 3) {
            // Here the wording follows isSelf rather than the id comparison that setTypeName uses.
            if (isSelf) {
                helper.setText(R.id.tv_type_name, "我给出的罐头");
            } else {
                helper.setText(R.id.tv_type_name, "Ta给出的罐头");
            }
            // For example, totalNum 5 gives "全部给出(共5个)".
            helper.setText(R.id.tv_total_num, "全部给出(共" + totalNum + "个)");
            helper.setImageResource(R.id.iv_type, R.drawable.icon_home_page_can);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void convert(BaseViewHolder helper, SectionMultipleItem sectionItem) {
        // Everything before the switch runs for both row types, so both item layouts need the
        // avatar, tag, pet and user-info ids looked up here.
        HomePageArticle item = sectionItem.getHomePageArticle();
        CircleImageView circleImageView = helper.getView(R.id.ci_avatar);
        TextView[] tvTags = {helper.getView(R.id.tv_tag_1), helper.getView(R.id.tv_tag_2), helper.getView(R.id.tv_tag_3)};
        LinearLayout ll_pets = helper.getView(R.id.ll_pets);
        FrameLayout fl_pets = helper.getView(R.id.fl_pets);
        CircleImageView ci_pet_avatar = helper.getView(R.id.ci_pet_avatar);
        CircleImageView[] ci_pets = {helper.getView(R.id.ci_pet_avatar_1),
                helper.getView(R.id.ci_pet_avatar_2), helper.getView(R.id.ci_pet_avatar_3)};
        helper.setText(R.id.tv_username, item.getUserName());
        if (!TextUtils.isEmpty(item.getPhotoPath())) {
            Glide.with(mContext).load(item.getPhotoPath()).into(circleImageView);
        } else {
            // Clearing Glide first cancels any load still pending from the row's previous item, so
            // it cannot overwrite the default avatar.
            Glide.with(mContext).clear(circleImageView);
            circleImageView.setImageResource(R.drawable.avatar_default);
        }
        //用户等级图标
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
            // Any rank outside 1 to 8, including 0 or a negative value, falls through to the level
            // 9 icon.
            helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_9));
        }
        //设置创建时间
        helper.setText(R.id.tv_time, DateUtils.getStandardDate(item.getCreateTime()));
        //动态内容
        helper.setText(R.id.tv_content, item.getProfileContent());
        //所在城市
        if (!TextUtils.isEmpty(item.getCity())) {
            helper.setText(R.id.tv_city, item.getCity());
        } else {
            // Writing an empty string clears a city left over from the recycled row.
            helper.setText(R.id.tv_city, "");
        }
        // Shows at most three labels and hides the unused tag views; further labels are not shown.
        // When the list is null, all three tag views are hidden.
        if (item.getLableVoList() != null) {
            for (int i = 0; i < 3; i++) {
                if (i < item.getLableVoList().size()) {
                    tvTags[i].setVisibility(View.VISIBLE);
                    tvTags[i].setText(item.getLableVoList().get(i).getLableName());
                } else {
                    tvTags[i].setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < 3; i++) {
                tvTags[i].setVisibility(View.GONE);
            }
        }
        //宠物展示
        if (item.getPetVoList() != null && item.getPetVoList().size() > 0) {
            //只有一个宠物
            if (item.getPetVoList().size() == 1) {
                // With exactly one pet, the single avatar and the pet's name are shown, and the
                // group of small avatars is hidden.
                ll_pets.setVisibility(View.VISIBLE);
                fl_pets.setVisibility(View.GONE);
                Glide.with(mContext).load(item.getPetVoList().get(0).getPicPath()).into(ci_pet_avatar);
                helper.setText(R.id.tv_pet_name, item.getPetVoList().get(0).getPetName());
            }
            //大于一个宠物
            if (item.getPetVoList().size() > 1) {
                ll_pets.setVisibility(View.GONE);
                fl_pets.setVisibility(View.VISIBLE);
                // For example, two pets show avatars 1 and 2 and hide avatar 3; five pets show
                // only the first three.
                for (int i = 0; i < 3; i++) {
                    if (i < item.getPetVoList().size()) {
                        ci_pets[i].setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(item.getPetVoList().get(i).getPicPath()).into(ci_pets[i]);
                    } else {
                        ci_pets[i].setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // INVISIBLE keeps the pet block's space in the layout, unlike the GONE used for the
            // group.
            ll_pets.setVisibility(View.INVISIBLE);
            fl_pets.setVisibility(View.GONE);
        }

        //更多讨论
        helper.addOnClickListener(R.id.iv_more);

        //标签点击事件
        helper.getView(R.id.tv_tag_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // tv_tag_1 maps to label index 0, and the view is visible only when that index
                // exists, so a click has a label to read. The id is read at click time from the
                // item bound to this row.
                bundle.putInt("id", item.getLableVoList().get(0).getId());
                Intent intent = new Intent(mContext, LabelDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        helper.getView(R.id.tv_tag_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // tv_tag_2 maps to label index 1, under the same visibility rule as the first tag.
                bundle.putInt("id", item.getLableVoList().get(1).getId());
                Intent intent = new Intent(mContext, LabelDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        helper.getView(R.id.tv_tag_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // tv_tag_3 maps to label index 2.
                bundle.putInt("id", item.getLableVoList().get(2).getId());
                Intent intent = new Intent(mContext, LabelDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        //去用户主页
        helper.getView(R.id.ll_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the post author's id under the key "userId".
                bundle.putInt("userId", item.getUserId());
                Intent intent = new Intent(mContext, PersonalHomePageActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // Picks the branch by the view type registered in the constructor, so each case only
        // touches ids that exist in its own layout.
        switch (helper.getItemViewType()) {
            case SectionMultipleItem.OTHER:     //主页 文章 讨论
                // In this holder the boolean of setGone means visible, so true shows the label and
                // false hides it. Type "0" marks an article and "1" a discussion.
                if (item.getType().equals("0")) {
                    helper.setGone(R.id.tv_article, true);
                    helper.setGone(R.id.tv_discuss, false);
                } else if (item.getType().equals("1")) {
                    helper.setGone(R.id.tv_discuss, true);
                    helper.setGone(R.id.tv_article, false);
                }
                helper.setText(R.id.tv_read_num, String.valueOf(item.getCommentNums()));
                helper.setText(R.id.tv_fake_money, String.valueOf(item.getReadNums()));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_title, item.getTitle());
                // Only the first URL parsed from the imgs string is shown; requireNonNull throws
                // if the parse returns null.
                if (!TextUtils.isEmpty(item.getImgs())) {
                    helper.setGone(R.id.iv_content, true);
                    Glide.with(mContext).load(Objects.requireNonNull(StringUtils.getImageUrlsFromString(item.getImgs())).get(0)).into((PorterShapeImageView) helper.getView(R.id.iv_content));
                } else {
                    helper.setGone(R.id.iv_content, false);
                }
                break;
            case SectionMultipleItem.MOMENT:     //主页 此刻
                // Concatenating with "" turns the counts into text for setText.
                helper.setText(R.id.tv_comment_num, "" + item.getCommentNums());
                helper.setText(R.id.tv_can_num, "" + item.getFakeMoney());
                helper.setText(R.id.tv_like_num, "" + item.getPraisedNums());
                LottieAnimationView lav_can = helper.getView(R.id.lav_can);
                LottieAnimationView lav_like = helper.getView(R.id.lav_like);
                //是否已经经给过can了
                if (item.getIsCan() == 1) {
                    helper.getView(R.id.fl_can).setEnabled(false);
                    helper.setTextColor(R.id.tv_can_num, Color.parseColor("#FFFF566F"));
                    // Only items flagged for animation play it; the others show the finished frame
                    // at once.
                    if (item.isCanAnimate()) {
                        lav_can.playAnimation();
                    } else {
                        lav_can.setProgress(1f);
                    }
                } else {
                    helper.getView(R.id.fl_can).setEnabled(true);
                    helper.setTextColor(R.id.tv_can_num, Color.parseColor("#FFA6ABB7"));
                    // Resetting progress to 0 stops a recycled row from keeping the filled state
                    // of an earlier item.
                    lav_can.setProgress(0f);
                }

                //是否点过赞
                if (item.getIsLike() == 1) {
                    helper.setTextColor(R.id.tv_like_num, Color.parseColor("#FFFF566F"));
                    // As with the can, only flagged items animate the like; the others jump to the
                    // last frame.
                    if (item.isLikeAnimate()) {
                        lav_like.playAnimation();
                    } else {
                        lav_like.setProgress(1f);
                    }
                } else {
                    lav_like.setProgress(0f);
                    helper.setTextColor(R.id.tv_like_num, Color.parseColor("#FFA6ABB7"));
                }//动态点击事件
                // These taps reach the owner's child-click listener, which handles giving a can or
                // a like.
                helper.addOnClickListener(R.id.fl_can, R.id.fl_like);
                //图片处理
                LinearLayout ll_one = helper.getView(R.id.ll_one);
                LinearLayout ll_multi = helper.getView(R.id.ll_multi);
                PorterShapeImageView ivImageOne = helper.getView(R.id.iv_image);//只有一张图片时
                PorterShapeImageView ivImageFirst = helper.getView(R.id.iv_image_1);
                PorterShapeImageView ivImageSecond = helper.getView(R.id.iv_image_2);
                PorterShapeImageView ivImageThird = helper.getView(R.id.iv_image_3);
                PorterShapeImageView[] ivImages = {ivImageFirst, ivImageSecond, ivImageThird};
                // urls may be null or empty, in which case both image blocks are hidden below; the
                // preview listeners capture this list.
                List<String> urls = StringUtils.getImageUrlsFromString(item.getImgs());
                if (urls != null && urls.size() > 0) {
                    if (urls.size() == 1) { //只有一张图片
                        ll_one.setVisibility(View.VISIBLE);
                        ll_multi.setVisibility(View.GONE);
                        Glide.with(mContext).load(urls.get(0)).into(ivImageOne);
                    } else if (urls.size() == 2) {//两张图片
                        ll_one.setVisibility(View.GONE);
                        ll_multi.setVisibility(View.VISIBLE);
                        ivImageSecond.setVisibility(View.GONE);
                        helper.setGone(R.id.tv_pic_num, false);
                        Glide.with(mContext).load(urls.get(0)).into(ivImageFirst);
                        Glide.with(mContext).load(urls.get(1)).into(ivImageThird);
                    } else {
                        ll_multi.setVisibility(View.VISIBLE);
                        ll_one.setVisibility(View.GONE);
                        ivImageSecond.setVisibility(View.VISIBLE);
                        // Three or more images fill the three slots in order. More than three adds
                        // a badge, so five URLs show "+2".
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
                    ll_one.setVisibility(View.GONE);
                    ll_multi.setVisibility(View.GONE);
                }

                //图片展示
                helper.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the preview at index 0, the only image shown in the single-image
                        // layout.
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
                        PreviewImage.preview(urls, 1, (Activity) mContext);
                    }
                });
                helper.getView(R.id.iv_image_3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With two images the third slot shows urls[1], so the preview starts at
                        // 1; otherwise it starts at 2.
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
                        // The "+N" badge opens the preview at index 2, the same start as the third
                        // slot.
                        PreviewImage.preview(urls, 2, (Activity) mContext);
                    }
                });

                break;
        }
    }


    /**
     * Builds the header text, for example typeName "文章" with totalNum 3 gives "我的文章" or "Ta的文章"
     * and "全部文章(共3个)".
     */
    private void setTypeName(BaseViewHolder helper, int userId, int currentUserId, String typeName, int totalNum) {
        if (currentUserId == userId) {
            helper.setText(R.id.tv_type_name, "我的" + typeName);
        } else {
            helper.setText(R.id.tv_type_name, "Ta的" + typeName);
        }
        helper.setText(R.id.tv_total_num, "全部" + typeName + "(共" + totalNum + "个)");
    }
}
