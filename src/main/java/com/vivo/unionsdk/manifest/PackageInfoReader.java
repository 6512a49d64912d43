/*
 * Reads the app's own APK through reflection into an AppManifest. parseApkInfo looks up the
 * installed ApplicationInfo and creates a parser object whose class is named by a string. It calls
 * the parser's (File, int) method on the APK path, then reads five fields of the result: two
 * component lists that become activities and receivers, a service list, a list of strings stored
 * as plain components, and the app-level meta-data Bundle. The private helpers make each reflected
 * member accessible before use. Any failure is logged and returns null instead of a partial
 * manifest.
 */
package com.vivo.unionsdk.manifest;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.AppManifest;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PackageInfoReader {

    public static AppManifest parseApkInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        // If the package lookup failed, appInfo stays null and the method returns null before any
        // reflection is tried.
        if (appInfo == null) {
            return null;
        }
        try {
            AppManifest appManifest = new AppManifest();
            Object packageParser = newInstance(XorStringDecoder.decode(new byte[]{}, 228), null, null);
            Method packageParserMethod = findMethod(packageParser, XorStringDecoder.decode(new byte[]{}, 227), File.class, int.class);
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            // The APK is parsed from appInfo.sourceDir with flags 0, and every field read below
            // comes from the returned object.
            Object packageInstance = packageParserMethod.invoke(packageParser, new File(appInfo.sourceDir), 0);
            Field activityFields = findDeclaredField(packageInstance, XorStringDecoder.decode(new byte[]{}, 105));
            // One helper fills both activities and receivers; the boolean picks which AppManifest
            // list gets the entries.
            addActivities(appManifest, activityFields.get(packageInstance), false);
            Field receiverFields = findDeclaredField(packageInstance, StringDecoder.decodeString(new byte[]{}, 42));
            addActivities(appManifest, receiverFields.get(packageInstance), true);
            Field servicesFields = findDeclaredField(packageInstance, StringDecoder.decodeString(new byte[]{}, 30));
            addServices(appManifest, servicesFields.get(packageInstance));
            Field providerFields = findDeclaredField(packageInstance, StringDecoder.decodeString(new byte[]{}, 76));
            // This field is cast straight to a list of strings, and each string becomes a
            // ComponentInfo name.
            addStringComponents(appManifest, (ArrayList<String>) providerFields.get(packageInstance));
            Field appMetaField = findDeclaredField(packageInstance, XorStringDecoder.decode(new byte[]{}, 114));
            addMetaData(appManifest, (Bundle) appMetaField.get(packageInstance));
            return appManifest;
        } catch (Exception ex) {
            LOG.e(XorStringDecoder.decode(new byte[]{}, 133), XorStringDecoder.decode(new byte[]{}, 221), ex);
            return null;
        }
    }

    /**
     * Uses getField, so it finds only public fields, but includes those inherited from
     * superclasses, unlike findDeclaredField.
     */
    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        Field field = instance.getClass().getField(name);
        field.setAccessible(true);
        return field;
    }


    private static void addActivities(AppManifest apkInfo, Object activities, Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> activityList = (ArrayList<Object>) activities;
        if (activityList == null) {
            return;
        }
        // Each element holds an ActivityInfo in one field, which supplies the name and theme. Its
        // intent filters sit in a public field found with findField; a null filter list leaves the
        // entry with none.
        for (Object activity : activityList) {
            Field value = findDeclaredField(activity, XorStringDecoder.decode(new byte[]{}, 127));
            ActivityInfo info = (ActivityInfo) value.get(activity);
            ActivityEntry entry = new ActivityEntry(info.name);
            entry.setTheme(info.theme);
            Field intents = findField(activity, XorStringDecoder.decode(new byte[]{}, 195));
            ArrayList<IntentFilter> filters = (ArrayList<IntentFilter>) intents.get(activity);
            if (filters != null) {
                for (IntentFilter intentFilter : filters) {
                    entry.addIntentFilter(intentFilter);
                }
            }
            if (isReceiver) {
                apkInfo.addReceiver(entry);
            } else {
                apkInfo.addActivity(entry);
            }
        }
    }

    private static void addServices(AppManifest apkInfo, Object services) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> serviceList = (ArrayList<Object>) services;
        if (serviceList == null) {
            return;
        }
        for (Object service : serviceList) {
            // Only the service name is kept; the rest of the ServiceInfo is not copied into the
            // manifest.
            Field field = findDeclaredField(service, XorStringDecoder.decode(new byte[]{}, 116));
            ServiceInfo info = (ServiceInfo) field.get(service);
            ComponentInfo entry = new ComponentInfo(info.name);
            apkInfo.addService(entry);
        }
    }

    private static void addStringComponents(AppManifest apkInfo, ArrayList<String> providers) {
        if (providers == null) {
            return;
        }
        for (String provider : providers) {
            apkInfo.addComponent(new ComponentInfo(provider));
        }
    }

    /**
     * A null Bundle skips setMetaData, leaving whatever meta-data the manifest already had.
     */
    private static void addMetaData(AppManifest apkInfo, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        apkInfo.setMetaData(bundle);
    }

    /**
     * Null parameterTypes selects the declared no-argument constructor, and null parameterValues
     * calls it with no arguments. So parseApkInfo's call with (name, null, null) builds the parser
     * through its no-argument constructor.
     */
    private static Object newInstance(String className, Class<?>[] parameterTypes, Object[] parameterValues)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = Class.forName(className);
        Constructor<?> constructor = null;
        Object object = null;
        if (parameterTypes == null) {
            constructor = clazz.getDeclaredConstructor();
        } else {
            constructor = clazz.getDeclaredConstructor(parameterTypes);
        }

        if (parameterValues == null) {
            object = constructor.newInstance();
        } else {
            object = constructor.newInstance(parameterValues);
        }

        return object;
    }

    /**
     * 获取方法
     */
    private static Method findMethod(Object instance, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        // getDeclaredMethod searches only the instance's own runtime class, not its superclasses,
        // and setAccessible lets a non-public method be invoked.
        Method method = instance.getClass().getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * 获取变量
     */
    private static Field findDeclaredField(Object instance, String name) throws NoSuchFieldException {
        // Looks the field up on the instance's runtime class itself, so private fields are found
        // but inherited ones are not.
        Field field = instance.getClass().getDeclaredField(name);
        if (field == null) {
            field = instance.getClass().getField(name);
        }
        field.setAccessible(true);
        return field;
    }
}
