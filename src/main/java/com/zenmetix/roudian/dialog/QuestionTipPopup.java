/*
 * Centred tip popup whose only action is the close icon. ButterKnife binds that icon's click to
 * onViewClicked, which dismisses.
 */
package com.zenmetix.roudian.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenmetix.roudian.R;

import razerdp.basepopup.BasePopupWindow;

public class QuestionTipPopup extends BasePopupWindow {

    public QuestionTipPopup(Context context) {
        super(context);
        // Binding runs against the content view, which the base class has already created by this
        // point.
        ButterKnife.bind(this, getContentView());
        setPopupGravity(Gravity.CENTER);
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_question_tip);
    }

    @OnClick(R.id.iv_cancel)
    public void onViewClicked() {
        dismiss();
    }
}
