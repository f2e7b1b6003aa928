package com.zenmetix.roudian.dialog;

import android.content.Context;

/**
 * The can-tipping sheet of CanningPopup for discussions and their comments: the listener also
 * gets back the position last given to setPosition (the comment row being tipped).
 */
public class DiscussCanningPopup extends CanningPopup {

    private int position;
    private OnConfirmListener confirmListener;

    public DiscussCanningPopup(Context context) {
        super(context);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void confirm(int num) {
        if (confirmListener != null) {
            confirmListener.onConfirm(num, position);
        }
    }

    public interface OnConfirmListener {
        void onConfirm(int payNum, int position);
    }
}
