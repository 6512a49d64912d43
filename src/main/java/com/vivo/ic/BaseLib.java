package com.vivo.ic;

import android.content.Context;

import com.vivo.ic.dm.config.ConfigManager;

/** Entry of vivo's base library: keeps the application context and the caller's tag. */
public class BaseLib {
    private static Context context;
    private static String tag;

    public static void init(Context ctx, String callerTag) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        tag = callerTag;
        ConfigManager.getInstance().init(context);
    }

    public static Context getContext() {
        return context;
    }
}
