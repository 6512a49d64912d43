/*
 * A Runnable that asks the `GameBridge` singleton to open the activity notice.
 */
package com.pay.sdk;

public class OpenNoticeTask implements Runnable {
    @Override
    public void run() {

        GameBridge.getInstance().openActivityNotice();

    }
}
