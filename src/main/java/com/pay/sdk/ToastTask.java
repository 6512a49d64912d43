/*
 * Carries a text and, when run, has the `GameBridge` singleton show it as a toast.
 */
package com.pay.sdk;

public class ToastTask implements Runnable {
    public final String text;

    public ToastTask(String text) {
        this.text = text;
    }

    @Override
    public void run() {

        GameBridge.getInstance().showToast(text);

    }
}
