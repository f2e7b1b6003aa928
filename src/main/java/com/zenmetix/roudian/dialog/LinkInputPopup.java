/*
 * Centred popup that collects a link address and optional display text, then hands both to an
 * OnConfirmListener. Cancel only dismisses. Confirm checks the address, calls the listener, clears
 * both fields and dismisses, so a reused instance opens empty.
 */
package com.zenmetix.roudian.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;

import razerdp.basepopup.BasePopupWindow;

public class LinkInputPopup extends BasePopupWindow implements View.OnClickListener{

    private EditText etLink,etLinkText;
    private TextView tvCancel,tvConfirm;
    private OnConfirmListener onConfirmListener;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public LinkInputPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        // Asks the popup library to adjust the window for the soft keyboard, since both inputs are
        // edit fields.
        setAdjustInputMethod(true);
        this.etLink = findViewById(R.id.et_link);
        this.etLinkText = findViewById(R.id.et_link_text);
        this.tvCancel = findViewById(R.id.tv_cancel);
        this.tvConfirm = findViewById(R.id.tv_confirm);

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_link_input);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
        }
    }

    private void confirm(){
        // Only the address is trimmed and checked. An address of spaces alone counts as empty,
        // shows the prompt toast and leaves the popup open.
        String link = etLink.getText().toString().trim();
        if (TextUtils.isEmpty(link)){
            ToastUtils.show("请输入链接地址");
            return;
        }

        // With no listener set, nothing is cleared or dismissed, so the popup stays open with its
        // input.
        if (onConfirmListener != null){
            // The display text is passed untrimmed and may be empty.
            onConfirmListener.confirm(link, etLinkText.getText().toString());
            etLinkText.setText("");
            etLink.setText("");
            dismiss();
        }

    }

    public interface OnConfirmListener{
        void confirm(String link,String text);
    }
}
