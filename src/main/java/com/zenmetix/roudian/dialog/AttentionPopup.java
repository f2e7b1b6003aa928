package com.zenmetix.roudian.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenmetix.roudian.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom sheet offering follow, or unfollow when the row's user is already followed. The choice
 * goes back with the stored position and the current state; the caller dismisses the popup once
 * its request is done.
 */
public class AttentionPopup extends BasePopupWindow {

    private TextView tvAttention;
    private int position;
    private boolean isAttention;
    private OnAttentionListener onAttentionListener;

    public AttentionPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        tvAttention = findViewById(R.id.tv_attention);
        tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAttentionListener != null) {
                    onAttentionListener.attention(position, isAttention);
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
        return createPopupById(R.layout.popup_attention);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * true: the user is followed now, so the popup offers to unfollow.
     */
    public void setAttention(boolean isAttention) {
        this.isAttention = isAttention;
        tvAttention.setText(isAttention ? "取消关注" : "关注");
    }

    public void setOnAttentionListener(OnAttentionListener onAttentionListener) {
        this.onAttentionListener = onAttentionListener;
    }

    public interface OnAttentionListener {
        /**
         * isAttention is the state before the tap: true means unfollow.
         */
        void attention(int position, boolean isAttention);
    }
}
