/*
 * Runnable that holds a parameter map and passes it to GameBridge's share when run.
 */
package com.pay.sdk;

import java.util.HashMap;

public class ShareTask2 implements Runnable {
    public final HashMap params;

    public ShareTask2(HashMap params) {
        this.params = params;
    }

    @Override
    public void run() {
        GameBridge.getInstance().share(this.params);
    }
}
