/*
 * Loading indicator with a transparent background that outside touches cannot close, so whoever
 * shows it must also call dismiss.
 */
package com.zenmetix.roudian.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zenmetix.roudian.R;

import razerdp.basepopup.BasePopupWindow;

public class LoadingPopup extends BasePopupWindow {

    public LoadingPopup(Context context) {
        super(context);
        setOutSideDismiss(false);
        setBackgroundColor(Color.parseColor("#00000000"));//使PopupWindow背景透明
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_loading);
    }
}
