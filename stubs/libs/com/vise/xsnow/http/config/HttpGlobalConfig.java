// Stand-in for ViseHttp (XSnow) global config: only the base URL that relative paths resolve against.
package com.vise.xsnow.http.config;

public class HttpGlobalConfig {
    private String baseUrl;

    public HttpGlobalConfig baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
