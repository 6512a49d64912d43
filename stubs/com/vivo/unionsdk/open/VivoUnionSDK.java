// Stand-in for the vivo union SDK facade (com.vivo.unionsdk.open.VivoUnionSDK, a vendor AAR not on Maven Central):
// there is no vivo account service here, so a login answers "cancelled" and no missed orders ever arrive.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public class VivoUnionSDK {
    private static VivoAccountCallback accountCallback;

    public static void onPrivacyAgreed(Context context) {
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        if (accountCallback != null) {
            accountCallback.onVivoAccountLoginCancel();
        }
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
    }

    public static void reportOrderComplete(List<String> transNos, boolean isToken) {
    }
}
