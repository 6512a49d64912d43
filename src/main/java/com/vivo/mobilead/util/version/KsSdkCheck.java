/*
 * Reports whether the version string returned by KsAdSDK.getSDKVersion exactly equals a string
 * decoded at call time.
 */
package com.vivo.mobilead.util.version;

import app.crypto.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;

public class KsSdkCheck {
    public static boolean isKsSdk() {
        String ks_sdk_version_name = KsAdSDK.getSDKVersion();
        return StringDecoder.decodeString(new byte[]{}, 178)
                .equals(ks_sdk_version_name);
    }
}
