/*
 * Immutable triple of open id, uid and auth token; all three are fixed at construction and may be
 * null, since nothing is checked.
 */
package com.vivo.unionsdk.pay;

/** The signed-in account that a web payment is made for. */
public class AccountInfo {
    private final String openId;
    private final String uid;
    private final String authToken;

    public AccountInfo(String openId, String uid, String authToken) {
        this.openId = openId;
        this.uid = uid;
        this.authToken = authToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUid() {
        return uid;
    }

    public String getAuthToken() {
        return authToken;
    }
}
