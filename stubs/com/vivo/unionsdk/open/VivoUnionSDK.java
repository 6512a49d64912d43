// Stand-in for the vivo union SDK facade (com.vivo.unionsdk.open.VivoUnionSDK, a vendor AAR not on Maven Central):
// there is no vivo account or billing service here, so a login answers "cancelled", a payment answers unpaid (the order
// fails), no missed orders ever arrive, the real-name query fails, the channel is unknown and the quit dialog is
// cancelled.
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

    /** Result code of an order that was not paid. */
    public static final int PAY_FAILED = -1;

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        callback.onVivoPayResult(PAY_FAILED, new OrderResultInfo.Builder().cpOrderNumber(payInfo.getCpOrderNo())
                .productPrice(payInfo.getOrderAmount()).build());
    }

    public static void queryMissOrderResult(String transNo) {
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        callback.onGetRealNameInfoFailed();
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        callback.onReadResult("");
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        callback.onExitCancel();
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
    }
}
