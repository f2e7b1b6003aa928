/*
 * Delete and cancel each have their own click handler. The row index is stored here only for the
 * caller, as nothing in this class reads it.
 */
package com.zenmetix.roudian.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zenmetix.roudian.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom sheet with delete and cancel. The caller reads the row back with getPosition() and
 * dismisses the popup once its request is done.
 */
public class DelPopup extends BasePopupWindow {

    /**
     * Defaults to 0 if setPosition is never called, so an unset value points at the first row.
     */
    private int position;
    private OnDelListener onDelListener;

    public DelPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete does not dismiss the popup. With no listener set, the tap does nothing
                // and the popup stays open.
                if (onDelListener != null) {
                    onDelListener.onDel();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_del);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnDelListener(OnDelListener onDelListener) {
        this.onDelListener = onDelListener;
    }

    public interface OnDelListener {
        void onDel();
    }
}
