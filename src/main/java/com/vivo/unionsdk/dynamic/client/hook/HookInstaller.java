package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

/**
 * Prepares the game for the client before the client's start goes on. A plug-in client would need the game's
 * resources and class loader joined to its own; the built-in client needs nothing, so the start goes on at once.
 */
public final class HookInstaller {
    private HookInstaller() {
    }

    public static void install(Context context, String pluginPath, SafetyTask onInstalled) {
        if (Helpers.isDynamicEnv()) {
            LOG.w("HookInstaller", "plug-in client from " + pluginPath + " runs without its resources joined");
        }
        onInstalled.run();
    }
}
