/*
 * Binds the rows of a follow feed, choosing one of four layouts per item by its view type and
 * filling it from the item's article and, for view types 2 and 3, its forward record. convert
 * first fills the parts every row shares: tags, pets and the initial arrow state. It then sets the
 * arrow, wires the user-info tap and runs the binders that belong to the row's type. Taps on user
 * info, tags and images start an activity or the image preview directly. Taps on the arrow, more,
 * reward and like views are only registered as child clicks, so whoever sets the adapter's
 * item-child click listener handles them. Binding also changes the article bean itself, because
 * its one-shot animation flags are cleared once they have played.
 */
package com.zenmetix.roudian.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.zenmetix.roudian.bean.FollowArticle;
import com.zenmetix.roudian.bean.FollowBean;
import com.zenmetix.roudian.bean.ForwordBo;
import com.zenmetix.roudian.bean.LabelBean;
import com.zenmetix.roudian.bean.PetBean;
import com.zenmetix.roudian.event.PraiseEvent;
import com.zenmetix.roudian.util.DateUtils;
import com.zenmetix.roudian.util.PreviewImage;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Objects;

/**
 * Binds the follow feed, which has four row layouts. The view type comes from each FollowBean, and
 * page type DYNAMIC hides the drop-down arrow on every row.
 */
public class FollowAdapter extends BaseMultiItemQuickAdapter<FollowBean, BaseViewHolder> {

    /**
     * Read only in convert, where any value other than PraiseEvent.DYNAMIC lets the arrow show on
     * rows that follow another user.
     */
    private int type;

    /**
     * Registers the four view types with their layouts. Each FollowBean's item type must be one of
     * 0 to 3, because only those cases in convert's switch bind the row-specific data.
     */
    public FollowAdapter(List<FollowBean> data,int type) {
        super(data);
        this.type=type;
        addItemType(0, R.layout.item_follow_other_nor);
        addItemType(1, R.layout.item_follow_moment_nor);
        addItemType(2, R.layout.item_follow_other);
        addItemType(3, R.layout.item_follow_moment);
    }

