// Stand-in for the vivo union SDK's quit-dialog callback (com.vivo.unionsdk.open, a vendor AAR not on Maven Central).
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
