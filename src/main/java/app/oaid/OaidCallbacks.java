/*
 * Static helpers for OAID registration callbacks; reportEmptyOaid completes the callback with an
 * empty id and null.
 */
package app.oaid;

import com.reyun.plugin.oaid.IRegisterCallback;

public final class OaidCallbacks {

    /**
     * 已废弃
     */
    @Deprecated
    public static void reportEmptyOaid(IRegisterCallback oaId) {
        oaId.onComplete("", null);
    }

    public static void notifyFailure(IRegisterCallback oaId, String message, Exception e) {
    }
}
