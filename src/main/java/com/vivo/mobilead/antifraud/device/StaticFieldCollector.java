/*
 * Reads the static fields of a class, named by a decoded string, through reflection and returns
 * chosen ones as lowercase-name to string-value pairs. When needFieldValues is set, it first reads
 * one extra named field and then picks fields with a different decoded filter. Every failure is
 * swallowed, so callers get whatever entries were gathered before it.
 */
package com.vivo.mobilead.antifraud.device;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import com.vivo.mobilead.antifraud.reflect.ReflectHelper;
import com.vivo.mobilead.antifraud.reflect.StringUtils2;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class StaticFieldCollector {

    public static HashMap<String, String> collectStaticFields(boolean needFieldValues) {
        HashMap<String, String> infoMap = new HashMap<>();
        
        try {
            String className = StringUtils2.decode(XorStringDecoder.decode(new byte[]{
                0x61,0x04,0x3d,0x0c,0x35,0x57,0x6f,0x0b,0x32,0x02,0x3b,0x0d,0x34,0x56,0x32,0x03,
                0x3a,0x0a,0x32,0x51,0x35,0x04,0x66,0x02,0x3a,0x5b,0x62,0x54,0x6d,0x5e,0x67,0x05
            }, 88));
            Field[] fields = ReflectHelper.getFields(className);
            
            if (needFieldValues) {
                // Has its own catch so that a missing or unreadable extra field still lets the
                // field scan below run.
                try {
                    Object extraValue = ReflectHelper.getFieldValue(className, 
                        StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 193)));
                    if (extraValue != null) {
                        String extraKey = StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 179));
                        infoMap.put(extraKey, extraValue.toString());
                    }
                } catch (Throwable t) {
                    // Ignore
                }
            }

            String fieldFilter = needFieldValues ?
                StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 211)) :
                StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 170));
            
            for (Field field : fields) {
                field.setAccessible(true);
                String fieldName = field.getName().toLowerCase();
                // This is a substring test on the filter text, so a field is kept whenever its
                // lowercased name occurs anywhere inside that text.
                if (fieldFilter.contains(fieldName)) {
                    // Passing null reads static fields only; an instance field or a null value
                    // throws here, and the outer catch then ends the loop with the entries
                    // gathered so far.
                    infoMap.put(fieldName, field.get(null).toString());
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        
        return infoMap;
    }
}
