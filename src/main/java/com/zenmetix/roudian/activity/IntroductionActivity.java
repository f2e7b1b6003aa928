/*
 * Lets the user type an introduction and hands it back to the calling screen without sending any
 * request itself. The title extra only sets the header text.
 */
package com.zenmetix.roudian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.BaseActivity;

/**
 * Introduction editor (extra: title). Save returns the text as "introduction" with RESULT_OK;
 * the caller submits it with its own form.
 */
public class IntroductionActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_introduction)
    EditText etIntroduction;

    private String title;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_introduction;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle != null) {
            title = bundle.getString("title");
        }
        // Unlike ForwardActivity, a missing bundle is not refused here; the result is left to
        // BaseActivity.initArgs.
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        tvTitle.setText(title);
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back finishes without setResult, so the caller receives the default cancelled
                // result.
                finish();
                break;
            case R.id.tv_save:
                Intent intent = new Intent();
                // An empty field still returns RESULT_OK with an empty string rather than
                // cancelling.
                intent.putExtra("introduction", etIntroduction.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
