/*
 * Binds one article entry per list row into the item_my_article layout: author avatar, rank badge,
 * time, city, up to three labels, pet avatars, type marker, counters, title and cover image. The
 * list library calls convert with recycled holders, so each branch sets every view it touches,
 * including empty or hidden states, to clear values left by an earlier row. Images load
 * asynchronously through Glide with the adapter's context.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.MyArticleBean;
import com.zenmetix.roudian.util.DateUtils;
import com.zenmetix.roudian.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Objects;

public class MyArticleAdapter extends BaseQuickAdapter<MyArticleBean, BaseViewHolder> {
    public MyArticleAdapter(@Nullable List<MyArticleBean> data) {
        super(R.layout.item_my_article, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyArticleBean item) {
        CircleImageView ciAvatar = helper.getView(R.id.ci_avatar);
        TextView tvTag1 = helper.getView(R.id.tv_tag_1);
        TextView tvTag2 = helper.getView(R.id.tv_tag_2);
        TextView tvTag3 = helper.getView(R.id.tv_tag_3);
        // The layout has exactly three label slots; the array lets the loop below address slot i
        // directly, so labels past the third are never shown.
        TextView[] tags = new TextView[]{tvTag1, tvTag2, tvTag3};
        LinearLayout llPets = helper.getView(R.id.ll_pets);
        FrameLayout flPets = helper.getView(R.id.fl_pets);
        CircleImageView ciPetAvatar = helper.getView(R.id.ci_pet_avatar);
        CircleImageView[] ciPetAvatars = new CircleImageView[]{helper.getView(R.id.ci_pet_avatar_1),
                helper.getView(R.id.ci_pet_avatar_2), helper.getView(R.id.ci_pet_avatar_3)};

        helper.setText(R.id.tv_username, item.getUserName());
        if (!TextUtils.isEmpty(item.getPhotoPath()))
            Glide.with(mContext).load(item.getPhotoPath()).into(ciAvatar);
        else {
            // Clearing the Glide request stops an earlier load for another author on this recycled
            // view from finishing later and replacing the default avatar.
            Glide.with(mContext).clear(ciAvatar);
            ciAvatar.setImageResource(R.drawable.avatar_default);
        }
        // Ranks 1 to 8 each pick their own badge; any other value, such as 0, a negative number or
        // 12, falls through to the level 9 badge.
        if (item.getUserRank() == 1) helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_1));
        else if (item.getUserRank() == 2) helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_2));
        else if (item.getUserRank() == 3) helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_3));
        else if (item.getUserRank() == 4) helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_4));
        else if (item.getUserRank() == 5) helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_5));
        else if (item.getUserRank() == 6) helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_6));
        else if (item.getUserRank() == 7) helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_7));
        else if (item.getUserRank() == 8) helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_8));
        else helper.setImageDrawable(R.id.iv_level, mContext.getResources().getDrawable(R.drawable.icon_home_level_9));
        helper.setText(R.id.tv_time, DateUtils.getStandardDate(item.getCreateTime()));
        helper.setText(R.id.tv_content, item.getProfileContent());
        // An empty or null city writes an empty string so the recycled row does not keep the
        // previous entry's city.
        if (!TextUtils.isEmpty(item.getCity()))
            helper.setText(R.id.tv_city, item.getCity());
        else helper.setText(R.id.tv_city, "");
        if (item.getLableVoList() != null) {
            // Each slot shows the label at its index if one exists and is hidden otherwise; with
            // two labels, slots 0 and 1 show text and slot 2 is gone.
            for (int i = 0; i < 3; i++) {
                if (i < item.getLableVoList().size()) {
                    tags[i].setVisibility(View.VISIBLE);
                    tags[i].setText(item.getLableVoList().get(i).getLableName());
                } else tags[i].setVisibility(View.GONE);
            }
        } else {
            for (int i = 0; i < 3; i++) tags[i].setVisibility(View.GONE);
        }
        if (item.getPetVoList() != null && item.getPetVoList().size() > 0) {
            // One pet uses the row layout with avatar and name; two or more switch to the avatar
            // frame, which shows no names.
            if (item.getPetVoList().size() == 1) {
                llPets.setVisibility(View.VISIBLE);
                flPets.setVisibility(View.GONE);
                Glide.with(mContext).load(item.getPetVoList().get(0).getPicPath()).into(ciPetAvatar);
                helper.setText(R.id.tv_pet_name, item.getPetVoList().get(0).getPetName());
            }
            if (item.getPetVoList().size() > 1) {
                llPets.setVisibility(View.GONE);
                flPets.setVisibility(View.VISIBLE);
                // Only the first three pets get an avatar: with 2 pets slot 2 is hidden, with 5
                // pets the fourth and fifth are not shown.
                for (int i = 0; i < 3; i++) {
                    if (i < item.getPetVoList().size()) {
                        ciPetAvatars[i].setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(item.getPetVoList().get(i).getPicPath()).into(ciPetAvatars[i]);
                    } else ciPetAvatars[i].setVisibility(View.GONE);
                }
            }
        } else {
            // With no pets the row layout is INVISIBLE rather than GONE, so it keeps its space
            // while the frame is removed.
            llPets.setVisibility(View.INVISIBLE);
            flPets.setVisibility(View.GONE);
        }
        // setGone shows a view when passed true, so type "0" shows the article marker and hides
        // the discussion one, and "1" does the reverse; getType must not be null.
        if (item.getType().equals("0")) {
            helper.setGone(R.id.tv_article, true);
            helper.setGone(R.id.tv_discuss, false);
        } else if (item.getType().equals("1")) {
            helper.setGone(R.id.tv_discuss, true);
            helper.setGone(R.id.tv_article, false);
        }
        helper.setText(R.id.tv_read_num, String.format("浏览数 %s", String.valueOf(item.getReadNums())));
        helper.setText(R.id.tv_fake_money, String.format("罐头数 %s", String.valueOf(item.getFakeMoney())));
        helper.setText(R.id.tv_title, item.getTitle());
        // Only the first URL parsed from the image string is loaded; requireNonNull throws if the
        // parser returns null.
        if (!TextUtils.isEmpty(item.getImgs())) {
            helper.setGone(R.id.iv_content, true);
            Glide.with(mContext).load(Objects.requireNonNull(StringUtils.getImageUrlsFromString(item.getImgs())).get(0)).into((PorterShapeImageView) helper.getView(R.id.iv_content));
        } else
            helper.setGone(R.id.iv_content, false);
    }
}
