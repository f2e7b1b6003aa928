// Stand-in for ViseHttp (XSnow) PostRequest: a POST of a JSON body whose reply text goes to the callback.
package com.vise.xsnow.http.request;

import com.vise.xsnow.http.callback.ACallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest extends BaseHttpRequest<PostRequest> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String json = "{}";

    public PostRequest(String suffixUrl) {
        super(suffixUrl);
    }

    public PostRequest setJson(String json) {
        this.json = json;
        return this;
    }

    public void request(ACallback<String> callback) {
        send(RequestBody.create(JSON, json), callback);
    }
}
