// Stand-in for Umeng's UMConfigure (the Umeng analytics SDK, not served by Maven Central). No analytics server is
// reached here, so no Umeng ZID is ever issued: getUmengZID answers null, as the SDK does before registering.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static String getUmengZID(Context context) {
        return null;
    }
}
