/*
 * Builds the sign-in result popup from one SignInBean. The constructor fills in the streak text.
 * It then adds one equal-width cell to ll_days for each prize day, and picks the on or off look by
 * comparing the day's number with the streak folded into the list's length. The confirm button
 * only dismisses the popup. onCreateContentView supplies the layout, and its views are looked up
 * after super(context) returns.
 */
package com.zenmetix.roudian.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.SignInBean;
import com.zenmetix.roudian.util.DisplayUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Shown after a sign-in: the streak and one cell per day of the week's prizes, the days already
 * signed in this round marked.
 */
public class SignInPopup extends BasePopupWindow {

    public SignInPopup(Context context, SignInBean signInBean) {
        super(context);
        TextView tvContinuousDay = findViewById(R.id.tv_continuous_day);
        tvContinuousDay.setText("已连续签到" + signInBean.getContinuousDay() + "天");
        LinearLayout llDays = findViewById(R.id.ll_days);
        List<SignInBean.SignListBean> days = signInBean.getSignList();
        if (days != null && !days.isEmpty()) {
            // The prizes repeat after the last day, so a streak of 8 on a 7-day list marks day 1.
            int signed = (signInBean.getContinuousDay() - 1) % days.size() + 1;
            for (SignInBean.SignListBean day : days) {
                // A cell counts as signed when its day number is at most the folded streak. With a
                // streak of 0 the formula gives (0 - 1) % 7 + 1 = 0, because Java's % keeps the
                // sign, so no cell is marked.
                boolean isSigned = day.getDay() <= signed;
                TextView cell = new TextView(context);
                // Width 0 with weight 1 splits ll_days evenly among the cells whatever their text.
                // The height is 56dp converted to pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DisplayUtils.dp2px(context, 56), 1);
                params.setMargins(DisplayUtils.dp2px(context, 2), 0, DisplayUtils.dp2px(context, 2), 0);
                cell.setLayoutParams(params);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(11);
                cell.setText("第" + day.getDay() + "天\n+" + day.getPrize());
                cell.setTextColor(isSigned ? Color.WHITE : Color.parseColor("#FF252628"));
                cell.setBackgroundResource(isSigned ? R.drawable.lay_sign_day_on : R.drawable.lay_sign_day_off);
                llDays.addView(cell);
            }
        }
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_sign_in);
    }
}
