package com.vivo.mobilead.antifraud.context;

import com.vivo.mobilead.antifraud.context.policy.PolicyStore;

/** The module's state: the settings that the server's last policy gives, none before it answered. */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public AppSettings getSettings() {
        PolicyStore policy = PolicyStore.getInstance();
        if (!policy.hasPolicy()) {
            return null;
        }
        return new AppSettings(policy.getThreshold(), policy.getInterval() > 0);
    }
}
