package com.zenmetix.roudian.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenmetix.roudian.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom sheet titled by the caller (更换个人主页背景 / 更换宠物主页背景) with one action that
 * hands over to the caller's OnChangeListener (which picks a picture and uploads it), and cancel.
 * The caller dismisses the popup.
 */
public class UpdateBackgroundPopup extends BasePopupWindow {

    private OnChangeListener onChangeListener;

    public UpdateBackgroundPopup(Context context, String title) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChangeListener != null) {
                    onChangeListener.onChange();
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
        return createPopupById(R.layout.popup_update_background);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public interface OnChangeListener {
        void onChange();
    }
}
