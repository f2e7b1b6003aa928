/*
 * Small popup with two check boxes, like and can, that reports a toggle of either one as a
 * PraiseEvent on the default EventBus and then closes. pageType and position are copied unchanged
 * into every event, so subscribers can find the item the popup was opened for.
 */
package com.zenmetix.roudian.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.event.PraiseEvent;
import com.zenmetix.roudian.util.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class PraisePopup extends BasePopupWindow {

    private CheckBox cbLike,cbCan;

    public PraisePopup(Context context, int pageType, int position, boolean isLike,boolean isCan) {
        super(context);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The negative x offset moves the popup 40dp left of its horizontally centred position.
        setOffsetX(-DisplayUtils.dp2px(context,40));
        cbLike = findViewById(R.id.cb_like);
        cbCan = findViewById(R.id.cb_can);
        // Initial states are set before the listeners are attached, so restoring them posts no
        // event.
        cbLike.setChecked(isLike);
        cbCan.setChecked(isCan);

        // Once can is already checked, its box is disabled so it cannot be unchecked from here.
        if (isCan) cbCan.setEnabled(false);

        cbLike.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sendEvent(pageType,PraiseEvent.LIKE,b,position);
            }
        });

        cbCan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sendEvent(pageType,PraiseEvent.CAN,b,position);
            }
        });
    }

    /**
     * Each toggle posts one event, and the popup closes on the first change.
     */
    private void sendEvent(int pageType,int praiseType,boolean isChecked,int position){
        PraiseEvent event = new PraiseEvent(pageType,praiseType,isChecked,position);
        EventBus.getDefault().post(event);
        dismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_praise);
    }
}
