/*
 * Edits a nickname for a user or a pet and hands it back to the caller without contacting a
 * server. The caller's extras set the title and, through type, the hint. Save trims the text and
 * refuses an empty one with a toast. Otherwise it returns the text under nickname with RESULT_OK.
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
 * Nickname editor (extras: type 0 user / 1 pet, title). Save returns the text as "nickname" with
 * RESULT_OK; the caller submits it with its own form.
 */
public class NicknameEditorActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_nickname)
    EditText etNickname;

    private int type;
    private String title;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_nickname_editor;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // Missing extras leave type 0, which gives the user hint, and title null.
        if (bundle != null) {
            type = bundle.getInt("type");
            title = bundle.getString("title");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        tvTitle.setText(title);
        // Only type 1 picks the pet hint; 0 and any other value get the user hint.
        etNickname.setHint(type == 1 ? "请输入宠物昵称" : "请输入昵称");
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // Trimmed, so a name made only of spaces counts as empty and leading or trailing
                // spaces never reach the caller.
                String nickname = etNickname.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtils.show("昵称不能为空");
                    // Returns without finishing so the user can keep typing.
                    return;
                }
                // Leaving through iv_back sets no result, so the caller sees RESULT_CANCELED.
                Intent intent = new Intent();
                intent.putExtra("nickname", nickname);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
