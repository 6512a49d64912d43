/*
 * Static helpers over SharedPreferences opened in private mode, each method opening its file by a
 * name decoded inside that method. put picks the typed setter from the runtime type of the value,
 * and get picks the typed getter from the type of the default. Every write goes through
 * EditorCompat.apply, which calls a method found by reflection on Editor and falls back to a
 * synchronous commit when that method is missing or its call throws.
 */
package com.galdavik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.util.Map;

import stringdecoders.StringDecoder;
import stringdecoders.StringDecoderB;

public class SpUtils {
    public static final String FILE_NAME = null;

    /**
     * Types other than String, Integer, Boolean, Float and Long are stored as strings, so a Double
     * 1.5 becomes "1.5" and must be read back with a String default. A null value writes nothing,
     * but the empty edit is still applied.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences sp = context.
                getSharedPreferences(
                        StringDecoder.decode(
                                new byte[]{},
                                106),
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value != null) {
            editor.putString(key, value.toString());
        }

        EditorCompat.apply(editor);
    }

    //获取保存的数据
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(
                StringDecoder.decode(
                        new byte[]{},
                        22),
                Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    //移除某个key值已经对应的值
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(
                StringDecoder.decode(
                        new byte[]{},
                        25),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        EditorCompat.apply(editor);
    }

    //清除所有数据
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                StringDecoder.decode(
                        new byte[]{},
                        30),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        EditorCompat.apply(editor);
    }

    //查询某个key是否存在
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(
                StringDecoderB.decode(
                        new byte[]{},
                        142),
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    //返回所有的键值对
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                StringDecoderB.decode(
                        new byte[]{},
                        185),
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    //SharedPreferences.Editor 的 apply 方法兼容类
    public static class EditorCompat {
        /**
         * Resolved once when the class loads, and null when the lookup fails.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private EditorCompat() {
        }

        /**
         * Looks up a public no-argument method of Editor by a decoded name; NoSuchMethodException
         * is swallowed and yields null.
         */
        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod(StringDecoderB.decode(
                        new byte[]{},
                        0));
            } catch (NoSuchMethodException e) {
                // Method was not found
            }
            return null;
        }

        /**
         * Any exception from the reflective call, including one thrown by the target method, is
         * swallowed and leads to the commit below.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                // fall back to commit
            }
            // commit writes synchronously on the calling thread, and its success result is
            // ignored.
            editor.commit();
        }
    }


}
