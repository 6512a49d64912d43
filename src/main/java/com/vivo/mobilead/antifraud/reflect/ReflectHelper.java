package com.vivo.mobilead.antifraud.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflective calls and field reads that give null where the member is missing or the call fails. */
public class ReflectHelper {
    public static Object callMethod(Object target, String name) {
        return callMethod(target, name, new Class[0], new Object[0]);
    }

    public static Object callMethod(Object target, String name, Class<?>[] types, Object[] args) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /** A field's value of an object, looked up through its classes; null where it is missing. */
    public static Object getField(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /** A static method's result of a class by name; null where it is missing or fails. */
    public static Object invokeStatic(String className, String name, Class<?>[] types, Object[] args) {
        try {
            Method m = Class.forName(className).getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(null, args);
        } catch (Throwable t) {
            return null;
        }
    }

    /** The declared fields of a class by name; none when it cannot be loaded. */
    public static Field[] getFields(String className) {
        try {
            return Class.forName(className).getDeclaredFields();
        } catch (Throwable t) {
            return new Field[0];
        }
    }

    /** A static field's value of a class by name. */
    public static Object getFieldValue(String className, String fieldName) throws Exception {
        Field f = Class.forName(className).getDeclaredField(fieldName);
        f.setAccessible(true);
        return f.get(null);
    }
}
