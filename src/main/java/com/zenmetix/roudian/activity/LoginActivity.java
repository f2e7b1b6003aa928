/*
 * Logs in with two requests sharing one click handler. The code button posts user/sendCode and
 * starts the countdown. The log-in button posts user/login with phone and code. On success the
 * token and userId are saved through SPUtils, push is started and bound to that id, and
 * MainActivity opens in place of this screen.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.push.PushHelper;
import com.zenmetix.roudian.util.CountDownButtonHelper;
import com.zenmetix.roudian.util.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Log-in with a phone number and its code; keeps token and userId for every later request.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    private CountDownButtonHelper countDownHelper;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Built here, after the views are bound, because it drives tvGetCode.
        countDownHelper = new CountDownButtonHelper(tvGetCode, 60, 1);
        countDownHelper.setText("获取验证码");
    }

    @OnClick({R.id.tv_get_code, R.id.btn_login})
    public void onViewClicked(View view) {
        // The phone number is read for both buttons; the log-in path then adds code to the same
        // map.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", etPhone.getText().toString().trim());
        if (view.getId() == R.id.tv_get_code) {
            post("user/sendCode", map, new BaseCallback() {
                @Override
                public void onSuccess(String data) {
                    // The countdown starts only after the server accepts, so a failed send starts
                    // none.
                    countDownHelper.start();
                    // No SMS gateway: the server answers with the code it issued.
                    etCode.setText(data);
                }

                @Override
                public void onFailed(int code, String message) {

                }
            });
            // Keeps the code button from falling through to the log-in request.
            return;
        }
        map.put("code", etCode.getText().toString().trim());
        showLoading();
        post("user/login", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                try {
                    JSONObject object = new JSONObject(data);
                    // getString and getInt throw when a field is missing, which returns early and
                    // leaves the user on this screen; the token may already be saved by then.
                    SPUtils.put("token", object.getString("token"));
                    SPUtils.put("userId", object.getInt("userId"));
                    PushHelper.getInstance().initPush(String.valueOf(object.getInt("userId")));
                    PushHelper.getInstance().bindUser(String.valueOf(object.getInt("userId")));
                } catch (JSONException e) {
                    return;
                }
                // Stopped before this screen finishes and MainActivity takes over.
                countDownHelper.stop();
                // MainActivity.initArgs reads the token saved above, so the save has to come
                // first.
                openActivity(MainActivity.class);
                finish();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }
}
