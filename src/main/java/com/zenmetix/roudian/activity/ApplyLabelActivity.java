/*
 * Takes the label name from the text field, trims it and refuses an empty one with a toast. It
 * then posts the name with the category id to lable/applyLable and shows a loading indicator while
 * the request runs. A successful reply confirms with a toast and closes the screen.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Applies for a new label in the category chosen on ChooseTagActivity (extra categoryId, -1 when
 * none was chosen). Nothing is returned to the caller.
 */
public class ApplyLabelActivity extends BaseActivity {

    @BindView(R.id.et_label_name)
    EditText etLabelName;

    /**
     * Stays -1 when there is no launch bundle or the bundle has no categoryId, and apply sends it
     * unchanged, so the server then receives -1.
     */
    private int categoryId = -1;

    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle != null) {
            categoryId = bundle.getInt("categoryId", -1);
        }
        // Returns true even without a bundle, so the screen opens either way.
        return true;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_apply_label;
    }

    @OnClick({R.id.ib_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_submit:
                apply();
                break;
        }
    }

    private void apply() {
        // Trimming means a name of only spaces counts as empty and is refused by the check below.
        String name = etLabelName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入标签名称");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", categoryId);
        params.put("lableName", name);
        showLoading();
        post("lable/applyLable", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("申请已提交");
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }
}
