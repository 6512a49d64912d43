/*
 * Process-wide singleton that stores PluginInfo objects by package name and maps caller
 * identifiers to the package of the host plugin they registered. init must run before register,
 * which reads the stored application context, and register accepts plugins only when the
 * identifier equals this application's package name. findPlugin resolves an identifier in two
 * steps, identifier to package to PluginInfo, while BaseInfo's resolve methods look hosts up
 * directly by package through getPlugin.
 */
package com.vivo.sdkplugin.info;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class PluginRegistry {
    /**
     * Identifier to host package; unregister removes only this mapping, so the PluginInfo entries
     * stay reachable by package through getPlugin.
     */
    private final HashMap<String, String> packageKeys = new HashMap<>();
    private final HashMap<String, PluginInfo> plugins = new HashMap<>();
    private static PluginRegistry instance;
    private String currentPackage;
    private Context context;


    private PluginRegistry() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized PluginRegistry getInstance() {
        if (instance == null) {
            instance = new PluginRegistry();
        }

        return instance;
    }

    public PluginInfo getPlugin(String packageName) {
        return plugins.get(packageName);
    }

    public String getCurrentPackage() {
        return currentPackage;
    }

    public void init(Context context) {
        // Only the first call has effect; later calls keep the first application context.
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
    }

    /** Registers the plugins only when the identifier is this application's own package. */
    public void register(String identifier, PluginInfo hostPlugin, PluginInfo nestedPlugin) {
        String msg = XorStringDecoder.decode(new byte[]{}, 248) + identifier + XorStringDecoder.decode(new byte[]{}, 20) + this.context.getPackageName();
        LOG.i(StringDecoder.decode(new byte[]{}, 242), msg);
        if (this.context.getPackageName().equals(identifier)) {
            synchronized (this.plugins) {
                // hostPlugin must be non-null; the nested plugin is optional and is stored under
                // its own package so getPlugin can find it.
                this.plugins.put(hostPlugin.getPackageName(), hostPlugin);
                if (nestedPlugin != null) {
                    this.plugins.put(nestedPlugin.getPackageName(), nestedPlugin);
                }
            }
            // The identifier maps to the host's package, so findPlugin returns the host plugin,
            // not the nested one.
            this.packageKeys.put(identifier, hostPlugin.getPackageName());
        }
    }

    public void unregister(String identifier, int pid) {
        this.packageKeys.remove(identifier);
    }

    public PluginInfo findPlugin(String identifier) {
        // Returns null for an empty identifier, an empty key table or an unknown identifier.
        if (!TextUtils.isEmpty(identifier) && this.packageKeys.size() > 0) {
            String key = this.packageKeys.get(identifier);
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            return this.plugins.get(key);
        }
        return null;
    }

    public void setCurrentPackage(String packageName) {
        this.currentPackage = packageName;
    }

}
