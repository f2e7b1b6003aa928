package com.zenmetix.roudian;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vise.xsnow.http.ViseHttp;
import com.zenmetix.roudian.server.Backend;
import com.zenmetix.roudian.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once and points the app at it; helpers to act as other users
 * over HTTP and to wait for replies, which arrive on other threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final OkHttpClient client = new OkHttpClient();

    /** Once per JVM: a test class with another configuration runs in another sandbox. */
    @BeforeClass
    public static void startBackend() throws java.io.IOException {
        if (System.getProperty("roudian.baseUrl") == null) {
            Backend backend = Backend.start(0);
            System.setProperty("roudian.baseUrl", "http://127.0.0.1:" + backend.port() + "/");
        }
    }

    /** FileProvider keeps its roots in a static cache, but each test has its own external storage directory. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Lets ButterKnife's click debouncing re-enable itself: its flag is static. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the backend as the user with this token and returns the envelope's data. */
    protected static JsonElement api(String token, String path, String json) {
        try {
            Request.Builder request = new Request.Builder()
                    .url(System.getProperty("roudian.baseUrl") + path).header("Authorization", token);
            if (json == null) {
                request.get();
            } else {
                request.post(RequestBody.create(MediaType.parse("application/json"), json));
            }
            JsonObject envelope = new JsonParser().parse(client.newCall(request.build()).execute().body().string()).getAsJsonObject();
            assertEquals(envelope.toString(), 200, envelope.get("code").getAsInt());
            return envelope.get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in over HTTP with this phone: {token, userId}. */
    protected static JsonObject account(String phone) {
        String code = api("", "user/sendCode", "{\"phone\":\"" + phone + "\"}").getAsString();
        return api("", "user/login", "{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\"}").getAsJsonObject();
    }

    /** Logs the app in as this phone's user, as the log-in screen leaves it; returns the token. */
    protected static String logIn(String phone) {
        JsonObject account = account(phone);
        SPUtils.put("token", account.get("token").getAsString());
        SPUtils.put("userId", account.get("userId").getAsInt());
        return account.get("token").getAsString();
    }

    /** Points the app's requests at a port where nothing listens, so each one fails. */
    protected static void goOffline() {
        ViseHttp.CONFIG().baseUrl("http://127.0.0.1:1/");
    }

    /** Points the app's requests back at the backend stand-in. */
    protected static void goOnline() {
        ViseHttp.CONFIG().baseUrl(System.getProperty("roudian.baseUrl"));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }
}
