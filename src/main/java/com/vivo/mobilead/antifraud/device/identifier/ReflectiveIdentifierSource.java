/*
 * Gets the identifier reflectively: loads a decoded class name, creates it with its no-arg
 * constructor and calls a decoded method that takes a Context and returns a String. Any exception
 * along the way, such as the class being absent, ends in an empty string.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import app.crypto.StringDecoder;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 通过反射获取标识
 */
public final class ReflectiveIdentifierSource extends DeviceIdReader {

    private Context context;

    public ReflectiveIdentifierSource(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        try {
            Class clazz = Class.forName(StringDecoder.decodeString(new byte[]{}, 102));
            // newInstance needs an accessible no-arg constructor; otherwise it throws and the
            // catch returns an empty string.
            Object instance = clazz.newInstance();
            Method method = clazz.getMethod(StringDecoder.decodeString(new byte[]{}, 215), Context.class);
            // A non-String result throws ClassCastException, which is also caught.
            return (String) method.invoke(instance, context);
        } catch (Exception ignore) {
        }
        return "";
    }

}
