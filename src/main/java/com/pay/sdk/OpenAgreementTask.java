/*
 * A Runnable that asks the `GameBridge` singleton to open the user agreement page.
 */
package com.pay.sdk;

public class OpenAgreementTask implements Runnable {
    @Override
    public void run() {

        GameBridge.getInstance().openUserAgreementByWeb();

    }
}
