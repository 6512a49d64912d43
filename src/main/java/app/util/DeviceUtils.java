/*
 * Static helpers that read device and app facts through an Android Context or Activity: resource
 * IDs, package meta-data, the screen size class and the active network type. It also holds a
 * decimal division helper and an immersive-mode switch. Lookups that fail return 0 or an empty
 * string instead of throwing, so callers must treat those values as not found. Several lookup
 * names and all returned network labels are produced by StringDecoder or XorStringDecoder at call
 * time.
 */
package app.util;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.math.BigDecimal;

public final class DeviceUtils {
    /**
     * Returns the ID of the named resource in this app's own package. The result is 0 when context
     * is null, when the package can't be resolved, or when getIdentifier finds no match, so
     * callers must test for 0.
     */
    public static int getResourceId(Context context, String name, String defType) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                Resources resources = packageManager.getResourcesForApplication(context.getPackageName());
                return resources.getIdentifier(name, defType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public static int getDefaultResourceId(Context context) {
        int i = 0;
        if (context != null) {
            // Resource name and type both come from StringDecoder, and the result is passed
            // through from getResourceId, so it is 0 when there is no match.
            i = getResourceId(context, StringDecoder.decodeString(new byte[]{}, 66), StringDecoder.decodeString(new byte[]{}, 150));
            return i;
        }
        return 0;
    }

    public static void setImmersiveMode(Activity activity) {
        // Overwrites all system UI visibility flags on the decor view with one fixed combination,
        // so any flags set elsewhere on that view are cleared; activity must not be null.
        activity.getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    public static double divide2(double dividend, double divisor, int scale) {
        // Each operand goes through Double.toString, so it keeps its shortest decimal form, and
        // 0.1 becomes exactly 0.1 rather than its binary expansion. For example, divide2(2, 3, 2)
        // gives 0.67 with half-up rounding. A zero divisor throws ArithmeticException, and a NaN
        // or infinite input makes the BigDecimal constructor throw.
        BigDecimal b1 = new BigDecimal(Double.toString(dividend));
        BigDecimal b2 = new BigDecimal(Double.toString(divisor));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static boolean isLargeScreen(Context context) {
        // Keeps only the size bits of screenLayout. Large and xlarge sizes compare at or above
        // SCREENLAYOUT_SIZE_LARGE, while small, normal and undefined sizes fall below it.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getMetaData(Context context, String key) {
        String ret = "";
        try {
            // Any failure is caught and leaves the result empty, including a package whose
            // metaData bundle is null.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object obj = ai.metaData.get(key);
            if (obj != null) {
                // Concatenation turns any meta-data type into text, so an integer 42 comes back as
                // "42"; a missing key stays "".
                ret += obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getNetworkType(Context context) {
        String netType = "";
        if (context != null) {
            // The service name is decoded at runtime; a null context skips all of this and returns
            // "".
            ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 128));
            NetworkInfo networkInfo = cManager.getActiveNetworkInfo();
            // When there is no active network, or the active one is neither connected nor
            // connecting, the method returns an empty string.
            if ((networkInfo == null) || (!networkInfo.isConnectedOrConnecting())) {
                return "";
            }
            // The type name is lowercased before the comparison, so the match does not depend on
            // the letter case the platform reports.
            if (networkInfo.getTypeName().toLowerCase().equals(StringDecoder.decodeString(new byte[]{}, 140))) {
                netType = StringDecoder.decodeString(new byte[]{}, 132);
            } else {
                // Fallback label for any mobile subtype that the switch does not list.
                String subtypeName = StringDecoder.decodeString(new byte[]{}, 89);
                int networkType = networkInfo.getSubtype();
                // Each listed subtype returns its own decoded label directly, and any other
                // subtype falls out of the switch to subtypeName.
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return StringDecoder.decodeString(new byte[]{}, 154);
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return StringDecoder.decodeString(new byte[]{}, 130);
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return StringDecoder.decodeString(new byte[]{}, 69);
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return StringDecoder.decodeString(new byte[]{}, 244);
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return XorStringDecoder.decode(new byte[]{-80, -9}, 131);
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return XorStringDecoder.decode(new byte[]{-96, -25}, 147);
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return StringDecoder.decodeString(new byte[]{}, 239);
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return XorStringDecoder.decode(new byte[]{}, 249);
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return StringDecoder.decodeString(new byte[]{}, 226);
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return XorStringDecoder.decode(new byte[]{}, 116);
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return StringDecoder.decodeString(new byte[]{}, 80);
                }
                netType = subtypeName;
            }
        }
        return netType;
    }
}
