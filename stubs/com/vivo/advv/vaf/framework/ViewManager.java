// Stand-in for the VirtualView engine that the vivo ad SDK bundles (com.vivo.advv, a fork that no registry serves
// under this API): only the members the SDK's template nodes call.
package com.vivo.advv.vaf.framework;

import android.content.Context;

/** Converts template units: an rp is a 750th of the screen's width. */
public class ViewManager {
    private final Context context;

    public ViewManager(Context context) {
        this.context = context;
    }

    public int rp2px(double rp) {
        return (int) (rp * context.getResources().getDisplayMetrics().widthPixels / 750.0);
    }
}
