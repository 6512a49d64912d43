// Stand-in for the Reyun OAID plugin's callback (a vendor AAR): what app.oaid.OaidCallbacks calls.
package com.reyun.plugin.oaid;

public interface IRegisterCallback {
    void onComplete(String oaid, Exception e);
}
