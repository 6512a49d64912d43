/*
 * Creates module objects by reflection from a map of keys to class names and then starts every
 * registered module. Only entries whose key is non-empty and starts with a fixed prefix are used.
 * Each instance is added to the ModuleRegistry singleton, and ModuleRegistry.initAll runs once at
 * the end.
 */
package com.vivo.unionsdk.cache2;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ModuleLoader {

    /**
     * Instantiates every module class whose key carries the expected prefix,
     * registers it, and then initializes all registered modules.
     */
    public static void loadModules(Context context, Map<String, String> modulesMap) {
        for (String key : modulesMap.keySet()) {
            // Entries with an empty key or the wrong prefix are skipped without any log, and their
            // class names are never loaded.
            if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder.decodeString(new byte[0], 97))) {
                String className = modulesMap.get(key);
                if (!TextUtils.isEmpty(className)) {
                    try {
                        Class<?> clazz = Class.forName(className);
                        // The class needs a no-argument constructor it can access and must
                        // implement Module; otherwise the exception is caught below.
                        Module module = (Module) clazz.newInstance();
                        ModuleRegistry.getInstance().register(module);
                    } catch (Exception e) {
                        StringBuilder exceptionBuilder = new StringBuilder();
                        exceptionBuilder.append(StringDecoder.decodeString(new byte[0], 135));
                        exceptionBuilder.append(className);
                        exceptionBuilder.append(StringDecoder.decodeString(new byte[0], 219));
                        LOG.e(XorStringDecoder.decode(new byte[0], 143), exceptionBuilder.toString(), e);
                        CrashReporter.getInstance().report(e, false);
                    }
                }
            }
        }
        // Initializes the whole registry, so modules registered by earlier calls are initialized
        // again here.
        ModuleRegistry.getInstance().initAll(context);
    }
}
