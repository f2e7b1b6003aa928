/*
 * Sets up the app-wide libraries, points the HTTP client at Constants.BASE_URL, and binds push
 * again for a user whose token is still stored.
 */
package com.zenmetix.roudian.base;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.hjq.toast.ToastUtils;
import com.vise.xsnow.http.ViseHttp;
import com.zenmetix.roudian.push.PushHelper;
import com.zenmetix.roudian.util.SPUtils;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        ToastUtils.init(this);
        ViseHttp.init(this);
        ViseHttp.CONFIG().baseUrl(Constants.BASE_URL);
        PushHelper.getInstance().setup();
        // Push is started and bound only when a token is stored. The userId, or 0 when none is
        // stored, is passed as text, so 0 becomes "0".
        if (!TextUtils.isEmpty((String) SPUtils.get("token", ""))) {
            String userId = String.valueOf(SPUtils.get("userId", 0));
            PushHelper.getInstance().initPush(userId);
            PushHelper.getInstance().bindUser(userId);
        }
    }
}
