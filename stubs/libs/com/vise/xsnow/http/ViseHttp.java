// Stand-in for ViseHttp (XSnow) com.vise.xsnow.http.ViseHttp: every request is handed on to OkHttp 3.12.
package com.vise.xsnow.http;

import android.content.Context;

import com.vise.xsnow.http.callback.UCallback;
import com.vise.xsnow.http.config.HttpGlobalConfig;
import com.vise.xsnow.http.request.DownloadRequest;
import com.vise.xsnow.http.request.GetRequest;
import com.vise.xsnow.http.request.PostRequest;
import com.vise.xsnow.http.request.UploadRequest;

import okhttp3.OkHttpClient;

public class ViseHttp {
    private static final HttpGlobalConfig CONFIG = new HttpGlobalConfig();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static HttpGlobalConfig CONFIG() {
        return CONFIG;
    }

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    public static GetRequest GET(String suffixUrl) {
        return new GetRequest(suffixUrl);
    }

    public static PostRequest POST(String suffixUrl) {
        return new PostRequest(suffixUrl);
    }

    public static UploadRequest UPLOAD(String suffixUrl, UCallback uCallback) {
        return new UploadRequest(suffixUrl, uCallback);
    }

    public static DownloadRequest DOWNLOAD(String suffixUrl) {
        return new DownloadRequest(suffixUrl);
    }

    /** Cancels every request in flight; their callbacks are not called. */
    public static void cancelAll() {
        CLIENT.dispatcher().cancelAll();
    }
}
