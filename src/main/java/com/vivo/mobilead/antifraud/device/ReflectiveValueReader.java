/*
 * Builds a map from four decoded keys to their non-empty string values. It loads a decoded class
 * through the loader that loaded Context and calls one of that class's String-taking methods by
 * reflection for each key. Any failure ends collection and returns whatever was gathered so far.
 */
package com.vivo.mobilead.antifraud.device;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import com.vivo.mobilead.antifraud.reflect.StringUtils2;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the values of a fixed set of keys through a reflectively loaded static lookup method.
 * Keys without a value are left out.
 */
public final class ReflectiveValueReader {

    public static HashMap<String, String> readValues() {
        HashMap<String, String> result = new HashMap<>();
        try {
            ClassLoader loader = Context.class.getClassLoader();
            Class<?> cls = loader.loadClass(StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 169)));
            Method getter = cls.getMethod(StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 171)), String.class);
            getter.setAccessible(true);

            List<String> keys = new ArrayList<>();
            keys.add(StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 216)));
            keys.add(StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 247)));
            keys.add(StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 76)));
            keys.add(StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 133)));

            for (String key : keys) {
                // The class object is passed as the receiver, which reflection ignores for a
                // static method. A null or empty result skips the key, and a non-String result
                // throws and ends the loop.
                Object value = getter.invoke(cls, key);
                if (value != null && !((String) value).isEmpty()) {
                    // If two decoded keys are equal they share one entry, and the later value
                    // wins.
                    result.put(key, (String) value);
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
