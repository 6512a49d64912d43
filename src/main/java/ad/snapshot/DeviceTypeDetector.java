/*
 * Classifies the device as large-screen by combining four signals: screen layout size, smallest
 * width, physical diagonal and a system property read by reflection. The results are stored in
 * static fields when the class is initialized. largeDevice is the OR of the layout, width and
 * property checks. The diagonal is only logged and folded into deviceCode, a four-digit summary of
 * all four checks. Any Throwable from detect is caught and logged in the static initializer.
 */
package ad.snapshot;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import core.AppConfig;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 判断设备类型是手机还是平板
 */
public class DeviceTypeDetector {
    public static volatile boolean largeDevice;
    public static volatile int deviceCode;
    public static final String LOG_TAG;

    static {
        // detect runs before LOG_TAG is assigned, so the tag passed to ErrorLogger from detect and
        // from the catch below is still null at that point.
        try {
            detect();
        } catch (Throwable e) {
            ErrorLogger.logError(DeviceTypeDetector.LOG_TAG, XorStringDecoder.decode(new byte[]{}, 133), e);
        }
        LOG_TAG = XorStringDecoder.decode(new byte[]{}, 79);
    }

    /**
     * 当屏幕对角线不小于 7 英寸时，输出为true。
     */
    @Deprecated
    public static boolean hasLargeDiagonal(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 215));
        if (wm == null) return false;
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Pixels divided by dpi gives inches per side. For example, 1200 px at 200 dpi and 1920 px
        // at 320 dpi are both 6 in; 36 + 36 = 72, and its square root of about 8.49 passes the
        // 7-inch test.
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);

        double diagonal = Math.sqrt(x + y);

        ErrorLogger.logFormat(LOG_TAG, StringDecoder.decodeString(new byte[]{}, 95), metrics.widthPixels, metrics.heightPixels, x, y, diagonal);
        return diagonal >= 7;
    }

    /**
     * @return 如果此设备大屏，输出为true。
     */
    public static boolean isLargeDevice() {
        return largeDevice;
    }

    /**
     * 根据屏幕布局配置判断是否大屏幕
     */
    public static boolean isLargeScreenLayout(Context context) {
        // The mask isolates the size bits. LARGE and the numerically higher XLARGE both pass,
        // while SMALL and NORMAL fail.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void detect() {
        Context context = AppConfig.getInstance().getContext();

        boolean largeScreenLayout = isLargeScreenLayout(context);
        boolean smallestWidthPlatform = isSmallestWidthTablet(context);
        boolean largeDiagonal = hasLargeDiagonal(context);
        boolean byVendor = isSystemPropertyMatch();
        largeDevice = largeScreenLayout || smallestWidthPlatform || byVendor;

        // Each check becomes one digit, 1 for true and 2 for false, in the order layout, width,
        // diagonal, property. For example, false, true, true, false gives 2112.
        deviceCode = (largeScreenLayout ? 1 : 2) * 1000 + (smallestWidthPlatform ? 1 : 2) * 100 + (largeDiagonal ? 1 : 2) * 10 + (byVendor ? 1 : 2);

        ErrorLogger.logFormat(LOG_TAG, StringDecoder.decodeString(new byte[]{}, 88), largeDevice, deviceCode);
        AppConfig.getInstance().apply();
        throw null;
    }

    public static boolean isSystemPropertyMatch() {
        try {
            Class<?> spClass = Class.forName(StringDecoder.decodeString(new byte[]{}, 189));
            // Looks up a two-String-argument static method by reflection and calls it. For a
            // static method the receiver argument is ignored. Any reflective failure is logged and
            // yields false.
            String model = (String) spClass.getMethod(XorStringDecoder.decode(new byte[]{}, 26), String.class, String.class).invoke(spClass, StringDecoder.decodeString(new byte[]{}, 217), StringDecoder.decodeString(new byte[]{}, 27));
            ErrorLogger.logFormat(LOG_TAG, StringDecoder.decodeString(new byte[]{}, 57), model);
            return StringDecoder.decodeString(new byte[]{}, 221).equals(model);
        } catch (Exception e) {
            ErrorLogger.logError(LOG_TAG, XorStringDecoder.decode(new byte[]{}, 49), e);
        }
        return false;
    }

    /**
     * 判断是否是平板设备，依据 {@link Configuration#smallestScreenWidthDp} 是否不小于 600。
     *
     * @param context 上下文
     * @return 是否是平板设备
     */
    public static boolean isSmallestWidthTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        ErrorLogger.logFormat(LOG_TAG, XorStringDecoder.decode(new byte[]{}, 135), configuration.smallestScreenWidthDp);
        // 600 dp is the threshold on the shorter screen side, so rotating the device does not
        // change the answer.
        return configuration.smallestScreenWidthDp >= 600;
    }
}
