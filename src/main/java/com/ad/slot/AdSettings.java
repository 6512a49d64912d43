/*
 * Forwards ad calls to a NativeAdSdk instance that the constructor builds. Each method checks the
 * sdk field first and catches Throwable around the call. A missing sdk or a failing SDK call
 * therefore becomes a no-op or a default false/null result instead of an exception. getInstance
 * gives the shared instance, while the public constructor creates an independent one with its own
 * SDK manager.
 */
package com.ad.slot;

import nativead.NativeAdSdk;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import com.ad.render.NativeAd;

import app.util.Logger;

public class AdSettings {

    public static String TAG ="NativeDispachProxy";

    /**
     * Stays null if creating the manager in the constructor throws. Every method then returns its
     * default without calling anything.
     */
    public NativeAdSdk sdk = null;
    
    public static AdSettings instance;

    public AdSettings() {
        try {
            sdk = new app.nativead.NativeAdManager();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AdSettings getInstance() {
        if (instance == null) {
            instance = new AdSettings();
        }

        return instance;
    }

    /**
     * Returns false on every path, even after a successful dispatch, so callers cannot read
     * success from it. Failures are logged with the exception message.
     */
    public boolean dispatchNativeAd(ReportSession param, AdContext nativeAdContext) {
        if (sdk != null) {
            try {
                sdk.dispatchNativeAd(param, nativeAdContext);
            } catch (Throwable e) {
                Logger.logDebugWithTrace(TAG, XorStringDecoder.decode(new byte[]{}, 208) + e.getMessage());
                e.printStackTrace();
            }
        }

        return false;
    }

    public boolean closeEmbeddedAd(ReportSession param) {
        if (sdk != null) {
            try {
               return sdk.closeEmbeddedAd(param);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public void sendEventCallback(int code) {
        if (sdk != null) {
            try {
                // The second argument is fixed at 1 and the third at null, and any failure is
                // swallowed silently.
                sdk.eventCallBack(code, 1, null);
            } catch (Throwable e) {
            }
        }
    }

    public boolean openEmbeddedAd(NativeAd param, AdContext nativeAdContext) {
        if (sdk != null) {
            try {
                return sdk.openEmbeddedAd(param, nativeAdContext);
            } catch (Throwable e) {
            }
        }

        return false;
    }

    public void closeNativeAd(String closeCode) {
        if (sdk != null) {
            try {
                sdk.closeNativeAD(closeCode);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Null can mean there is no sdk, the SDK threw, or the SDK itself returned null for this id.
     */
    public Object getNativeData(int code) {
        if (sdk != null) {
            try {

                return sdk.getNativeDataById(code);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    public void closeNativeAdById(int closeCode) {
        if (sdk != null) {
            try {
                sdk.closeNativeAdById(closeCode);
            } catch (Throwable e) {
            	e.printStackTrace();
            }
        }
    }

    public void putNativeData(int code, Object param) {
        if (sdk != null) {
            try {
                sdk.putNativeData(code, param);
            } catch (Throwable e) {
            }
        }
    }

    public void removeNativeData(int code) {
        Logger.logDebugWithTrace(TAG, StringDecoder.decodeString(new byte[]{}, 197));
        if (sdk != null) {
            try {
                sdk.removeNativeData(code);
            } catch (Throwable e) {
            }
        }
    }
}
