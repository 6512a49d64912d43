/*
 * Holds a plugin's descriptive string fields plus a permission list, and converts them to and from
 * a string map. parseInto reads each value under a decoded key and copies only the non-empty ones,
 * so fields already set on the target survive when a key is absent. fillMap writes back only
 * non-empty fields and flattens the permission list into one separator-joined string.
 * resolvePluginType and resolveAppId look the host package up in the shared PluginRegistry
 * singleton, so their result depends on what is registered at call time.
 */
package com.vivo.sdkplugin.info;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

public class BaseInfo {

    /**
     * Stays null unless set; parseInto sets it only when splitting yields at least one entry, and
     * fillMap treats null or empty the same, writing nothing.
     */
    protected ArrayList<String> permissions;
    protected String packageName;
    /**
     * When non-empty, names another plugin in PluginRegistry whose type and app id take precedence
     * in the resolve methods below.
     */
    protected String hostPackage;
    protected String versionName;
    protected String appId;
    protected String downloadUrl;
    protected String pluginType;
    protected String alias;
    protected String title;
    protected String label;
    protected String sdkVersion;
    protected String hash;
    protected String lang;

    /** Copies every non-empty value found in the map into the given info. */
    public static void parseInto(Map<String, String> params, BaseInfo info) {
        // A null or empty map leaves info untouched; otherwise info must be non-null, since its
        // setters are called directly.
        if (params != null && params.size() > 0) {
            String packageName = params.get(StringDecoder.decode(new byte[]{}, 240));
            if (!TextUtils.isEmpty(packageName)) {
                info.setPackageName(packageName);
            }

            String hostPackage = params.get(StringDecoder.decode(new byte[]{}, 255));
            if (!TextUtils.isEmpty(hostPackage)) {
                info.setHostPackage(hostPackage);
            }

            String versionName = params.get(StringDecoder.decode(new byte[]{}, 159));
            if (!TextUtils.isEmpty(versionName)) {
                info.setVersionName(versionName);
            }

            String lang = params.get(XorStringDecoder.decode(new byte[]{}, 162));
            if (!TextUtils.isEmpty(lang)) {
                info.setLang(lang);
            }

            String appId = params.get(StringDecoder.decode(new byte[]{}, 248));
            if (!TextUtils.isEmpty(appId)) {
                info.setAppId(appId);
            }

            String downUrl = params.get(XorStringDecoder.decode(new byte[]{}, 53));
            if (!TextUtils.isEmpty(downUrl)) {
                info.setDownloadUrl(downUrl);
            }

            String pluginType = params.get(XorStringDecoder.decode(new byte[]{}, 34));
            if (!TextUtils.isEmpty(pluginType)) {
                info.setPluginType(pluginType);
            }

            String alias = params.get(XorStringDecoder.decode(new byte[]{}, 78));
            if (!TextUtils.isEmpty(alias)) {
                info.setAlias(alias);
            }

            String title = params.get(StringDecoder.decode(new byte[]{}, 173));
            if (!TextUtils.isEmpty(title)) {
                info.setTitle(title);
            }

            String label = params.get(StringDecoder.decode(new byte[]{}, 86));
            if (!TextUtils.isEmpty(label)) {
                info.setLabel(label);
            }

            String sdkVer = params.get(StringDecoder.decode(new byte[]{}, 171));
            if (!TextUtils.isEmpty(sdkVer)) {
                info.setSdkVersion(sdkVer);
            }

            // A value made only of separators splits to an empty list, and the size check then
            // keeps any earlier permission list instead of clearing it.
            String permissions = params.get(XorStringDecoder.decode(new byte[]{}, 47));
            if (!TextUtils.isEmpty(permissions)) {
                ArrayList<String> permissionList = splitList(permissions);
                if (permissionList != null && permissionList.size() > 0) {
                    info.setPermissions(permissionList);
                }
            }

            String hash = params.get(StringDecoder.decode(new byte[]{}, 96));
            if (!TextUtils.isEmpty(hash)) {
                info.setHash(hash);
            }
        }
    }

