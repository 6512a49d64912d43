package com.vivo.unionsdk.client.impl;

import android.app.Activity;

import com.vivo.unionsdk.account.CookieSync;
import com.vivo.unionsdk.utils.SafetyTask;

/** The web login, off the main thread: the last account's cookies go back into the web view, then the login page opens. */
class LoginTask extends SafetyTask {
    final VivoSdkImpl client;
    final Activity activity;

    LoginTask(VivoSdkImpl client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        CookieSync.create(activity).syncCookies(new LoginWorker(this));
    }
}
