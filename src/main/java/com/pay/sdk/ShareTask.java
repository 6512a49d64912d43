/*
 * Runnable that passes the captured share map, as given, to GameBridge.share when run.
 */
package com.pay.sdk;

import java.util.HashMap;

public class ShareTask implements Runnable {
    public final HashMap shareData;

    public ShareTask(HashMap shareData) {
        this.shareData = shareData;
    }

    @Override
    public void run() {
        GameBridge.getInstance().share(shareData);
    }
}
