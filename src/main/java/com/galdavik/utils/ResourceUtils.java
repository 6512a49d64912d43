/*
 * Resolves the running app's resource IDs by name. Each method passes the name, a decoded resource
 * type string and the app's package name to Resources.getIdentifier. The methods share no state
 * and differ only in the decoded type they pass. Android returns 0 when no resource matches, so
 * callers get 0 for a missing name.
 */
package com.galdavik.utils;

import android.content.Context;

import crypto.StringDecoder;
import app.crypto.XorStringDecoder;

public class ResourceUtils {

    /**
     * @func 获取当前app的drawable ID
     */
    public static int getDrawableId(Context context, String name) {
        // The type string is decoded again on every call, and the lookup searches only this app's
        // package, not the framework's.
        return context.getResources().getIdentifier(name, XorStringDecoder.decode(new byte[]{}, 250), context.getPackageName());
    }

    /**
     * @func 获取当前app的layout ID
     */
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, XorStringDecoder.decode(new byte[]{}, 177), context.getPackageName());
    }

    /**
     * @func 获取当前app的color ID
     */
    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, XorStringDecoder.decode(new byte[]{}, 251), context.getPackageName());
    }

    /**
     * @func 获取当前app的style ID
     */
    public static int getStyleId(Context context, String name) {
        // These lookups use a different decoder class from the ones above, but a name with no
        // match still yields 0.
        return context.getResources().getIdentifier(name, StringDecoder.decode(new byte[]{}, 220), context.getPackageName());
    }

    /**
     * @func 获取当前app的id
     */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, StringDecoder.decode(new byte[]{}, 133), context.getPackageName());
    }

    /**
     * @func 获取当前app的raw ID
     */
    public static int getRawId(Context context, String name) {
        return context.getResources().getIdentifier(name, StringDecoder.decode(new byte[]{}, 45), context.getPackageName());
    }

    /**
     * @func 获取当前app的string ID
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, StringDecoder.decode(new byte[]{}, 243), context.getPackageName());
    }
}
