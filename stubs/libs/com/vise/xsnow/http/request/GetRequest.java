// Stand-in for ViseHttp (XSnow) GetRequest: a GET whose reply text goes to the callback.
package com.vise.xsnow.http.request;

import com.vise.xsnow.http.callback.ACallback;

public class GetRequest extends BaseHttpRequest<GetRequest> {
    public GetRequest(String suffixUrl) {
        super(suffixUrl);
    }

    public void request(ACallback<String> callback) {
        send(null, callback);
    }
}
