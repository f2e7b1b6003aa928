// Stand-in for ViseHttp (XSnow) request base: resolves the URL, carries the headers and builds the OkHttp call.
package com.vise.xsnow.http.request;

import android.os.Handler;
import android.os.Looper;

import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseHttpRequest<R extends BaseHttpRequest<R>> {
    private final String suffixUrl;
    private final Headers.Builder headers = new Headers.Builder();
    private String baseUrl;

    protected BaseHttpRequest(String suffixUrl) {
        this.suffixUrl = suffixUrl;
    }

    @SuppressWarnings("unchecked")
    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addHeader(String name, String value) {
        headers.add(name, value);
        return (R) this;
    }

    /** An absolute URL is kept; anything else resolves against this request's or the global base URL. */
    private HttpUrl url() {
        HttpUrl url = HttpUrl.parse(suffixUrl);
        String base = baseUrl != null ? baseUrl : ViseHttp.CONFIG().getBaseUrl();
        HttpUrl baseHttpUrl = base == null ? null : HttpUrl.parse(base);
        if (url == null && baseHttpUrl != null) {
            url = baseHttpUrl.resolve(suffixUrl);
        }
        if (url == null) {
            throw new IllegalArgumentException("cannot resolve '" + suffixUrl + "' against base URL '" + base + "'");
        }
        return url;
    }

    /** A GET when body is null, else a POST of body. */
    protected Call newCall(RequestBody body) {
        Request request = new Request.Builder().url(url()).headers(headers.build())
                .method(body == null ? "GET" : "POST", body).build();
        return ViseHttp.getOkHttpClient().newCall(request);
    }

    /** Sends the request and hands the reply text to the callback on the main thread. */
    protected void send(RequestBody body, final ACallback<String> callback) {
        newCall(body).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    fail(callback, -1, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody responseBody = response.body()) {
                    final String text = responseBody.string();
                    if (response.isSuccessful()) {
                        onMain(() -> callback.onSuccess(text));
                    } else {
                        fail(callback, response.code(), response.message());
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    protected static void fail(final ACallback<?> callback, final int errCode, final String errMsg) {
        onMain(() -> callback.onFail(errCode, errMsg));
    }

    protected static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
