/*
 * Shows a comment thread with two row types: type 1 is the top-level comment and type 2 is a reply
 * to it. Every row is first given the common header (avatar, name, time, and a tap that opens the
 * author's profile); the switch on view type then fills the fields for that type. The type 1 row
 * has a sort toggle that flips its own label and reports 0 or 1 to the OnSwitchSortListener set on
 * the adapter. Image taps on the type 1 row open GPreviewBuilder at the tapped image, while
 * follow, more and praise taps go to the item-child click listener.
 */
package com.zenmetix.roudian.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.PersonalHomePageActivity;
import com.zenmetix.roudian.bean.MultipleComment;
import com.zenmetix.roudian.bean.PreviewInfo;
import com.zenmetix.roudian.util.DateUtils;
import com.zenmetix.roudian.util.SPUtils;
import com.zenmetix.roudian.util.StringUtils;
import com.previewlibrary.GPreviewBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SubDiscussDetailAdapter extends BaseMultiItemQuickAdapter<MultipleComment, BaseViewHolder> {

    /**
     * May be null. Sort changes are reported only after the owner sets it.
     */
    private OnSwitchSortListener onSwitchSortListener;

    public void setOnSwitchSortListener(OnSwitchSortListener onSwitchSortListener) {
        this.onSwitchSortListener = onSwitchSortListener;
    }

    /**
     * Item type 1 uses the top-level layout and type 2 the reply layout. Each MultipleComment's
     * type value picks its layout.
     */
    public SubDiscussDetailAdapter(List<MultipleComment> data) {
        super(data);
        addItemType(1, R.layout.item_sub_discuss_comment_level_1);
        addItemType(2, R.layout.item_sub_disscuss_comment_level_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleComment item) {
        CircleImageView glideImageView = helper.getView(R.id.ci_avatar);
        Glide.with(mContext)
                .load(item.getPhotoPath())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(glideImageView);
        helper.setText(R.id.tv_username, item.getUserName());
        helper.setText(R.id.tv_create_time, DateUtils.getStandardDate(String.valueOf(item.getCreateTime())));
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

        // Item types other than 1 and 2 get only the common header bound above.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_content, item.getContent());
                helper.setText(R.id.tv_reply_num, String.format("回复 · %d", item.getTotalRecord()));

                Button btnFollow = helper.getView(R.id.btn_follow);

                // Visibility depends only on whether the author is the current user. The follow
                // label below is set either way: isAttention 0 gives "+关注", anything else a
                // selected "已关注".
                if ((int) SPUtils.get("userId" , 0) == item.getUserId()) {
                    btnFollow.setVisibility(View.GONE);
                } else {
                    btnFollow.setVisibility(View.VISIBLE);
                }

                if (item.getIsAttention() == 0) {
                    btnFollow.setSelected(false);
                    btnFollow.setText("+关注");
                } else {
                    btnFollow.setSelected(true);
                    btnFollow.setText("已关注");
                }

                List<String> urls;
                // A null or empty URL list hides the image block. Otherwise up to three images are
                // shown, and every URL in the list is passed to the previewer.
                if ((urls = StringUtils.getImageUrlsFromString(item.getImgs())) == null || urls.size() <= 0) {
                    helper.setGone(R.id.ll_multi, false);
                } else {
                    helper.setGone(R.id.ll_multi, true);
                    PorterShapeImageView[] images = {helper.getView(R.id.iv_image_1),
                            helper.getView(R.id.iv_image_2),
                            helper.getView(R.id.iv_image_3)};
                    // Only three image views exist; unused slots are hidden.
                    for (int i = 0; i < 3; i++) {
                        if (i >= urls.size()) {
                            images[i].setVisibility(View.GONE);
                            continue;
                        }
                        images[i].setVisibility(View.VISIBLE);
                        Glide.with(mContext)
                                .load(urls.get(i))
                                .into(images[i]);
                        final int index = i;
                        images[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                preview(urls, index);
                            }
                        });
                    }
                }

                helper.addOnClickListener(R.id.btn_follow);

                // The sort state is kept only in tv_sort's text. "最新" switches to "最热" and reports
                // 1; any other text switches to "最新" and reports 0. The label therefore names the
                // order just chosen.
                helper.setOnClickListener(R.id.ll_sort, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int sortType = 0;
                        TextView tvSort = helper.getView(R.id.tv_sort);
                        if (tvSort.getText().toString().equals("最新")) {
                            helper.setText(R.id.tv_sort, "最热");
                            helper.setImageDrawable(R.id.iv_sort, mContext.getResources().getDrawable(R.drawable.icon_comment_sort));
                            sortType = 1;
                        } else {
                            helper.setText(R.id.tv_sort, "最新");
                            helper.setImageDrawable(R.id.iv_sort, mContext.getResources().getDrawable(R.drawable.icon_comment_sort_time));
                        }

                        if (onSwitchSortListener != null) {
                            onSwitchSortListener.onSwitchSort(sortType);
                        }
                    }
                });
                break;
            case 2:
                // Only isLiked 0 shows the unpressed icon; any other value shows the pressed one.
                if (item.getIsLiked() == 0) {
                    helper.setImageDrawable(R.id.iv_praise, mContext.getResources().getDrawable(R.drawable.icon_praise_nor));
                } else {
                    helper.setImageDrawable(R.id.iv_praise, mContext.getResources().getDrawable(R.drawable.icon_praise_pre));
                }

                helper.setText(R.id.tv_praise_num, "" + item.getLikedNum());

                SpanUtils spanUtils = SpanUtils.with(helper.getView(R.id.tv_content));

                // For a reply to a named user, the text is prefixed with "回复", the name in pink,
                // and ": ". With no name, only the content is shown.
                if (!TextUtils.isEmpty(item.getRepliedName())) {
                    spanUtils.append("回复")
                            .append(item.getRepliedName())
                            .setForegroundColor(Color.parseColor("#FFFF566F"))
                            .append(": ");
                }
                spanUtils.append(item.getContent()).create();


                // Taps on the more icon and the praise area reach the item-child click listener.
                helper.addOnClickListener(R.id.iv_more, R.id.ll_praise);
                break;
        }
    }

    /**
     * Wraps each URL in a PreviewInfo and opens the viewer at the tapped index, with a dot
     * indicator and drag and single-fling turned off. mContext must be an Activity, or the cast
     * fails.
     */
    private void preview(List<String> imageUrls, int index){
        List<PreviewInfo> images = new ArrayList<>();
        for (String imageUrl: imageUrls) {
            images.add(new PreviewInfo(imageUrl));
        }
        GPreviewBuilder.from((Activity) mContext)
                .setData(images)
                .setCurrentIndex(index)
                .setSingleFling(false)
                .setDrag(false)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start();
    }

    /**
     * The int passed to onSwitchSort is 1 when the label switches to "最热" and 0 when it switches
     * to "最新".
     */
    public interface OnSwitchSortListener{
        void onSwitchSort(int sortType);
    }
}
