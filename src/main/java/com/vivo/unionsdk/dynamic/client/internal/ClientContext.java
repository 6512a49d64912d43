package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

/** The game's application context, as the running client knows it. */
public final class ClientContext {
    private static Context context;

    private ClientContext() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }
}
