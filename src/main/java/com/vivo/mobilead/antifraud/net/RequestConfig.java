package com.vivo.mobilead.antifraud.net;

/**
 * Where and as whom an upload goes. The anti-fraud server's address is not in the first commit: it is the server that
 * the setting {@code vivo.antifraud.server} names (a system property, e.g. http://127.0.0.1:8080) plus a path; without
 * the setting there is no server and each upload fails.
 */
public class RequestConfig {
    final String server = System.getProperty("vivo.antifraud.server", "");
    final String sessionKey;
    final String appId;
    final String appKey;

    private RequestConfig(String sessionKey, String appId, String appKey) {
        this.sessionKey = sessionKey;
        this.appId = appId;
        this.appKey = appKey;
    }

    public static RequestConfig create(String sessionKey, String appId, String appKey) {
        return new RequestConfig(sessionKey, appId, appKey);
    }
}
