package com.vivo.mobilead.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;

/** The device facts that the ad requests carry: screen, language, network, carrier, memory, disk and ids. */
public class DeviceInfo {
    private static volatile DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    public float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    /** The screen in pixels, width*height. */
    public String getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    /** 0 without a connected network, else the connected network's type + 1. */
    public int getNetworkType() {
        return CacheCleaner.checkNetworkState(context);
    }

    public String getCarrier() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /** The hardware serial where the system gives it to this app, else "". */
    public String getSerial() {
        try {
            return Build.getSerial();
        } catch (RuntimeException e) {
            return "";
        }
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device's total memory in bytes. */
    public long getMemorySize() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    /** 1 where a su binary is on the system path, else 0. */
    public int getRootState() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                if (new File(dir, "su").exists()) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /** The device's hardware, board and ABI. */
    public String getConfig() {
        return Build.HARDWARE + "," + Build.BOARD + "," + Build.SUPPORTED_ABIS[0];
    }

    /** The data partition's size in bytes. */
    public long getDiskSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }
}
