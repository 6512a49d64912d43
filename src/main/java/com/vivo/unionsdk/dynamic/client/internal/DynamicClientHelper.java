package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.utils.Helpers;

/** Whether the running client is a downloaded plug-in (dynamic) or the one built into the game (standalone). */
public class DynamicClientHelper {
    public static final String VERSION = "1.0";
    private static final DynamicClientHelper INSTANCE = new DynamicClientHelper();

    private DynamicClientHelper() {
    }

    public static DynamicClientHelper getInstance() {
        return INSTANCE;
    }

    /** A plug-in client is loaded and can take calls. */
    public boolean isReady() {
        return Helpers.isDynamicEnv();
    }

    public boolean isStandalone() {
        return !Helpers.isDynamicEnv();
    }

    public String getVersion() {
        return VERSION;
    }
}
