// Stand-in for the mpush client API (com.mpush.client.ClientConfig): the push client's settings, set by chained setters;
// only the user id is kept, as only it is read.
package com.mpush.client;

public final class ClientConfig {
    private String userId;

    public static ClientConfig build() {
        return new ClientConfig();
    }

    public ClientConfig setPublicKey(String publicKey) {
        return this;
    }

    public ClientConfig setAllotServer(String allotServer) {
        return this;
    }

    public ClientConfig setDeviceId(String deviceId) {
        return this;
    }

    public ClientConfig setClientVersion(String clientVersion) {
        return this;
    }

    public ClientConfig setEnableHttpProxy(boolean enableHttpProxy) {
        return this;
    }

    public ClientConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }
}