    /** Joins the non-empty entries, each followed by the separator. */
    private static String joinList(ArrayList<String> permissions) {
        // Null or empty input returns null, which fillMap's isEmpty check treats as no
        // permissions; a list holding only empty strings returns an empty string with the same
        // effect. Example: [a, "", b] yields a, separator, b, separator, so a trailing separator
        // is always present.
        if (permissions != null && permissions.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String param : permissions) {
                if (!TextUtils.isEmpty(param)) {
                    sb.append(param);
                    sb.append(StringDecoder.decode(new byte[]{}, 135));
                }
            }
            return sb.toString();
        }
        return null;
    }

    /** Splits the string and keeps only the non-empty parts. */
    private static ArrayList<String> splitList(String params) {
        // Returns null for empty input but an empty list when every part is empty, so callers
        // check both null and size.
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        // String.split treats its argument as a regular expression and drops trailing empty
        // strings; the isEmpty filter below removes empties left by leading or doubled separators.
        String[] arr = params.split(StringDecoder.decode(new byte[]{}, 43));
        if (arr != null && arr.length > 0) {
            for (String s : arr) {
                if (!TextUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
        }

        return list;
    }

    /** Writes every non-empty value into the map. */
    public void fillMap(Map<String, String> map) {
        // The map must be non-null; a null or empty field adds nothing and leaves any entry
        // already in the map under that key as it was.
        if (!TextUtils.isEmpty(packageName)) {
            map.put(StringDecoder.decode(new byte[]{}, 25), packageName);
        }

        if (!TextUtils.isEmpty(hostPackage)) {
            map.put(StringDecoder.decode(new byte[]{}, 95), hostPackage);
        }

        if (!TextUtils.isEmpty(versionName)) {
            map.put(StringDecoder.decode(new byte[]{}, 30), versionName);
        }

        if (!TextUtils.isEmpty(lang)) {
            map.put(StringDecoder.decode(new byte[]{}, 105), lang);
        }

        if (!TextUtils.isEmpty(appId)) {
            map.put(StringDecoder.decode(new byte[]{}, 224), appId);
        }

        if (!TextUtils.isEmpty(downloadUrl)) {
            map.put(XorStringDecoder.decode(new byte[]{}, 194), downloadUrl);
        }

        if (!TextUtils.isEmpty(pluginType)) {
            map.put(XorStringDecoder.decode(new byte[]{}, 159), pluginType);
        }

        if (!TextUtils.isEmpty(alias)) {
            map.put(XorStringDecoder.decode(new byte[]{}, 136), alias);
        }

        if (!TextUtils.isEmpty(title)) {
            map.put(StringDecoder.decode(new byte[]{}, 90), title);
        }

        if (!TextUtils.isEmpty(label)) {
            map.put(StringDecoder.decode(new byte[]{}, 162), label);
        }

        if (!TextUtils.isEmpty(sdkVersion)) {
            map.put(XorStringDecoder.decode(new byte[]{}, 66), sdkVersion);
        }

        // The list is flattened through joinList before writing; a null, empty or all-empty list
        // writes nothing.
        String permissionStr = joinList(permissions);
        if (!TextUtils.isEmpty(permissionStr)) {
            map.put(XorStringDecoder.decode(new byte[]{}, 66), permissionStr);
        }

        if (!TextUtils.isEmpty(hash)) {
            map.put(StringDecoder.decode(new byte[]{}, 151), hash);
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPluginType(String pluginType) {
        this.pluginType = pluginType;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setDownloadUrl(String downloadUrl) {
        // Unlike the other setters, a null or empty value is ignored, so a download url once set
        // cannot be cleared through this method.
        if (TextUtils.isEmpty(downloadUrl)) return;
        this.downloadUrl = downloadUrl;
    }

    public void setHostPackage(String hostPackage) {
        this.hostPackage = hostPackage;
    }

    public String getHostPackage() {
        return this.hostPackage;
    }

    public void setPermissions(ArrayList<String> permissions) {
        this.permissions = permissions;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /** Returns the registered host plugin's type if there is one, else this plugin's own. */
    public String resolvePluginType() {
        String type;
        // Recurses through the registry: if the host is itself hosted, its own host's type wins,
        // and so on up the chain, stopping where no registry entry exists. Example: A hosted by B,
        // B with no host, returns B's pluginType even when B's is null.
        if (!TextUtils.isEmpty(hostPackage)) {
            BaseInfo hostInfo = PluginRegistry.getInstance().getPlugin(hostPackage);
            type = hostInfo != null ? hostInfo.resolvePluginType() : pluginType;
        } else {
            type = pluginType;
        }
        return type;
    }

    /** Prefers the registered host plugin's non-empty app id over this plugin's own. */
    public String resolveAppId() {
        String resolvedAppId;
        // Looks only one level up, unlike resolvePluginType, and falls back to this plugin's own
        // appId when the host is unregistered or its app id is empty. Example: host registered
        // with an empty app id and own appId x returns x.
        if (!TextUtils.isEmpty(hostPackage)) {
            BaseInfo hostInfo = PluginRegistry.getInstance().getPlugin(hostPackage);
            resolvedAppId = hostInfo != null ? hostInfo.getAppId() : "";
            if (TextUtils.isEmpty(resolvedAppId)) {
                resolvedAppId = appId;
            }
        } else {
            resolvedAppId = appId;
        }
        return resolvedAppId;
    }

}
