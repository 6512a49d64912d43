/*
 * Looks up a device identifier for the handset and caches it in a static field for the life of the
 * process. getImei first checks two gates. It then tries a chain of sources in order and stops at
 * the first non-empty result: a helper class reached by reflection, a platform path chosen from
 * system properties read at class load, reflected TelephonyManager methods, the public
 * getDeviceId, and finally a fixed fallback string. The platform flags and the multi-SIM flag are
 * computed once during static initialization, so isMultiSimEnabled's reflection runs when the
 * class loads. readTextFile is a separate helper that reads a file whole, capped from its start,
 * or only its tail.
 */
package com.vivo.unionsdk.utils;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.unionsdk.account.Initializer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ImeiUtis {
    public static final int ANDROID_VER21 = 21;
    public static final int ANDROID_VER22 = 22;
    public static final int ANDROID_VER28 = 28;
    public static final int ANDROID_VER29 = 29;
    private static String MTK_PLATFORM = "";
    private static String PLATFORM_TAG = "ro.vivo.product.solution";
    private static String QCOM_PLATFORM = "QCOM";
    private static String mImei = "";
    private static String mUfsid = "";
    private static final byte[] LOCK = new byte[0];
    /**
     * Read once at class load. It is true when the system property named by the first decoded key
     * contains the decoded substring; the decoded default is used when the property is unset.
     * getImei then tries getImei1OfCdma ahead of the multi-SIM paths.
     */
    private static final boolean IS_CDMA_DEVICE = Helpers.getSystemProperties(XorStringDecoder.decode(new byte[]{}, 169), StringDecoder.decodeString(new byte[]{}, 32)).contains(XorStringDecoder.decode(new byte[]{}, 216));
    /**
     * isQcom, isMtk and isMulSimCard below depend on textual initialization order, so
     * PLATFORM_INFO must stay above them. It is read once with an empty default.
     */
    private static String PLATFORM_INFO = Helpers.getSystemProperties(PLATFORM_TAG, "");
    private static boolean isQcom = QCOM_PLATFORM.equals(PLATFORM_INFO);
    private static boolean isMtk = MTK_PLATFORM.equals(PLATFORM_INFO);
    private static boolean isMulSimCard = isMultiSimEnabled();

    static {
        // Runs after isMtk and isMulSimCard are assigned, because static initializers execute in
        // textual order. It only logs those two flags.
        String msg = XorStringDecoder.decode(new byte[]{}, 158) + isMtk + XorStringDecoder.decode(new byte[]{}, 109) + isMulSimCard;
        LOG.d(XorStringDecoder.decode(new byte[]{}, 88), msg);
    }

    public static final String TAG = StringDecoder.decodeString(new byte[]{}, 104);
    public static final String DEFAULT_IMEI = XorStringDecoder.decode(new byte[]{}, 33);

    /**
     * Loads a class by its decoded name and calls a no-argument static method (null receiver) to
     * get an instance. It then calls an int-argument method on that instance with slotIndex and
     * casts the result to String. A missing class or method, or any thrown exception, yields an
     * empty string.
     */
    private static String getDeviceIdOfMtk(int slotIndex) {
        Class<?> clazz;
        try {
            clazz = Class.forName(StringDecoder.decodeString(new byte[]{}, 194));
        } catch (Exception e) {
            return "";
        }
        String methodName = StringDecoder.decodeString(new byte[]{}, 48);
        try {
            Method method = clazz.getMethod(methodName, new Class[0]);
            if (method == null) {
                return "";
            }
            Object instance = method.invoke(null, new Object[0]);
            String deviceIdMethodName = XorStringDecoder.decode(new byte[]{}, 72);
            Method deviceIdMethod = clazz.getMethod(deviceIdMethodName, Integer.TYPE);
            return deviceIdMethod != null ? (String) deviceIdMethod.invoke(instance, Integer.valueOf(slotIndex)) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Uses the same reflective pattern as getDeviceIdOfMtk with different decoded names. getImei
     * calls it for every multi-SIM device where isMtk is false, not only when isQcom is true.
     */
    private static String getDeviceIdOfQcom(int slotIndex) {
        Class<?> clazz;
        try {
            clazz = Class.forName(StringDecoder.decodeString(new byte[]{}, 82));
        } catch (Exception e) {
            return "";
        }
        String methodName = XorStringDecoder.decode(new byte[]{}, 228);
        try {
            Method method = clazz.getMethod(methodName, new Class[0]);
            if (method == null) {
                return "";
            }
            Object instance = method.invoke(null, new Object[0]);
            String deviceIdMethodName = XorStringDecoder.decode(new byte[]{}, 140);
            Method deviceIdMethod = clazz.getMethod(deviceIdMethodName, Integer.TYPE);
            return deviceIdMethod != null ? (String) deviceIdMethod.invoke(instance, Integer.valueOf(slotIndex)) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Calls a static method that takes the Context; a null result returns empty. The identifier
     * method is looked up on the returned object's runtime class, not on the loaded class, and is
     * invoked with argument 0. Any exception returns empty.
     */
    private static String funtouchSDKImei(Context context) {
        Class<?> clazz;
        try {
            clazz = Class.forName(XorStringDecoder.decode(new byte[]{}, 0));
        } catch (Exception e) {
            return "";
        }
        String methodName = StringDecoder.decodeString(new byte[]{}, 109);
        try {
            Method method = clazz.getMethod(methodName, Context.class);
            if (method == null) {
                return "";
            }
            Object instance = method.invoke(null, context);
            if (instance == null) {
                return "";
            }
            Class<?> cls = instance.getClass();
            String imeiMethodName = XorStringDecoder.decode(new byte[]{}, 101);
            return (String) cls.getMethod(imeiMethodName, Integer.TYPE).invoke(instance, 0);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Either gate returns empty without touching the cache. Both gates are therefore rechecked on
     * every call, even after a value has been cached.
     */
    public static String getImei(Context context) {
        if (ConfigUtils.canNotUseImei(context)) {
            LOG.d(StringDecoder.decodeString(new byte[]{}, 6), XorStringDecoder.decode(new byte[]{}, 244));
            return "";
        } else if (!Initializer.getInstance().isEnabled()) {
            LOG.d(XorStringDecoder.decode(new byte[]{}, 159), XorStringDecoder.decode(new byte[]{}, 146));
            return "";
        } else {
            // mImei is a process-wide cache. Each later step runs only while it is still empty, so
            // the first non-empty source wins and is returned on all later calls.
            if (TextUtils.isEmpty(mImei)) {
                LOG.i(XorStringDecoder.decode(new byte[]{}, 203), StringDecoder.decodeString(new byte[]{}, 202));
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(XorStringDecoder.decode(new byte[]{}, 134));
                // LOLLIPOP_MR1 is API 22, so the reflective helper is tried only on 22 and above.
                // On older devices mImei is still empty here and the next block decides.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    mImei = funtouchSDKImei(context);
                }
                if (TextUtils.isEmpty(mImei)) {
                    // CDMA takes priority over the multi-SIM check, and slot 0 is always
                    // requested. On a non-CDMA, single-SIM device this block sets nothing.
                    if (IS_CDMA_DEVICE) {
                        mImei = getImei1OfCdma();
                    } else if (isMulSimCard) {
                        if (isMtk) {
                            mImei = getDeviceIdOfMtk(0);
                        } else {
                            mImei = getDeviceIdOfQcom(0);
                        }
                    }
                }
                if (TextUtils.isEmpty(mImei)) {
                    // -1 survives when the reflective call fails, which sends control to the
                    // no-argument branch below, the same as a result of 0 or 1. Only the listed
                    // reflection exceptions are caught; any others propagate out of getImei.
                    int i = -1;
                    try {
                        Class<?> cls = telephonyManager.getClass();
                        Method method = cls.getMethod(StringDecoder.decodeString(new byte[]{}, 15), new Class[0]);
                        // Saves and restores the accessibility flag around the call, so the Method
                        // object is left as it was found.
                        boolean accessible = method.isAccessible();
                        method.setAccessible(true);
                        i = ((Integer) method.invoke(telephonyManager, new Object[0])).intValue();
                        method.setAccessible(accessible);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    // A value of 1 or less picks the no-argument method. A larger value, such as
                    // 2, picks the overload that takes an int and passes slot 0.
                    if (i <= 1) {
                        try {
                            Class<?> cls = telephonyManager.getClass();
                            Method method = cls.getMethod(StringDecoder.decodeString(new byte[]{}, 216), new Class[0]);
                            boolean accessible = method.isAccessible();
                            method.setAccessible(true);
                            mImei = (String) method.invoke(telephonyManager, new Object[0]);
                            method.setAccessible(accessible);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Class<?> cls = telephonyManager.getClass();
                            Method method = cls.getMethod(XorStringDecoder.decode(new byte[]{}, 39), Integer.TYPE);
                            boolean accessible = method.isAccessible();
                            method.setAccessible(true);
                            mImei = (String) method.invoke(telephonyManager, 0);
                            method.setAccessible(accessible);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // getDeviceId throws SecurityException when the caller lacks the required
                // permission. That exception is swallowed here so the fallback below still
                // applies.
                if (TextUtils.isEmpty(mImei)) {
                    try {
                        mImei = telephonyManager.getDeviceId();
                    } catch (SecurityException ignored) {
                    }
                }
                // Once the gates pass, this constant becomes the cached result whenever every
                // source above came back empty.
                if (TextUtils.isEmpty(mImei)) {
                    mImei = StringDecoder.decodeString(new byte[]{}, 233);
                }
            }
            return mImei;
        }
    }

    /**
     * Calls a static method taking a String to obtain an object, then passes it as the IBinder
     * argument of a static method of a second class to get a service object. Finally it calls a
     * no-argument method on that service object. A null service returns empty, and each of the
     * five caught reflection exceptions returns empty after printing its stack trace.
     */
    private static String getImei1OfCdma() {
        try {
            Class<?> cls = Class.forName(StringDecoder.decodeString(new byte[]{}, 39));
            Object binder = cls.getMethod(StringDecoder.decodeString(new byte[]{}, 60), new Class[]{String.class}).invoke(null, new Object[]{XorStringDecoder.decode(new byte[]{}, 200)});
            Class<?> cls2 = Class.forName(XorStringDecoder.decode(new byte[]{}, 219));
            Object serviceObject = cls2.getMethod(StringDecoder.decodeString(new byte[]{}, 157), new Class[]{IBinder.class}).invoke(null, new Object[]{binder});
            if (serviceObject == null) {
                return "";
            }
            return (String) serviceObject.getClass().getMethod(XorStringDecoder.decode(new byte[]{}, 158), new Class[0]).invoke(serviceObject, new Object[0]);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return "";
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return "";
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the same two-step reflective pattern as the device-id helpers but returns a boolean. A
     * null result fails unboxing with NullPointerException, which the broad catch turns into
     * false. It is called once, from isMulSimCard's initializer.
     */
    private static boolean isMultiSimEnabled() {
        Class<?> clazz;
        try {
            clazz = Class.forName(StringDecoder.decodeString(new byte[]{}, 168));
        } catch (Exception e) {
            return false;
        }
        String methodName = XorStringDecoder.decode(new byte[]{}, 208);
        try {
            Method method = clazz.getMethod(methodName, new Class[0]);
            if (method == null) {
                return false;
            }
            Object instance = method.invoke(null, new Object[0]);
            String enabledMethodName = XorStringDecoder.decode(new byte[]{}, 214);
            Method enabledMethod = clazz.getMethod(enabledMethodName, new Class[0]);
            return enabledMethod != null ? ((Boolean) enabledMethod.invoke(instance, new Object[0])).booleanValue() : false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * maxLength selects the mode: positive caps the bytes read from the start, zero reads the
     * whole file, and negative keeps the last -maxLength bytes. A non-null tailMarker is appended
     * or prepended only when bytes were dropped. Bytes are decoded with the platform default
     * charset, and both streams are closed in finally.
     */
    private static String readTextFile(File file, int maxLength, String tailMarker) throws IOException {
        FileInputStream fin = new FileInputStream(file);
        BufferedInputStream in = new BufferedInputStream(fin);
        try {
            long length = file.length();
            // Every negative maxLength enters this branch. Zero enters it only when file.length()
            // reports no size; zero with a known length falls through to the single-read branch,
            // using that length as the cap.
            if (maxLength <= 0 && (length <= 0 || maxLength != 0)) {
                if (maxLength < 0) {
                    // keep only the last -maxLength bytes, rotating between two buffers
                    byte[] lastBuffer = null;
                    byte[] readBuffer = null;
                    // Turns true once a buffer is reused, which first happens on the third pass
                    // after two full reads. It records that at least one whole buffer was
                    // discarded.
                    boolean tailTruncated = false;
                    while (true) {
                        boolean truncated = true;
                        if (readBuffer != null) {
                            tailTruncated = true;
                        }
                        if (readBuffer == null) {
                            readBuffer = new byte[-maxLength];
                        }
                        int read = in.read(readBuffer);
                        if (read != readBuffer.length) {
                            if (lastBuffer == null && read <= 0) {
                                return "";
                            } else if (lastBuffer == null) {
                                return new String(readBuffer, 0, read);
                            } else {
                                if (read > 0) {
                                    // Shifts the previous full buffer left by read bytes and
                                    // appends the short read, so lastBuffer ends up holding the
                                    // final N bytes. Example with N=10 on a 25-byte file: the
                                    // passes read bytes 0-9 and 10-19, the third pass reads 5,
                                    // leaving bytes 15-24 with the marker prepended.
                                    System.arraycopy(lastBuffer, read, lastBuffer, 0, lastBuffer.length - read);
                                    System.arraycopy(readBuffer, 0, lastBuffer, lastBuffer.length - read, read);
                                } else {
                                    // Covers end of stream right after a full buffer. With N=10, a
                                    // 10-byte file returns its bytes without a marker, while a
                                    // 20-byte file has already set tailTruncated and gets one.
                                    truncated = tailTruncated;
                                }
                                if (tailMarker == null || !truncated) {
                                    return new String(lastBuffer);
                                }
                                return tailMarker + new String(lastBuffer);
                            }
                        } else {
                            // The swap keeps the latest full buffer and recycles the older one. On
                            // the first swap readBuffer becomes null, so the next pass allocates a
                            // second buffer.
                            byte[] swap = lastBuffer;
                            lastBuffer = readBuffer;
                            readBuffer = swap;
                        }
                    }
                } else {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = in.read(buffer);
                        if (read > 0) {
                            bytes.write(buffer, 0, read);
                        }
                        // Any read shorter than 1024 ends the loop, including -1 at end of stream.
                        // A short final read has already been written before the return.
                        if (read != 1024) {
                            return bytes.toString();
                        }
                    }
                }
            } else {
                // Shrinks the cap to the known file size when no cap was given or the file is
                // smaller. For example, a cap of 100 on a 50-byte file becomes 50.
                if (length > 0 && (maxLength == 0 || length < maxLength)) {
                    maxLength = (int) length;
                }
                // The extra byte detects overflow, and only this one read call is made. With a cap
                // of 100 on a 500-byte file, reading 101 bytes means data was dropped, so the
                // first 100 are returned followed by tailMarker.
                byte[] data = new byte[(maxLength + 1)];
                int read = in.read(data);
                if (read <= 0) {
                    return "";
                }
                if (read <= maxLength) {
                    return new String(data, 0, read);
                }
                return tailMarker == null ? new String(data, 0, maxLength) : new String(data, 0, maxLength) + tailMarker;
            }
        } finally {
            in.close();
            fin.close();
        }
    }
}
