/*
 * Runnable that asks the GameBridge singleton to open the privacy policy.
 */
package com.pay.sdk;

public class PrivacyPolicyTask implements Runnable {
    @Override
    public void run() {
        GameBridge.getInstance().openPrivacyPolicy();
    }
}
