/*
 * Reports whether the flavor string from ModuleListener.getSdkFlavor exactly equals a string
 * decoded at call time.
 */
package com.vivo.mobilead.util.version;

import app.crypto.XorStringDecoder;

import config.ModuleListener;

public class SdkFlavorCheck {
    public static boolean isDefaultSdk() {
        String flavorSdkA = ModuleListener.getSdkFlavor();
        return XorStringDecoder.decode(new byte[]{}, 79).equals(flavorSdkA);
    }
}
