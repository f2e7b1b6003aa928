/*
 * Shows a grid of picked photo paths followed by one trailing "add" cell. The count is always the
 * list size plus one, and the last position is the add cell. Deleting a photo removes its path
 * from the list given to the constructor, so the caller sees the change. Taps on the add cell go
 * to the listener registered with setOnItemClickListener.
 */
package com.zenmetix.roudian.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenmetix.roudian.R;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static int TYPE_ADD = 0;
    private static int TYPE_COMMON = 1;


    private Context context;
    private List<String> mStringList;
    private LayoutInflater mLayoutInflater;
    /**
     * Upper limit of photos; once the list reaches it, the add cell is hidden.
     */
    private int mMaxAlbum;
    private OnItemClickListener onItemClickListener;


    /**
     * The list is kept by reference, not copied, so deletions here change the caller's list as
     * well.
     */
    public PhotoAdapter(Context context, int maxAlbum, List<String> stringList) {
        this.context = context;
        this.mMaxAlbum = maxAlbum;
        this.mStringList = stringList;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            return new ItemViewHolderAdd(mLayoutInflater.inflate(R.layout.item_photo_add, parent, false));
        } else {
            return new ItemViewHolderCommon(mLayoutInflater.inflate(R.layout.item_photo, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Width and height are reset on every bind because a recycled add cell may have been
        // shrunk to 0 by 0 earlier.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
        lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;

        if (holder instanceof PhotoAdapter.ItemViewHolderAdd) {
            PhotoAdapter.ItemViewHolderAdd itemViewHolder = (PhotoAdapter.ItemViewHolderAdd) holder;
            // The add cell sits at position equal to the list size, so it is hidden once the list
            // reaches the limit; for example with a limit of 9 and 9 photos it sits at position 9
            // and is collapsed.
            if (position >= mMaxAlbum) {
                lp.height = 0;
                lp.width = 0;
                itemViewHolder.itemView.setVisibility(View.GONE);
            } else {
                itemViewHolder.itemView.setVisibility(View.VISIBLE);
            }
            itemViewHolder.ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The listener gets no position; it is only told that the add cell was
                        // tapped.
                        onItemClickListener.onItemClick();
                    }
                }
            });
        } else if (holder instanceof PhotoAdapter.ItemViewHolderCommon) {
            String path = mStringList.get(position);
            Glide.with(context).load(path).into(((ItemViewHolderCommon) holder).ivPic);
            ((ItemViewHolderCommon) holder).ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path at the bound position is removed and the whole list is rebound,
                    // which also moves the add cell forward by one.
                    mStringList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Only the position just past the last path is the add cell; for example with 3 paths,
        // positions 0 to 2 are photos and 3 is the add cell.
        if (position == mStringList.size()) {
            viewType = TYPE_ADD;
        } else {
            viewType = TYPE_COMMON;
        }
        return viewType;
    }


    @Override
    public int getItemCount() {
        // One extra row for the add cell, so an empty list still shows it.
        return mStringList.size() + 1;
    }

    /**
     * Set this before the user can tap the add cell; until then taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick();

    }

    public static class ItemViewHolderAdd extends RecyclerView.ViewHolder {
        ImageView ivAdd;

        ItemViewHolderAdd(View itemView) {
            super(itemView);
            ivAdd = itemView.findViewById(R.id.iv_add);

        }
    }

    public static class ItemViewHolderCommon extends RecyclerView.ViewHolder {
        ImageView ivPic;
        ImageView ivDel;

        ItemViewHolderCommon(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            ivDel = itemView.findViewById(R.id.iv_del);

        }
    }


}
