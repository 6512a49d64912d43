package registry.impl;

import service.OptionChecker;

import app.callback.StringResultListener;

import com.razerdp.annotations.modules.ServiceImpl;

import account.AccountManager;

@ServiceImpl
public class ServiceRegistrar implements OptionChecker {

    @Override
    public void register(StringResultListener callback) {
        if (callback == null) {
            return;
        }
        AccountManager.getInstance().requestOpenId(callback);
    }
}
