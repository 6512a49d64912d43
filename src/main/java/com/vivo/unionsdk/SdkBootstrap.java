package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.dynamic.client.internal.ClientContext;

/** The first step of a client's start: it keeps the game's context for the parts that start later. */
public final class SdkBootstrap {
    private SdkBootstrap() {
    }

    public static void init(Context context) {
        ClientContext.setContext(context.getApplicationContext());
    }
}
