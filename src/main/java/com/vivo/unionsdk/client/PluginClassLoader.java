/*
 * A DexClassLoader that sends names with a fixed prefix straight to a fallback loader, so plugin
 * code and the host share those classes. Other names go to the normal lookup, and the fallback
 * loader is tried again when that lookup fails.
 */
package com.vivo.unionsdk.client;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {

    private ClassLoader fallbackLoader;

    // Classes under the shared prefix, and classes this loader cannot find, come from the fallback loader
    @Override
    public Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        String prefix = XorStringDecoder.decode(new byte[]{}, 178);
        // A prefix match skips the dex lookup entirely. An empty or null name, or an unset
        // fallback, goes to the normal parent-first lookup instead.
        if (fallbackLoader != null && !TextUtils.isEmpty(className) && className.startsWith(prefix)) {
            return fallbackLoader.loadClass(className);
        } else {
            try {
                return super.loadClass(className, resolve);
            } catch (Throwable e) {
                String msg = StringDecoder.decodeString(new byte[]{}, 76);
                LOG.d(StringDecoder.decodeString(new byte[]{}, 99), msg + className);
                return fallbackLoader.loadClass(className);
            }
        }
    }

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setFallbackLoader(ClassLoader fallbackLoader) {
        this.fallbackLoader = fallbackLoader;
    }
}
