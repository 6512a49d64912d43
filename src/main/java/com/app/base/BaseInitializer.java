package com.app.base;

import android.app.Application;
import android.content.Context;

/**
 * A pay sub-plug-in that PaySdkManager loads by class name and starts with the application; while it isn't started,
 * the pay plug-in of its pay type waits for it.
 */
public abstract class BaseInitializer {
    public abstract void attachBaseContext(Application application, Context base);

    public abstract void onCreate(Application application);

    public abstract boolean isInited();

    public abstract int getPayType();
}
