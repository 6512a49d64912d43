/*
 * Reports whether the SDK version reported by TTAdSdk's ad manager exactly equals a string decoded
 * at each call.
 */
package com.vivo.mobilead.util.version;

import app.crypto.StringDecoder;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TtSdkCheck {
    public static boolean isTtSdk() {
        String tt_sdk_version_name = TTAdSdk.getAdManager().getSDKVersion();
        return StringDecoder.decodeString(new byte[]{}, 232)
                .equals(tt_sdk_version_name);
    }
}
