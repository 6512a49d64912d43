/*
 * Runnable that captures contact and content and passes both, in that order, to
 * GameBridge.openFeedback when run.
 */
package com.pay.sdk;

public class FeedbackTask implements Runnable {
    public final String contact;
    public final String content;

    public FeedbackTask(String contact, String content) {
        this.contact = contact;
        this.content = content;
    }

    @Override
    public void run() {
        GameBridge.getInstance().openFeedback(contact, content);
    }
}
