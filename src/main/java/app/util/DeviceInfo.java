/*
 * Gathers device and environment details: telephony identifiers, Android ID, screen size and
 * orientation, cutout data, a local IP and hardware address, and system properties. Many methods
 * catch their own errors and fall back to an empty string, false, a zero size or a decoded
 * default; hasCutout and getCutoutRect pass their reflection exceptions on to the caller.
 * Telephony lookups check the API level and a runtime permission before any TelephonyManager call.
 * getMacAddress depends on getLocalInetAddress to choose the interface whose hardware address it
 * reads.
 */
package app.util;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import device.cutout.DisplayCutoutHelper;

import provider.BaseProvider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfo {
    @SuppressLint({"HardwareIds"})
    public static String getDeviceId(Context mCon) {
        String deviceId = "";
        // Above API 28 (Android P), this returns "" at once, before any permission check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return "";
        }
        // A result other than 0 (PERMISSION_GRANTED) for the decoded permission name also returns
        // "".
        if (ContextCompat.checkSelfPermission(mCon, StringDecoder.decodeString(new byte[]{}, 229)) != 0) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mCon.getSystemService(StringDecoder.decodeString(new byte[]{}, 204));
            if (telephonyManager.getDeviceId() != null) {
                deviceId = telephonyManager.getDeviceId();
            }
            // From API 26 on, a non-null getImei replaces the earlier getDeviceId value; otherwise
            // the result of getMeid is returned as is. An exception returns whatever deviceId held
            // at that point.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (telephonyManager.getDeviceId() != null) {
                    deviceId = telephonyManager.getDeviceId();
                }
            } else if (telephonyManager.getImei() != null) {
                deviceId = telephonyManager.getImei();
            } else {
                deviceId = telephonyManager.getMeid();
            }
            return deviceId;
        } catch (Exception e) {
            return deviceId;
        }
    }

    public static boolean isLandscape(Context context) {
        try {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static IntPair getScreenSize(Context context) {
        IntPair screenResoultion = new IntPair(0, 0);
        // For an Activity, the visible display frame of its decor view is measured, so a frame
        // from (0,0) to (1080,2200) gives 1080 x 2200. Other contexts read the default display's
        // metrics, and a missing window service gives 0 x 0.
        if (context instanceof Activity) {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            return new IntPair(rect.width(), rect.height());
        }
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 85));
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int bitsWidth = metrics.widthPixels;
            int bitsHeight = metrics.heightPixels;
            return new IntPair(bitsWidth, bitsHeight);
        }
        return screenResoultion;
    }

    public static boolean hasCutout(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return DisplayCutoutHelper.hasCutout(activity);
    }

    public static String getAppInfo() {
        BaseProvider provider = BaseProvider.create();
        StringBuilder sb = new StringBuilder();
        // The result is primary, then a decoded separator, then secondary.
        sb.append(provider.getPrimary());
        sb.append(StringDecoder.decodeString(new byte[]{}, 10));
        sb.append(provider.getSecondary());
        return sb.toString();
    }

    // First address that is neither loopback nor matches the excluded pattern
    public static InetAddress getLocalInetAddress() {
        InetAddress inetAddress = null;
        try {
            Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
            while (enNetI.hasMoreElements()) {
                NetworkInterface netI = enNetI.nextElement();
                Enumeration<InetAddress> enumInetAddress = netI.getInetAddresses();
                while (enumInetAddress.hasMoreElements()) {
                    inetAddress = enumInetAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(StringDecoder.decodeString(new byte[]{}, 176))) {
                        break;
                    }
                    // A non-matching address is reset to null so that an interface with no match
                    // is not returned and the outer loop moves on. A match breaks out with
                    // inetAddress still set.
                    inetAddress = null;
                }
                if (inetAddress != null) {
                    return inetAddress;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // The result is null when no interface matches or when enumeration throws SocketException.
        return inetAddress;
    }

    public static String getMacAddress() {
        String macSerial = StringDecoder.decodeString(new byte[]{}, 132);
        try {
            byte[] macAddress = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
            StringBuilder buf = new StringBuilder();
            for (int i = 0; i < macAddress.length; i++) {
                if (i != 0) {
                    buf.append(':');
                }
                // Masking with 255 stops sign extension, so byte -1 becomes "ff" and not
                // "ffffffff". Each byte is padded to two digits, so bytes 0x0a and 0xff become
                // "0A:FF".
                String mac = Integer.toHexString(macAddress[i] & 255);
                if (mac.length() == 1) {
                    mac = '0' + mac;
                }
                buf.append(mac);
            }
            macSerial = buf.toString().toUpperCase();
            return macSerial;
        } catch (Exception e) {
            // Any failure, including a null address from getLocalInetAddress, keeps the decoded
            // default.
            return macSerial;
        }
    }

    @SuppressLint({"HardwareIds"})
    public static String getAndroidId(Context mCon) {
        return Settings.Secure.getString(mCon.getContentResolver(), StringDecoder.decodeString(new byte[]{}, 17));
    }

    @SuppressLint({"HardwareIds"})
    public static String getSubscriberId(Context mCon) {
        // The API-level and permission checks match getDeviceId; every failure path ends in "".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return "";
        }
        if (ContextCompat.checkSelfPermission(mCon, XorStringDecoder.decode(new byte[]{}, 32)) != 0) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mCon.getSystemService(StringDecoder.decodeString(new byte[]{}, 34));
            if (telephonyManager.getSubscriberId() != null) {
                return telephonyManager.getSubscriberId();
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return "";
    }

    public static String getOrientation(Context context) {
        // Returns one of two decoded labels, chosen by DeviceUtils.isLargeScreen.
        if (DeviceUtils.isLargeScreen(context)) {
            return XorStringDecoder.decode(new byte[]{}, 150);
        }
        return StringDecoder.decodeString(new byte[]{}, 145);
    }

    public static String getSystemProperty(String key) {
        return getSystemPropertyOrDefault(key, "");
    }

    // Reads a value through a hidden static method of Build via reflection
    public static String getSystemPropertyOrDefault(String key, String defaultValue) {
        String methodName = XorStringDecoder.decode(new byte[]{}, 240);
        try {
            // The method is looked up on Build by a decoded name, with one String parameter, and
            // invoked with a null receiver, so it must be static. Any Throwable is swallowed and
            // defaultValue is returned unchanged.
            Method getMethod = Build.class.getDeclaredMethod(methodName, String.class);
            getMethod.setAccessible(true);
            defaultValue = (String) getMethod.invoke(null, key);
        } catch (Throwable e) {
        }
        return defaultValue;
    }

    public static Rect getCutoutRect(Activity activity) throws IllegalAccessException, InvocationTargetException {
        // Delegates to DisplayCutoutHelper; its reflection exceptions reach the caller.
        return DisplayCutoutHelper.getSafeInsets(activity);
    }
}
