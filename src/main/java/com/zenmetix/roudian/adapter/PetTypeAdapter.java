/*
 * Feeds an indexable list of pet types in which the indexablerv library places letter title rows
 * between groups of content rows. The library calls the create and bind pairs for each row kind;
 * title rows show the index string and content rows show a type's name. The two private holders
 * only cache the single text view of each layout.
 */
package com.zenmetix.roudian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.PetTypeBean;

import me.yokeyword.indexablerv.IndexableAdapter;

public class PetTypeAdapter extends IndexableAdapter<PetTypeBean> {
    private LayoutInflater mInflater;

    public PetTypeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Title rows use the item_index layout and are bound to the index letter the library supplies.
     */
    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_index, parent, false);
        return new IndexVH(view);
    }

    /**
     * Content rows use item_pet_type, one row per PetTypeBean.
     */
    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_pet_type, parent, false);
        return new ContentVH(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        IndexVH vh = (IndexVH) holder;
        vh.tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, PetTypeBean entity) {
        // The cast holds because the library only passes holders made by onCreateContentViewHolder
        // to this method.
        ContentVH vh = (ContentVH) holder;
        vh.tv.setText(entity.getTypeName());
    }

    private class IndexVH extends RecyclerView.ViewHolder {
        TextView tv;

        public IndexVH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_index);
        }
    }

    private class ContentVH extends RecyclerView.ViewHolder {
        TextView tv;

        public ContentVH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_name);
        }
    }
}
