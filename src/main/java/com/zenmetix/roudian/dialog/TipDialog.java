/*
 * A DialogFragment that shows a title, a text and two buttons. The setters store values before
 * show(), and onCreateView copies them into the inflated dialog_tip layout. Neither button
 * dismisses the dialog itself; each only forwards to the OnTipListener. The caller must therefore
 * call dismiss() in onCancel or onConfirm, and with no listener set both buttons do nothing.
 */
package com.zenmetix.roudian.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zenmetix.roudian.R;

/**
 * Confirmation dialog: a title, a text, cancel and confirm. Title and text may be set before
 * show(); the listener decides when to dismiss.
 */
public class TipDialog extends DialogFragment {

    /**
     * Read only in onCreateView, so a change made after the view exists is not shown.
     */
    private String title;
    private String content;
    private OnTipListener onTipListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOnTipListener(OnTipListener onTipListener) {
        this.onTipListener = onTipListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops the default title bar and makes the window background transparent, so only the
        // layout's own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_tip, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap is simply ignored and the dialog stays open.
                if (onTipListener != null) {
                    onTipListener.onCancel();
                }
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTipListener != null) {
                    onTipListener.onConfirm();
                }
            }
        });
        return view;
    }

    public interface OnTipListener {
        void onCancel();

        void onConfirm();
    }
}
