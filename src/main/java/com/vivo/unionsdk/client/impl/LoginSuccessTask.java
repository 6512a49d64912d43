/*
 * Runs as a SafetyTask: for the activity of the worker's login task, the account manager first
 * opens a fixed URL with argument 0, and then one fixed event is reported for that activity.
 */
package com.vivo.unionsdk.client.impl;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.SafetyTask;

class LoginSuccessTask extends SafetyTask {
    final LoginWorker worker;

    @Override
    public void doTask() {
        AccountManager.getInstance().openUrl(worker.loginTask.activity, XorStringDecoder.decode(new byte[]{}, 65), 0);
        PayReporter.reportEvent(worker.loginTask.activity, StringDecoder.decodeString(new byte[]{}, 162));
    }

    public LoginSuccessTask(LoginWorker worker) {
        this.worker = worker;
    }
}
