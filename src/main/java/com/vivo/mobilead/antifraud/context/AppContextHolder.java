package com.vivo.mobilead.antifraud.context;

import android.content.Context;

/** The application context that the anti-fraud collectors read, set when the SDK starts. */
public class AppContextHolder {
    public static Context context;
    public static Context applicationContext;
    public static Context appContext;
    /** The device id that the anti-fraud server gave, once it answered. */
    public static String serverResponse;

    public static void init(Context ctx) {
        applicationContext = ctx.getApplicationContext();
        context = applicationContext;
        appContext = applicationContext;
    }
}
