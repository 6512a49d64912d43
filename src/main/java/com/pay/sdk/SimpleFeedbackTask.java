/*
 * Runnable that opens feedback through the single-argument GameBridge.openFeedback overload with
 * the captured content.
 */
package com.pay.sdk;

public class SimpleFeedbackTask implements Runnable {
    public final String content;

    public SimpleFeedbackTask(String content) {
        this.content = content;
    }

    @Override
    public void run() {
        GameBridge.getInstance().openFeedback(content);
    }
}