    /**
     * Order matters: the shared binder runs first and the arrow visibility is then overwritten.
     * The user-info listener is replaced on every bind, so a recycled view always opens the user
     * of the item bound to it last.
     */
    @Override
    protected void convert(BaseViewHolder helper,  final FollowBean item) {
        // Runs for every view type and reads only the original article, never the forward record,
        // even on forwarded rows.
        setCommonData(helper,item.getArticleBo());
        // Fetched once and handed to setLevel in each case. Types 0 and 1 show the author's rank,
        // while types 2 and 3 show the forwarder's.
        ImageView iv_level=helper.getView(R.id.iv_level);
        // setCommonData runs first and also sets this arrow: hidden for DYNAMIC and when the
        // user it follows (the forwarder on a forward) is the current one.
        int target = item.getIsForword() == 1 ? item.getForwordBo().getForwardUserId() : item.getArticleBo().getUserId();
        helper.setGone(R.id.iv_arrow_down, type != PraiseEvent.DYNAMIC && target != (int) SPUtils.get("userId", 0));

        // For an original post the tap opens the author's home page, passing the id under the key
        // userId. If isForword is neither 0 nor 1, neither branch sets a listener.
        if (item.getIsForword()==0) {
            helper.getView(R.id.ll_user_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("userId", item.getArticleBo().getUserId());
                    Intent intent = new Intent(mContext, PersonalHomePageActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
        // On a forward, the user-info block shows the forwarder, so the id comes from ForwordBo
        // instead of the article.
        if (item.getIsForword()==1){
            helper.getView(R.id.ll_user_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("userId", item.getForwordBo().getForwardUserId());
                    Intent intent = new Intent(mContext, PersonalHomePageActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
        // The switch uses the holder's view type, not isForword, so the layout and the user-info
        // listener are chosen by two separate fields of the item.
        switch (helper.getItemViewType()) {
            // Plain article or board row: type label, counts, title, first image and the author
            // header.
            case 0:
                setOtherCommonData(helper,item.getArticleBo());
                setOtherData(helper,item.getArticleBo());
                setLevel(iv_level,item.getArticleBo().getUserRank());
                break;
            // Plain moment row: counters, reward and like animations, image grid and the author
            // header.
            case 1:
                setMomentCommonData(helper,item.getArticleBo());
                setMomentData(helper,item.getArticleBo());
                setLevel(iv_level,item.getArticleBo().getUserRank());
                break;
            // Forwarded article row: the article body comes from setOtherCommonData and the header
            // from the forwarder. The original author's avatar and time are not bound on this
            // type.
            case 2:
                setOtherCommonData(helper,item.getArticleBo());
                setFollowCommonData(helper,item.getForwordBo(),item.getArticleBo());
                setLevel(iv_level,item.getForwordBo().getForwardUserRank());
                break;
            case 3:
                // Neither setMomentCommonData nor setFollowCommonData writes tv_content, and
                // setMomentData is not called for this type, so the article text is set here.
                helper.setText(R.id.tv_content,item.getArticleBo().getProfileContent());
                setMomentCommonData(helper,item.getArticleBo());
                setFollowCommonData(helper,item.getForwordBo(),item.getArticleBo());
                setLevel(iv_level,item.getForwordBo().getForwardUserRank());
                break;
            default:
                break;
        }
    }

    //转发的文章头部内容
    private void setFollowCommonData(BaseViewHolder helper, ForwordBo bo, FollowArticle article) {
        // Fills the forwarder header and turns tv_username into a mention of the original author;
        // for example, the name abc becomes @abc. bo must be non-null because every getter is
        // called on it. Clearing Glide before setting the placeholder cancels any load still
        // pending on this recycled view, so that load cannot land over the default avatar later.
        CircleImageView civAvatar=helper.getView(R.id.ci_forward_avatar);
        if (!TextUtils.isEmpty(bo.getForwardPhotoPath())) {
            Glide.with(mContext).load(bo.getForwardPhotoPath()).into(civAvatar);
        } else {
            Glide.with(mContext).clear(civAvatar);
            civAvatar.setImageResource(R.drawable.avatar_default);
        }
        helper.setText(R.id.tv_forward_username,bo.getForwardUserName());
        // The forwarded time is turned into a String before formatting, because getStandardDate is
        // called with a String here and with createTime as is elsewhere.
        helper.setText(R.id.tv_forward_time,DateUtils.getStandardDate(String.valueOf(bo.getForwardedTime())));
        helper.setText(R.id.tv_username,String.format("@%s",article.getUserName()));
        helper.setText(R.id.tv_forward_content,bo.getForwardContent());
    }

    //看见板和文章头部用户信息
    private void setOtherData(BaseViewHolder helper, FollowArticle article) {
        // Author header for view type 0: avatar with a default fallback, formatted creation time,
        // profile text, city and name. The city is written only when it is non-empty.
        CircleImageView civAvatar=helper.getView(R.id.ci_avatar);
        if (!TextUtils.isEmpty(article.getPhotoPath())) {
            Glide.with(mContext).load(article.getPhotoPath()).into(civAvatar);
        } else {
            Glide.with(mContext).clear(civAvatar);
            civAvatar.setImageResource(R.drawable.avatar_default);
        }
        helper.setText(R.id.tv_time, DateUtils.getStandardDate(article.getCreateTime()));

        helper.setText(R.id.tv_content, article.getProfileContent());
        if (!TextUtils.isEmpty(article.getCity())) {
            helper.setText(R.id.tv_city, article.getCity());
        }
        helper.setText(R.id.tv_username, article.getUserName());
    }

    //发圈用户头部信息
    private void setMomentData(BaseViewHolder helper, FollowArticle article) {
        // Same fields and steps as setOtherData, applied to the type 1 moment layout, which uses
        // the same view ids.
        CircleImageView civAvatar=helper.getView(R.id.ci_avatar);
        if (!TextUtils.isEmpty(article.getPhotoPath())) {
            Glide.with(mContext).load(article.getPhotoPath()).into(civAvatar);
        } else {
            Glide.with(mContext).clear(civAvatar);
            civAvatar.setImageResource(R.drawable.avatar_default);
        }
        helper.setText(R.id.tv_time, DateUtils.getStandardDate(article.getCreateTime()));

        helper.setText(R.id.tv_content, article.getProfileContent());
        if (!TextUtils.isEmpty(article.getCity())) {
            helper.setText(R.id.tv_city, article.getCity());
        }
        helper.setText(R.id.tv_username, article.getUserName());
    }

    //发圈点赞可打赏评论
    private void setMomentCommonData(BaseViewHolder helper, FollowArticle article) {
        // Counters are concatenated with an empty string to get text. Passing a bare int to
        // setText would be taken as a string resource id.
        helper.setText(R.id.tv_comment_num, "" + article.getCommentNums());
        helper.setText(R.id.tv_can_num, "" + article.getFakeMoney());
        helper.setText(R.id.tv_like_num, "" + article.getPraisedNums());
        LottieAnimationView lav_can = helper.getView(R.id.lav_can);
        LottieAnimationView lav_like = helper.getView(R.id.lav_like);
        // A rewarded article disables fl_can so it can't be tapped again. canAnimate is a one-shot
        // flag: the animation plays once, the flag is cleared, and later rebinds such as a scroll
        // jump to the final frame with progress 1. An article that is not rewarded resets to frame
        // 0 and re-enables the view.
        if (article.getIsCan() == 1) {
            helper.getView(R.id.fl_can).setEnabled(false);
            if (article.isCanAnimate()) {
                lav_can.playAnimation();
                article.setCanAnimate(false);
            } else {
                //直接跳到打赏状态
                lav_can.setProgress(1f);
            }
            helper.setTextColor(R.id.tv_can_num, Color.parseColor("#FFFF566F"));
        } else {
            helper.getView(R.id.fl_can).setEnabled(true);
            lav_can.setProgress(0f);
            helper.setTextColor(R.id.tv_can_num, Color.parseColor("#FFA6ABB7"));
        }
        // Same one-shot pattern as the reward. fl_like is never disabled, so it stays tappable in
        // both states.
        if (article.getIsLike() == 1) {
            helper.setTextColor(R.id.tv_like_num,Color.parseColor("#FFFF566F"));
            if (article.isLikeAnimate()) {
                lav_like.playAnimation();
                article.setLikeAnimate(false);
            } else {
                lav_like.setProgress(1f);
            }
        } else {
            lav_like.setProgress(0f);
            helper.setTextColor(R.id.tv_like_num,Color.parseColor("#FFA6ABB7"));
        }
        // Taps on these two views go to the adapter's item-child click listener, which owns the
        // reward and like actions.
        helper.addOnClickListener(R.id.fl_can,R.id.fl_like);

        //图片展示
        LinearLayout ll_one = helper.getView(R.id.ll_one);
        LinearLayout ll_multi = helper.getView(R.id.ll_multi);
        PorterShapeImageView iv_image = helper.getView(R.id.iv_image);
        PorterShapeImageView iv_image_1 = helper.getView(R.id.iv_image_1);
        PorterShapeImageView iv_image_2 = helper.getView(R.id.iv_image_2);
        PorterShapeImageView iv_image_3 = helper.getView(R.id.iv_image_3);
        final PorterShapeImageView imageViews[] = {iv_image_1, iv_image_2, iv_image_3};
        // The number of parsed URLs picks the layout. Null or empty hides both image containers.
        // One URL uses the single large image. Two or more use the three-slot grid.
        final List<String> urls = StringUtils.getImageUrlsFromString(article.getImgs());
        if (urls != null && urls.size() > 0) {
            if (urls.size() == 1) {
                ll_one.setVisibility(View.VISIBLE);
                ll_multi.setVisibility(View.GONE);
                Glide.with(mContext).load(urls.get(0)).into(iv_image);
            }
            //当图片个数为两个时
            else if (urls.size() == 2) {
                ll_one.setVisibility(View.GONE);
                ll_multi.setVisibility(View.VISIBLE);
                iv_image_2.setVisibility(View.GONE);
                helper.setGone(R.id.tv_pic_num, false);
                Glide.with(mContext).load(urls.get(0)).into(iv_image_1);
                Glide.with(mContext).load(urls.get(1)).into(iv_image_3);
            } else {
                ll_multi.setVisibility(View.VISIBLE);
                ll_one.setVisibility(View.GONE);
                iv_image_2.setVisibility(View.VISIBLE);
                for (int i = 0; i < 3; i++) {
                    Glide.with(mContext).load(urls.get(i)).into(imageViews[i]);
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
        // Each listener captures this row's URL list and casts the context to Activity, so the
        // adapter must be built with an Activity context or a tap throws ClassCastException.
        helper.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                if (urls.size() == 2) {
                    PreviewImage.preview(urls, 1, (Activity) mContext);
                } else {
                    PreviewImage.preview(urls, 2, (Activity) mContext);

                }
            }
        });
        // The counter opens the preview at the third image, index 2, the last one shown in the
        // grid.
        helper.getView(R.id.tv_pic_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewImage.preview(urls, 2, (Activity) mContext);

            }
        });
    }


    //看见板和文章的评论阅读打赏
    private void setOtherCommonData(BaseViewHolder helper, FollowArticle article) {
        // Type "0" shows the article label and "1" shows the discussion label. Any other value
        // leaves both as they were, and a null type throws NullPointerException.
        if (article.getType().equals("0")) {
            helper.setGone(R.id.tv_article, true);
            helper.setGone(R.id.tv_discuss, false);
        } else if (article.getType().equals("1")) {
            helper.setGone(R.id.tv_discuss, true);
            helper.setGone(R.id.tv_article, false);
        }
        helper.setText(R.id.tv_read_num, String.valueOf(article.getCommentNums()));
        helper.setText(R.id.tv_fake_money, String.valueOf(article.getReadNums()));
        helper.setText(R.id.tv_title, article.getTitle());
        //当图片不为空时添加
        if (!TextUtils.isEmpty(article.getImgs())) {
            helper.setGone(R.id.iv_content, true);
            PorterShapeImageView imageView = helper.getView(R.id.iv_content);
            Glide.with(mContext).load(Objects.requireNonNull(StringUtils.getImageUrlsFromString(article.getImgs())).get(0)).into(imageView);
        } else {
            helper.setGone(R.id.iv_content, false);
        }
        helper.setText(R.id.tv_content, article.getProfileContent());
        //当图片不为空时添加
        if (!TextUtils.isEmpty(article.getImgs())) {
            helper.setGone(R.id.iv_content, true);
            PorterShapeImageView imageView = helper.getView(R.id.iv_content);
            Glide.with(mContext).load(Objects.requireNonNull(StringUtils.getImageUrlsFromString(article.getImgs())).get(0)).into(imageView);
        } else {
            helper.setGone(R.id.iv_content, false);
        }
    }

    //公共部分如标签，宠物信息
    private void setCommonData(BaseViewHolder helper, FollowArticle followArticle) {
        // The arrow is shown unless the current user wrote the original article; a missing stored
        // userId counts as 0. convert then overwrites this using the forwarder on forwards and the
        // page type.
        if ((int) SPUtils.get("userId", 0) == followArticle.getUserId()) {
            helper.setGone(R.id.iv_arrow_down, false);
        } else {
            helper.setGone(R.id.iv_arrow_down, true);
        }
        TextView[] textViews = {helper.getView(R.id.tv_tag_1), helper.getView(R.id.tv_tag_2), helper.getView(R.id.tv_tag_3)};
        LinearLayout ll_pets = helper.getView(R.id.ll_pets);
        FrameLayout fl_pets = helper.getView(R.id.fl_pets);
        CircleImageView civAvatar=helper.getView(R.id.ci_pet_avatar);
        CircleImageView[] civImageView = {
                helper.getView(R.id.ci_pet_avatar_1),
                helper.getView(R.id.ci_pet_avatar_2),
                helper.getView(R.id.ci_pet_avatar_3)
        };
        // Up to three label names fill the tag views, and extra labels are ignored. For example,
        // two labels show tags 1 and 2 and hide tag 3, and a null list hides all three.
        if (followArticle.getLableVoList() != null) {
            for (int i = 0; i < 3; i++) {
                if (i < followArticle.getLableVoList().size()) {
                    textViews[i].setVisibility(View.VISIBLE);
                    textViews[i].setText(followArticle.getLableVoList().get(i).getLableName());
                } else {
                    textViews[i].setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < 3; i++) {
                textViews[i].setVisibility(View.GONE);
            }
        }
        // One pet shows the single avatar with its name. Two or more show the stacked avatars
        // without names, up to three; for example, four pets show three avatars. No pets leaves
        // ll_pets INVISIBLE, which keeps its space, while fl_pets is GONE.
        if ((followArticle.getPetVoList() != null) && (followArticle.getPetVoList().size() > 0)) {
            if (followArticle.getPetVoList().size() == 1) {
                ll_pets.setVisibility(View.VISIBLE);
                fl_pets.setVisibility(View.GONE);
                Glide.with(mContext).load(followArticle.getPetVoList().get(0).getPicPath()).into(civAvatar);
                helper.setText(R.id.tv_pet_name,followArticle.getPetVoList().get(0).getPetName());
            }
            if (followArticle.getPetVoList().size() > 1) {
                ll_pets.setVisibility(View.GONE);
                fl_pets.setVisibility(View.VISIBLE);
                for (int i = 0; i < 3; i++) {
                    if (i < followArticle.getPetVoList().size()) {
                        civImageView[i].setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(followArticle.getPetVoList().get(i).getPicPath()).into(civImageView[i]);
                    } else {
                        civImageView[i].setVisibility(View.GONE);
                    }
                }
            }
        } else {
            ll_pets.setVisibility(View.INVISIBLE);
            fl_pets.setVisibility(View.GONE);
        }
        // Each tag listener reads the label list when tapped, not when bound, and opens
        // LabelDetailActivity with the label's id under the key id.
        helper.getView(R.id.tv_tag_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", followArticle.getLableVoList().get(0).getId());
                Intent intent = new Intent(mContext, LabelDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        helper.getView(R.id.tv_tag_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", followArticle.getLableVoList().get(1).getId());
                Intent intent = new Intent(mContext, LabelDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        helper.getView(R.id.tv_tag_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", followArticle.getLableVoList().get(2).getId());
                Intent intent = new Intent(mContext, LabelDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // The arrow and more views are only registered as child clicks; the action is chosen by
        // the adapter's item-child click listener.
        helper.addOnClickListener(R.id.iv_arrow_down,R.id.iv_more);
    }
    /**
     * Ranks 1 to 8 map to their own icons, and every other value, including 0 and anything above
     * 8, shows the level 9 icon.
     */
    private void setLevel(ImageView level,int rank){
        if (rank == 1) {
            level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_home_level_1));
        } else if (rank == 2) {
            level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_home_level_2));
        } else if (rank == 3) {
            level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_home_level_3));
        } else if (rank == 4) {
            level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_home_level_4));
        } else if (rank == 5) {
            level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_home_level_5));
        } else if (rank == 6) {
            level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_home_level_6));
        } else if (rank == 7) {
            level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_home_level_7));
        } else if (rank == 8) {
            level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_home_level_8));
        } else {
            level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_home_level_9));
        }
    }
}
