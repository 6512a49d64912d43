package com.vivo.unionsdk.cache2;

import android.content.Context;

/** A module that the game names in the SDK's start parameters; it is made and started with the client. */
public interface Module {
    void init(Context context);
}
