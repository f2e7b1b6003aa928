/*
 * The popup is built with bottom gravity, and the four entries share one click handler, which maps
 * the tapped view's id to a listener method.
 */
package com.zenmetix.roudian.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zenmetix.roudian.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom sheet of a collection folder's menu: manage entries, edit the folder, delete it, cancel.
 * Any choice closes it and is passed on to the listener.
 */
public class CollectorPopup extends BasePopupWindow implements View.OnClickListener {

    private OnManagerListener onManagerListener;

    public CollectorPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        findViewById(R.id.tv_manager).setOnClickListener(this);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        findViewById(R.id.tv_del).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_collector);
    }

    public void setOnManagerListener(OnManagerListener onManagerListener) {
        this.onManagerListener = onManagerListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before anything else, so every tap closes the popup, even when no listener is
        // set.
        dismiss();
        if (onManagerListener == null) {
            return;
        }
        // tv_cancel has no case here, so cancel only closes the popup; an id outside the three
        // cases calls nothing.
        switch (v.getId()) {
            case R.id.tv_manager:
                onManagerListener.onManager();
                break;
            case R.id.tv_edit:
                onManagerListener.onEdit();
                break;
            case R.id.tv_del:
                onManagerListener.onDel();
                break;
        }
    }

    /**
     * Each method takes no arguments, so the listener must already know which folder the menu was
     * opened for.
     */
    public interface OnManagerListener {
        void onManager();

        void onEdit();

        void onDel();
    }
}
