// Stand-in for the vivo union SDK's account callback (com.vivo.unionsdk.open, a vendor AAR not on Maven Central).
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String nick, String userToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
