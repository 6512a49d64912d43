// Stand-in for the VirtualView engine that the vivo ad SDK bundles (com.vivo.advv, a fork that no registry serves
// under this API): only the members the SDK's template nodes call.
package com.vivo.advv;

import android.content.res.Resources;

/** Unit conversion and the test for a bound value such as ${title}, which is read from the ad's data later. */
public class Utils {
    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    public static boolean isEL(String value) {
        return value != null && value.length() > 3 && value.startsWith("${") && value.endsWith("}");
    }
}
