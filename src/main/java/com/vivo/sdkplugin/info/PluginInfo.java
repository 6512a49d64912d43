/*
 * Extends BaseInfo with an enabled flag and a category, built from a string map and written back
 * to one. fromMap reads these two extra keys and then lets parseInto fill the inherited fields;
 * toMap writes the enabled flag as 1 or 0 and then lets fillMap add the rest.
 */
package com.vivo.sdkplugin.info;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class PluginInfo extends BaseInfo {

    private String category;
    /**
     * fromMap turns this on only for the exact string 1, so any other non-empty value, such as
     * true, sets it false.
     */
    protected boolean enabled = false;

    public static PluginInfo fromMap(Map<String, String> params) {
        if (params != null && params.size() > 0) {
            PluginInfo info = new PluginInfo();
            String enabled = params.get(StringDecoder.decode(new byte[]{}, 148));
            if (!TextUtils.isEmpty(enabled)) {
                info.setEnabled(String.valueOf(1).equals(enabled));
            }

            String category = params.get(StringDecoder.decode(new byte[]{}, 35));
            if (!TextUtils.isEmpty(category)) {
                info.setCategory(category);
            }

            parseInto(params, info);
            return info;
        }

        // A null or empty map logs an error and returns null rather than an empty instance, so
        // callers must null-check.
        LOG.e(XorStringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 228));
        return null;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        // Written unconditionally, unlike every other entry, so the map carries the flag even for
        // a default instance.
        String enabledStr = this.enabled ? String.valueOf(1) : String.valueOf(0);
        map.put(XorStringDecoder.decode(new byte[]{}, 185), enabledStr);
        if (!TextUtils.isEmpty(category)) {
            map.put(XorStringDecoder.decode(new byte[]{}, 1), category);
        }

        fillMap(map);
        return map;
    }

    public String getEffectivePackage() {
        // The host package wins when set, so a hosted plugin is identified by its host; getUid
        // returns this same value.
        if (!TextUtils.isEmpty(hostPackage)) {
            return this.hostPackage;
        } else {
            return packageName;
        }
    }

    @Override
    public String toString() {
        String description;
        // The detailed text with package, host, language, enabled flag and title is built only
        // when LOG.DEBUG is set; otherwise BaseInfo's inherited toString is used.
        if (LOG.DEBUG) {
            description = StringDecoder.decode(new byte[]{}, 4)
                    + this.packageName
                    + XorStringDecoder.decode(new byte[]{}, 160)
                    + this.hostPackage
                    + StringDecoder.decode(new byte[]{}, 201)
                    + this.lang
                    + StringDecoder.decode(new byte[]{}, 125)
                    + this.enabled
                    + XorStringDecoder.decode(new byte[]{}, 27)
                    + this.title
                    + XorStringDecoder.decode(new byte[]{}, 239);
        } else {
            description = super.toString();
        }

        return description;
    }

    /** As an account: the open id is kept as the package name, the user name as the plug-in type, the auth token as the app id. */
    public String getOpenId() {
        return packageName;
    }

    public String getUsername() {
        return pluginType;
    }

    public String getToken() {
        return appId;
    }

    public String getAuthToken() {
        return appId;
    }

    public String getUid() {
        return getEffectivePackage();
    }

    public boolean isHosted() {
        return !TextUtils.isEmpty(hostPackage);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCategory(String category) {
        this.category = category;
    }

}
