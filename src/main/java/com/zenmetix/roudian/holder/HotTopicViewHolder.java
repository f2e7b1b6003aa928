/*
 * Fills one hot topic banner page: createView inflates the item layout and caches its child views
 * in fields, and onBind writes a TopicBean into them, so createView must run first on each
 * instance.
 */
package com.zenmetix.roudian.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.TopicBean;
import com.ms.banner.holder.BannerViewHolder;

public class HotTopicViewHolder implements BannerViewHolder<TopicBean> {

    private TextView tvTopic;

    private TextView tvContent;

    private PorterShapeImageView psiPic;

    private TextView tvPartakeNum;

    @Override
    public View createView(Context context) {
        // With a null parent, the root's layout parameters from the XML are not applied.
        View rootView=LayoutInflater.from(context).inflate(R.layout.item_hot_topic,null);
        tvTopic=rootView.findViewById(R.id.tv_topic);
        tvContent=rootView.findViewById(R.id.tv_content);
        tvPartakeNum=rootView.findViewById(R.id.tv_partake_num);
        psiPic=rootView.findViewById(R.id.psi_pic);
        return rootView;
    }

    @Override
    public void onBind(Context context, int position, TopicBean hotTopicBean) {
        tvTopic.setText("#"+hotTopicBean.getLabelName());
        tvContent.setText(hotTopicBean.getIntroduce());
        Glide.with(context).load(hotTopicBean.getPicPath()).into(psiPic);
        // %d needs getHotValue to return an integer type, or String.format throws.
        tvPartakeNum.setText(String.format("参与数: %d",hotTopicBean.getHotValue()));


    }

}
