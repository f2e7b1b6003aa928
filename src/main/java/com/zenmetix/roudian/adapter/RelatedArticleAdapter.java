/*
 * Lists related articles with a title, view and comment counts, and a cover taken from the first
 * comma-separated URL in the item's image string.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.RelatedArticleBean;

import java.util.List;

public class RelatedArticleAdapter extends BaseQuickAdapter<RelatedArticleBean, BaseViewHolder> {
    public RelatedArticleAdapter(@Nullable List<RelatedArticleBean> data) {
        super(R.layout.item_related_article, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RelatedArticleBean item) {
        PorterShapeImageView psiv_pic = helper.getView(R.id.psi_pic);

        String [] urls = getUrlFromImgs(item.getImgs());

        // An empty string gives null and hides the cover; "a.jpg,b.jpg" gives two URLs and only
        // the first is loaded, while a string of only commas splits to an empty array and also
        // hides it.
        if (urls != null && urls.length > 0) {
            helper.setGone(R.id.psi_pic, true);
            Glide.with(mContext).load(urls[0]).into(psiv_pic);
        } else {
            helper.setGone(R.id.psi_pic, false);
        }
        helper.setText(R.id.tv_title, item.getTitle());

        // %d needs an integral count, otherwise String.format throws.
        helper.setText(R.id.tv_read_num, String.format("浏览数 %d", item.getReadNums()));
        helper.setText(R.id.tv_can_num, String.format("评论数 %d", item.getCommentNums()));
    }

    private String[] getUrlFromImgs(String imgs) {
        if (TextUtils.isEmpty(imgs)) {
            return null;
        }

        return imgs.split(",");
    }
}
