/*
 * Binds each SearchUserBean to an avatar-only row (item_search_user_avatar) by loading its photo
 * path into the circular image view with Glide. No other field is shown and no click handling is
 * added.
 */
package com.zenmetix.roudian.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.SearchUserBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchUserAvatarAdapter extends BaseQuickAdapter<SearchUserBean, BaseViewHolder> {
    public SearchUserAvatarAdapter(@Nullable List<SearchUserBean> data) {
        super(R.layout.item_search_user_avatar, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUserBean item) {
        CircleImageView glideImageView = helper.getView(R.id.ci_avatar);
        Glide.with(mContext)
                .load(item.getPhotoPath())
                .into(glideImageView);
    }
}
