/*
 * OptionChecker implementation whose register passes a non-null callback to requestOpenId on the
 * LoginManager singleton.
 */
package registry.impl;

import service.OptionChecker;

import app.callback.StringResultListener;

import com.razerdp.annotations.modules.ServiceImpl;

import account.sdk.LoginManager;

@ServiceImpl
public class ServiceRegistrar implements OptionChecker {

    @Override
    public void register(StringResultListener callback) {
        // A null callback returns early, so LoginManager is never called.
        if (callback == null) {
            return;
        }
        LoginManager.getInstance().requestOpenId(callback);
    }
}
