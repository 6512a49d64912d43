package com.app.base;

import android.app.Application;
import android.content.Context;

import app.lifecycle2.SdkManager;

/** The app's Application: hands its attach and create to {@link SdkManager}, which starts the SDK layer. */
public class BaseApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkManager.sharedInstance().attach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.sharedInstance().onCreate(this);
    }
}
