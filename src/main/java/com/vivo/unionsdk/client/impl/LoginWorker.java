package com.vivo.unionsdk.client.impl;

import com.vivo.unionsdk.account.CookieSyncCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

/** Once the cookies are back, opens the login page on the main thread. */
class LoginWorker implements CookieSyncCallback {
    final LoginTask loginTask;

    LoginWorker(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onComplete() {
        ThreadUtils.runOnUiThread(new LoginSuccessTask(this));
    }
}
