// Stand-in for the ByteDance Hume channel reader (a vendor AAR), which reads a channel that the vendor's packaging tool
// writes into the APK. No APK of this build is packed by that tool, so it finds none.
package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;

public final class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
