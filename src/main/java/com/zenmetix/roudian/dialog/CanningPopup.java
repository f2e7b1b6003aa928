package com.zenmetix.roudian.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom sheet for tipping cans: shows my balance (setAllFakeMoneyNums, which also resets the
 * amount to 1) and what I already gave (setHasFakeMoneyNums); minus and plus pick an amount from 1
 * up to the balance, and confirm hands it to the listener. The caller dismisses it once the tip
 * has gone through.
 */
public class CanningPopup extends BasePopupWindow implements View.OnClickListener {

    private TextView tvAll, tvHas, tvNum;
    private int allNum, num;
    private OnConfirmListener confirmListener;

    public CanningPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        tvAll = findViewById(R.id.tv_all_can);
        tvHas = findViewById(R.id.tv_has_can);
        tvNum = findViewById(R.id.tv_can_amount);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_minus).setOnClickListener(this);
        findViewById(R.id.tv_plus).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        setAllFakeMoneyNums(0);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_canning);
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setHasFakeMoneyNums(int hasNum) {
        tvHas.setVisibility(hasNum > 0 ? View.VISIBLE : View.GONE);
        tvHas.setText("已投 " + hasNum + " 个罐头");
    }

    public void setAllFakeMoneyNums(int allNum) {
        this.allNum = allNum;
        tvAll.setText("我的罐头：" + allNum);
        setNum(Math.min(1, allNum));
    }

    private void setNum(int num) {
        this.num = num;
        tvNum.setText(String.valueOf(num));
    }

    /** Called with the chosen amount, which is between 1 and the balance. */
    protected void confirm(int num) {
        if (confirmListener != null) {
            confirmListener.onConfirm(num);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_minus:
                if (num > 1) setNum(num - 1);
                break;
            case R.id.tv_plus:
                if (num < allNum) setNum(num + 1);
                break;
            case R.id.tv_confirm:
                if (num < 1) {
                    ToastUtils.show("罐头不足");
                } else {
                    confirm(num);
                }
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm(int payNum);
    }
}
