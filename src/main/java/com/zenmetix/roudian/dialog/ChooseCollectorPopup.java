/*
 * The adapter is built once over the folders list, and every later refill changes that same list
 * in place, so the adapter always shows the latest data. A tap reports only the chosen folder's
 * id, taken from the list at the tapped position.
 */
package com.zenmetix.roudian.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.ChooseCollectorAdapter;
import com.zenmetix.roudian.bean.CollectorBean;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom sheet listing my collection folders. notifyDataSetChanged(list) fills it and shows it;
 * tapping a folder closes it and hands the folder's id to the listener.
 */
public class ChooseCollectorPopup extends BasePopupWindow {

    /**
     * Final and shared with the adapter. It is cleared and refilled rather than reassigned,
     * because a new list would not reach the adapter.
     */
    private final List<CollectorBean> folders = new ArrayList<>();
    private ChooseCollectorAdapter adapter;
    private View tvEmpty;
    private OnItemClickListener onItemClickListener;

    public ChooseCollectorPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        tvEmpty = findViewById(R.id.tv_empty);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ChooseCollectorAdapter(folders);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The popup closes before the listener runs. Dismissing does not clear folders, so
                // the lookup by position still finds the tapped folder.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(folders.get(position).getId());
                }
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_choose_collector);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void notifyDataSetChanged(List<CollectorBean> list) {
        folders.clear();
        // A null list is treated like an empty one: folders ends up empty and the empty view is
        // shown.
        if (list != null) {
            folders.addAll(list);
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        // The popup is shown on every call, even when the list is empty.
        showPopupWindow();
    }

    public interface OnItemClickListener {
        void onItemClick(int folderId);
    }
}
