/*
 * Builds request URLs and parameter maps for the SDK's server calls. appendParams adds a map as
 * query parameters, the two append methods fill a caller's map with device and account fields,
 * getPureUrl and getUriQueryMap take a URL apart, and getSignParamForPostRequest signs a POST's
 * parameters with the client context.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.PluginInfo;
import com.vivo.unionsdk.UnionConstants;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.cookie.ParamSigner;

import java.util.HashMap;
import java.util.Map;

/** Builds the query strings and signed parameters of the SDK's requests. */
public final class UrlHelpers {
    private static final String SIGN_KEY = "s";

    private UrlHelpers() {
    }

    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null value are left out, and the Uri builder encodes each key and
            // value.
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** The device's model, system version and network, as the servers expect with every request. */
    public static void appendDeviceParams(Context context, Map<String, String> params) {
        params.put("model", Device.getProductName());
        params.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        params.put("netType", NetworkUnit.getConnectionType(context));
        params.put("appVersion", Helpers.formatPackageVersion(context));
    }

    /** The device parameters plus the signed-in account's open id and token, where there is one. */
    public static void appendAccountGeneralParams(Context context, Map<String, String> params) {
        appendDeviceParams(context, params);
        PluginInfo info = AccountManager.getInstance().getLoginInfo();
        // With no logged-in account, the stored app info string is parsed instead; if that also
        // gives null, only the device fields end up in the map.
        if (info == null) {
            info = CookieHelper.parseAppInfo(UnionConstants.sAppInfo);
        }
        if (info != null) {
            params.put("openid", info.getOpenId());
            params.put("authtoken", info.getAuthToken());
        }
    }

    /** The URL without its query and fragment. */
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        // The cut is at whichever of '?' or '#' comes first: "a/b?x=1#f" and "a/b#f?x" both give
        // "a/b".
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            // A repeated name keeps only its first value, since getQueryParameter returns the
            // first match.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The name and value of the signature that a POST carries beside its parameters. */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        Context context = com.vivo.unionsdk.client.SdkClientManager.getInstance().getContext();
        // Without a client context no signature can be made and an empty array comes back, so a
        // caller must check the length before reading the name and value.
        if (context == null) {
            return new String[0];
        }
        return new String[]{SIGN_KEY, ParamSigner.signParams(context, params)};
    }
}
