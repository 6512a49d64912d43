// Stand-in for the Kuaishou Turbo channel reader (a vendor AAR), which reads a channel that the vendor's packaging
// tool writes into the APK. No APK of this build is packed by that tool, so it finds none.
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {
    public static String getChannel(Context context) {
        return "";
    }
}
