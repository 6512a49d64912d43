/*
 * Classifies the running device with static predicates that compare Build.MANUFACTURER,
 * Build.BRAND and in one case Build.DISPLAY against decoded constants, or that test whether a
 * reflectively read value is non-empty. reflectiveLookup is the shared helper behind the
 * lookup-based checks. Those checks pass an empty default and test only for emptiness, so a failed
 * or absent lookup counts as false. Nothing is cached, so every call decodes its constants again
 * and repeats any reflection.
 */
package com.vivo.mobilead.device;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class RomUtils {

    public static boolean isManufacturerGroupA() {
        // Either field matching is enough: a device whose brand matches but whose manufacturer
        // does not still returns true.
        return Build.MANUFACTURER.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 121))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 136));
    }

    public static boolean isManufacturerGroupB() {
        return Build.MANUFACTURER.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 95))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 220));
    }

    public static boolean hasLookupValueC() {
        // Any non-empty lookup result means true, whatever its content; failure and null both come
        // back empty and mean false.
        return !TextUtils.isEmpty(reflectiveLookup(XorStringDecoder.decode(new byte[]{}, 46), ""));
    }

    public static boolean isBrandGroupD() {
        // Three alternatives are tried, one manufacturer constant and two brand constants, and any
        // single match suffices.
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 172))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 182))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 36));
    }

    public static boolean isBrandGroupE() {
        return Build.MANUFACTURER.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 248))
                || Build.BRAND.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 32))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 93));
    }

    public static boolean isDisplayGroupF() {
        return Build.MANUFACTURER.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 162))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 54))
                || Build.DISPLAY.toUpperCase().contains(XorStringDecoder.decode(new byte[]{}, 28));
    }

    public static boolean hasLookupValueG() {
        return !TextUtils.isEmpty(reflectiveLookup(XorStringDecoder.decode(new byte[]{}, 238),
                ""));
    }

    public static boolean isManufacturerGroupH() {
        return Build.MANUFACTURER.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 12))
                || Build.BRAND.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 238));
    }

    public static boolean isManufacturerGroupI() {
        return Build.MANUFACTURER.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 168))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 123));
    }

    public static boolean isManufacturerGroupJ() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 102))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 174));
    }

    public static boolean isBrandGroupK() {
        // The || chain short-circuits, so the reflective lookup runs only when none of the three
        // field comparisons matched.
        return Build.MANUFACTURER.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 238))
                || Build.BRAND.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 224))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 100))
                || !TextUtils.isEmpty(reflectiveLookup(StringDecoder.decodeString(new byte[]{}, 37),
                ""));
    }

    public static boolean isManufacturerGroupL() {
        return Build.MANUFACTURER.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 207))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 145));
    }

    public static boolean isManufacturerGroupM() {
        String manufacturer = Build.MANUFACTURER;
        // TextUtils.isEmpty also covers null, so this check returns false before lowercasing,
        // whereas the other checks call equalsIgnoreCase on Build.MANUFACTURER directly.
        if (TextUtils.isEmpty(manufacturer)) return false;

        // Either a substring match or a prefix match on the lowercased manufacturer is accepted,
        // so manufacturer names that only contain or begin with the constant also qualify.
        return manufacturer.toLowerCase()
                .contains(StringDecoder.decodeString(new byte[]{}, 195)) || manufacturer.toLowerCase()
                .startsWith(StringDecoder.decodeString(new byte[]{}, 173));
    }

    public static boolean isBrandGroupN() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 227))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 226))
                || Build.BRAND.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 215));
    }

    /**
     * Reflectively calls a static (String, String) method and returns its result,
     * or an empty string when the call fails or returns null.
     */
    public static String reflectiveLookup(String key, String defaultValue) {
        String value;
        try {
            // The target class and method name are decoded on every call, and the method must be
            // public and take two String parameters, or getMethod throws and the catch path
            // applies.
            Class<?> targetClass = Class.forName(StringDecoder.decodeString(new byte[]{},
                    64));
            Method lookupMethod = targetClass.getMethod(XorStringDecoder.decode(new byte[]{}, 125),
                    String.class, String.class);
            // For a static method, Method.invoke ignores the receiver passed here. A non-String
            // return fails the cast with ClassCastException, which the catch below also absorbs.
            value = (String) lookupMethod.invoke(targetClass, key, defaultValue);
        } catch (final Throwable throwable) {
            // Catching Throwable also traps linkage errors and exceptions wrapped by invoke. The
            // failure is only reported through DebugLog, which stays silent unless enabled.
            DebugLog.log(XorStringDecoder.decode(new byte[]{}, 93) + throwable);
            value = null;
        }

        // This covers both the failure path and a null return, so callers always receive a
        // non-null string.
        if (value == null) value = "";
        return value;
    }
}
