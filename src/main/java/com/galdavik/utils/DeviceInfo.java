/*
 * Reads device and app facts and picks the platform API by SDK level. getAppVersionCode reads the
 * app's own package info and returns 0 if the package cannot be found. getPhysicalScreenSize sends
 * Android R and later to a window-metrics helper and earlier versions to a display real-size
 * helper. It logs the result and falls back to DisplayMetrics when either side is -1. isAndroid7
 * matches exactly API 24 and 25.
 */
package com.galdavik.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.RequiresApi;

import stringdecoders.StringDecoder;
import stringdecoders.StringDecoderB;
import app.util.Logger;

public class DeviceInfo {
    private static final String TAG = null;

    /**
     * Returns 0 when the package lookup fails, after logging the exception message, so 0 cannot be
     * told apart from a failed lookup.
     */
    public static long getAppVersionCode(Context context) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        long versionCode = 0;
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long code is used, because the int field is deprecated there; on
            // older devices an int code such as 42 is widened to 42L.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = info.getLongVersionCode();
            } else {
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(StringDecoderB.decode(
                    new byte[]{},
                    98),
                    StringDecoderB.decode(
                            new byte[]{},
                            185)
                            + e.getMessage());
        }
        return versionCode;
    }

    /**
     * 获取屏幕分辨率
     */
    public static Pair<Integer, Integer> getPhysicalScreenSize(Context context) {
        int pixelWidth;
        int pixelHeight;

        // Both branches produce the same Size shape and differ only in which helper measures the
        // screen and in the log text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Size size = getPhysicalScreenSize30(context);
            pixelWidth = size.getWidth();
            pixelHeight = size.getHeight();
            Logger.logDebugWithTrace(
                    StringDecoder.decode(
                            new byte[]{},
                            163),
                    StringDecoder.decode(new byte[]{}, 202) + size.getWidth()
                            + StringDecoderB.decode(new byte[]{}, 6) + size.getHeight());
        } else {
            Size size = getPhysicalScreenSize29(context);
            pixelWidth = size.getWidth();
            pixelHeight = size.getHeight();
            Logger.logDebugWithTrace(
                    StringDecoderB.decode(
                            new byte[]{},
                            12),
                    StringDecoder.decode(new byte[]{}, 248) + size.getWidth()
                            + StringDecoder.decode(new byte[]{}, 74) + size.getHeight());
        }

        // 如果获取失败，采用 DisplayMetrics 的宽高
        if (pixelWidth == -1 || pixelHeight == -1) {
            pixelWidth = context.getResources().getDisplayMetrics().widthPixels;
            pixelHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return new Pair<>(pixelWidth, pixelHeight);
    }

    /**
     * Measures the default display with getRealSize, which includes areas taken by system bars,
     * and returns (0, 0) when the window service is unavailable.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static Size getPhysicalScreenSize29(Context context) {
        WindowManager windowManager = ((WindowManager) context.getSystemService(
                StringDecoderB.decode(
                        new byte[]{},
                        236)));
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay(); // 得到显示屏
            Point point = new Point();
            display.getRealSize(point);
            return new Size(point.x, point.y);
        }
        return new Size(0, 0);
    }

    /**
     * Used only on API 30 and later; it measures the current window bounds and returns (0, 0) when
     * the service lookup yields null.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private static Size getPhysicalScreenSize30(Context context) {
        WindowManager windowManager = ((WindowManager) context.getSystemService(
                StringDecoderB.decode(
                        new byte[]{},
                        253)));
        if (windowManager != null) {
            // This one returns the bounds of the window.
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            return new Size(bounds.width(), bounds.height());
        }
        return new Size(0, 0);
    }

    /**
     * True only on API 24 and 25, the two Nougat levels, and false on every other version.
     */
    public static boolean isAndroid7() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }
}
