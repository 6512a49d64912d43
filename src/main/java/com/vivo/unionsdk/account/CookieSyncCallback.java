package com.vivo.unionsdk.account;

/** Told when the account's cookies are back in the web view's cookie store. */
public interface CookieSyncCallback {
    void onComplete();
}
