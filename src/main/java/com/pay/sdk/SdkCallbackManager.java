/*
 * Singleton front for the version provider held in ServiceRegistry: init initializes the provider
 * and registers a callback with maxCount, and notifyResult forwards results to it. Both check for
 * a registered provider first. It also stores a PayMarker listener and exposes lastValue through
 * getValue.
 */
package com.pay.sdk;

import app.version.AppVersionProvider;

import registry.ServiceRegistry;

import registry.callback.ServiceCallback;

import app.crypto.StringDecoder;

import android.content.Context;

import app.util.Logger;

public class SdkCallbackManager {
    public final String tag = StringDecoder.decodeString(new byte[]{}, 81);
    public static SdkCallbackManager instance = null;
    public int maxCount = 100;
    public String lastValue = null;
    public PayMarker listener = null;

    public static SdkCallbackManager getInstance() {
        if (instance == null) {
            instance = new SdkCallbackManager();
        }

        return instance;
    }

    public void notifyResult(boolean success, String result) {
        AppVersionProvider versionSdk = ServiceRegistry.versionProvider;
        // With no provider registered, the report is skipped without any log.
        if (versionSdk != null) {
            versionSdk.report(success, result);
        }
    }

    public void init(Context context, String cmd) {
        AppVersionProvider versionSdk = ServiceRegistry.versionProvider;
        if (versionSdk != null) {
            versionSdk.initialize(context, cmd);
            // Registration passes maxCount, which is 100 unless changed before init is called.
            ServiceRegistry.versionProvider.register(maxCount, new ServiceCallback() {});
        } else {
            // Without a provider, init only logs and registers nothing.
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 145), StringDecoder.decodeString(new byte[]{}, 113));
        }
    }

    public void setListener(PayMarker listener) {
        this.listener = listener;
    }

    public String getValue() {
        return lastValue;
    }
}
