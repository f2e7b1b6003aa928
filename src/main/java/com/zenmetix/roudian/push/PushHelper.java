/*
 * Singleton front for the push client. setup prepares the notification icons, and initPush
 * configures and starts the connection for a user. The remaining methods pass bind, unbind,
 * resume, pause and stop through to the MPush singleton. setup and initPush both depend on the
 * BaseApplication instance, so it must already exist.
 */
package com.zenmetix.roudian.push;

import android.graphics.BitmapFactory;
import android.provider.Settings;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.BaseApplication;
import com.mpush.client.ClientConfig;

public class PushHelper {

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static PushHelper instance = new PushHelper();

    private PushHelper() {
    }

    public static PushHelper getInstance() {
        return instance;
    }

    public void setup() {
        Notifications.I.init(BaseApplication.getInstance());
        Notifications.I.setSmallIcon(R.drawable.logo);
        Notifications.I.setLargeIcon(BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.logo));
    }

    public void initPush(String userId) {

        ClientConfig cc = ClientConfig.build()
                .setPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCghPCWCobG8nTD24juwSVataW7iViRxcTkey/B792VZEhuHjQvA3cAJgx2Lv8GnX8NIoShZtoCg3Cx6ecs+VEPD2fBcg2L4JK7xldGpOJ3ONEAyVsLOttXZtNXvyDZRijiErQALMTorcgi79M5uVX9/jMv2Ggb2XAeZhlLD28fHwIDAQAB")
                .setAllotServer("http://203.0.113.10:9999")
                .setDeviceId(getDeviceId())
                .setClientVersion("1.2")
                .setEnableHttpProxy(true)
                .setUserId(userId)
                ;

        // The config is set before startPush so that the connection starts with these settings.
        MPush.I.checkInit(BaseApplication.getInstance()).setClientConfig(cc);
        MPush.I.checkInit(BaseApplication.getInstance()).startPush();



    }

    private String getDeviceId() {
        // The device's own id: the same on every start, and another on each device.
        return Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 绑定用户
     *
     * @param userId 用户ID
     */
    public void bindUser(String userId) {
        // The tag is "mpush:" plus a random digit from 0 to 9; for example, 0.73 * 10 = 7.3
        // truncates to 7, giving "mpush:7".
        MPush.I.bindAccount(userId, "mpush:" + (int) (Math.random() * 10d));
    }

    /**
     * 取消绑定当前用户
     */
    public void unbindUser() {
        MPush.I.unbindAccount();
    }

    /**
     * 唤醒客户端连接
     */
    public void resumePush() {
        MPush.I.resumePush();
    }

    /**
     * 暂停客户端连接
     */
    public void pausePush() {
        MPush.I.pausePush();
    }

    /**
     * 停止推送服务
     */
    public void stopPush() {
        MPush.I.stopPush();
    }
}
