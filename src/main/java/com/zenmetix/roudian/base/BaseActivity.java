/*
 * Base for the app's activities. It registers each screen with ActivityManager and runs a fixed
 * order of startup hooks. It also gives subclasses a loading popup, intent helpers, and get/post
 * requests that carry the stored token. Replies pass through reply(), which unwraps the server
 * envelope and routes success or failure to a BaseCallback, so subclasses receive only the data
 * text.
 */
package com.zenmetix.roudian.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.dialog.LoadingPopup;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * onCreate runs initArgs with the launch extras (null when there are none; false finishes),
 * the layout and its bindings, the status bar, EventBus, then initWidget and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity mContext;
    private Unbinder unbinder;
    private LoadingPopup loadingPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registration comes before initArgs, so a screen that finishes for bad extras is still
        // tracked until its onDestroy removes it.
        ActivityManager.getInstance().addActivity(this);
        if (!initArgs(getIntent().getExtras())) {
            finish();
            return;
        }
        // When initArgs fails the method returns before this, leaving unbinder null; onDestroy
        // checks for that.
        setContentView(setLayoutResId());
        unbinder = ButterKnife.bind(this);
        if (useImmersionBar()) {
            initImmersionBar();
        }
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initWidget(savedInstanceState);
        initData();
    }

    protected abstract int setLayoutResId();

    protected boolean initArgs(Bundle bundle) {
        return true;
    }

    protected void initWidget(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected boolean useEventBus() {
        return false;
    }

    protected boolean useImmersionBar() {
        return true;
    }

    protected void initImmersionBar() {
        // Default bar: white status bar with dark icons and content kept clear of system windows.
        // Subclasses can override this or turn it off with useImmersionBar.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    public void showLoading() {
        // One popup per activity, made on first use and then reused.
        if (loadingPopup == null) {
            loadingPopup = new LoadingPopup(this);
        }
        loadingPopup.showPopupWindow();
    }

    public void hideLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        startActivity(intent(this, cls, extras));
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        openActivityForResult(cls, null, requestCode);
    }

    public void openActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
        startActivityForResult(intent(this, cls, extras), requestCode);
    }

    /**
     * Package-private so BaseFragment builds its intents the same way; null extras leave the
     * intent without extras.
     */
    static Intent intent(Activity from, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(from, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public void get(String path, BaseCallback callback) {
        // The stored token, or an empty string when none is saved, is sent unchanged as the
        // Authorization header.
        ViseHttp.GET(path).addHeader("Authorization", (String) SPUtils.get("token", ""))
                .request(reply(callback));
    }

    public void post(String path, Map<String, Object> params, BaseCallback callback) {
        // The params map is sent as a JSON body built by JsonUtils, not as form fields.
        ViseHttp.POST(path).addHeader("Authorization", (String) SPUtils.get("token", ""))
                .setJson(JsonUtils.beanToJson(params)).request(reply(callback));
    }

    /**
     * Reads the envelope {code, message, data}: code 200 hands data on as JSON text; any other
     * code, or a failed transport, hides the loading popup and shows the message first.
     */
    private ACallback<String> reply(final BaseCallback callback) {
        return new ACallback<String>() {
            @Override
            public void onSuccess(String body) {
                JSONObject envelope;
                try {
                    envelope = new JSONObject(body);
                } catch (Exception e) {
                    // A body that is not JSON becomes failure code -1 with the parser's message.
                    onFail(-1, e.getMessage());
                    return;
                }
                // The code is compared as text, so a numeric 200 and the string "200" both pass.
                // data is handed on as text, so a JSON array stays an array string for JsonUtils
                // to parse.
                if ("200".equals(envelope.optString("code"))) {
                    callback.onSuccess(envelope.optString("data"));
                } else {
                    onFail(envelope.optInt("code"), envelope.optString("message"));
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // This runs before the subclass callback, so a subclass with an empty onFailed
                // still ends with the popup hidden and the message shown.
                hideLoading();
                ToastUtils.show(errMsg);
                callback.onFailed(errCode, errMsg);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Dismisses a popup left open if the screen closes mid-request.
        hideLoading();
    }
}
