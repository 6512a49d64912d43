/*
 * Runnable that calls GameBridge.openUserAgreementNoCompany on the singleton when run.
 */
package com.pay.sdk;

public class UserAgreementNoCompanyTask implements Runnable {
    @Override
    public void run() {
        GameBridge.getInstance().openUserAgreementNoCompany();
    }
}
