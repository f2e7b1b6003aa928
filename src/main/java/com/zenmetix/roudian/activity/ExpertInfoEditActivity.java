/*
 * initWidget puts the title and tip extras into the header and the tip text. Save trims the text,
 * refuses an empty one and returns the rest; back closes without setting a result, so the caller
 * gets RESULT_CANCELED.
 */
package com.zenmetix.roudian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.BaseActivity;

/**
 * One-field editor of the expert certification steps (extras: title, tip). Save returns the text
 * as "content" with RESULT_OK; the caller submits it with its own form.
 */
public class ExpertInfoEditActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    private String title;
    private String tip;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_expert_info_edit;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // Missing extras leave title and tip null, and the views then show empty text.
        if (bundle != null) {
            title = bundle.getString("title");
            tip = bundle.getString("tip");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        tvTitle.setText(title);
        tvTip.setText(tip);
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Closes without setResult, so the caller keeps its old value.
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // Trimming refuses text of only spaces and returns the content without surrounding
                // spaces.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("内容不能为空");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("content", content);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
