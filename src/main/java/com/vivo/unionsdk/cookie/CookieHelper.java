/*
 * Copies values between the shared WebView CookieManager and signed request-parameter maps.
 * refreshCookie takes two values out of the cookie string of a whitelisted URL and passes them to
 * buildRequestParams, which adds device ids, model, time and a signature; setCookies then writes
 * each entry back as its own cookie. reportDeviceInfo adds system, package and channel fields to a
 * map and writes them to a fixed decoded URL. parseLoginInfo and parseAppInfo go the other way,
 * turning the cookie string into a key-value map with parseCookieMap and copying chosen keys into
 * AccountInfo or PluginInfo.
 */
package com.vivo.unionsdk.cookie;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.info.PluginInfo;
import com.vivo.unionsdk.UnionConstants;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cache.DeviceIdInfo;
import com.vivo.unionsdk.pay.AccountInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class CookieHelper {

    /**
     * Returns false without writing anything when context is null, the URL fails the whitelist, or
     * no cookie exists for it; otherwise writes a freshly signed parameter set and returns true,
     * which reportDeviceInfo uses to decide whether to build parameters itself.
     */
    public static boolean refreshCookie(Context context, String url) {
        if (context == null || !UrlWhitelist.isWhitelisted(url)) {
            return false;
        }
        String cookieStr = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookieStr)) {
            return false;
        }
        // The cookie string is cut by a decoded separator and each piece again into name and
        // value; any piece that does not give exactly two parts is skipped, so a value holding the
        // inner separator is lost, and a repeated name keeps its last value. Absent names leave
        // uid and token as empty strings.
        String[] cookieArray = cookieStr.split(XorStringDecoder.decode(new byte[]{}, 55));
        String uid = "";
        String token = "";
        for (String cookie : cookieArray) {
            if (!TextUtils.isEmpty(cookie)) {
                String[] pair = cookie.split(StringDecoder.decodeString(new byte[]{}, 119));
                if (pair.length == 2) {
                    if (TextUtils.equals(pair[0].trim(), XorStringDecoder.decode(new byte[]{}, 185))) {
                        uid = pair[1];
                    } else if (TextUtils.equals(pair[0].trim(), XorStringDecoder.decode(new byte[]{}, 168))) {
                        token = pair[1];
                    }
                }
            }

        }
        // When the URL contains a decoded marker, the cookies go to a fixed decoded URL instead of
        // the one requested.
        if (url.contains(XorStringDecoder.decode(new byte[]{}, 165))) {
            url = XorStringDecoder.decode(new byte[]{}, 45);
        }
        Map<String, String> params = buildRequestParams(context, uid, token);
        setCookies(url, params);
        return true;
    }

    public static void reportDeviceInfo(Context context, String url) {
        if (context != null && UrlWhitelist.isWhitelisted(url)) {
            Map<String, String> params = new HashMap();
            // When refreshCookie succeeds it has already written its own cookies and params stays
            // the empty map, so only the fields added below are written; otherwise the map is
            // built here with null uid and token.
            if (!refreshCookie(context, url)) {
                params = buildRequestParams(context, null, null);
            }
            String androidSdkInt = String.valueOf(Build.VERSION.SDK_INT);
            params.put(XorStringDecoder.decode(new byte[]{}, 201), androidSdkInt);
            String androidVersion = Build.VERSION.RELEASE;
            params.put(XorStringDecoder.decode(new byte[]{}, 28), androidVersion);
            String packageName = context.getPackageName();
            params.put(XorStringDecoder.decode(new byte[]{}, 217), packageName);
            // The pay-way field is added only when the URL contains a decoded marker and its query
            // map holds a decoded key; the value is read under a separately decoded key and may be
            // null.
            if (!TextUtils.isEmpty(url)) {
                if (url.contains(XorStringDecoder.decode(new byte[]{}, 103))) {
                    Map<String, String> paramMap = UrlHelpers.getUriQueryMap(url);
                    if (paramMap != null) {
                        if (paramMap.containsKey(XorStringDecoder.decode(new byte[]{}, 119))) {
                            String payWay = paramMap.get(StringDecoder.decodeString(new byte[]{}, 100));
                            params.put(XorStringDecoder.decode(new byte[]{}, 220), payWay);
                        }
                    }
                }
            }
            params.put(XorStringDecoder.decode(new byte[]{}, 247), String.valueOf(0));
            String versionStr = Helpers.formatPackageVersion(context);
            params.put(StringDecoder.decodeString(new byte[]{}, 250), versionStr);
            params.put(XorStringDecoder.decode(new byte[]{}, 185), ChannelInfoManager.getInstance().getChannelInfo());
            // Picks one of two decoded constants depending on whether the device is reported as a
            // vivo phone.
            params.put(StringDecoder.decodeString(new byte[]{}, 50), Helpers.isVivoMobile() ? StringDecoder.decodeString(new byte[]{}, 191) : StringDecoder.decodeString(new byte[]{}, 252));
            params.put(XorStringDecoder.decode(new byte[]{}, 117), XorStringDecoder.decode(new byte[]{}, 126));
            // Every field here goes to one fixed decoded URL, not to the url argument.
            setCookies(XorStringDecoder.decode(new byte[]{}, 249), params);
        }
    }

    /**
     * A missing cookie gives an empty map, so absent keys become null fields rather than an
     * exception.
     */
    public static AccountInfo parseLoginInfo(String url) {
        Map<String, String> cookieMap = parseCookieMap(url);
        return new AccountInfo(
                cookieMap.get(XorStringDecoder.decode(new byte[]{}, 107)),
                cookieMap.get(XorStringDecoder.decode(new byte[]{}, 44)),
                cookieMap.get(XorStringDecoder.decode(new byte[]{}, 99)));
    }

    public static PluginInfo parseAppInfo(String url) {
        Map<String, String> cookieMap = parseCookieMap(url);
        String appId = cookieMap.get(XorStringDecoder.decode(new byte[]{}, 8));
        String appHash = cookieMap.get(XorStringDecoder.decode(new byte[]{}, 224));
        String packageName = cookieMap.get(StringDecoder.decodeString(new byte[]{}, 98));
        String appType = cookieMap.get(XorStringDecoder.decode(new byte[]{}, 206));
        String hostPackage = cookieMap.get(StringDecoder.decodeString(new byte[]{}, 185));
        // String concatenation renders any missing value as "null" in the debug log.
        String logMsg = StringDecoder.decodeString(new byte[]{}, 158) + packageName + XorStringDecoder.decode(new byte[]{}, 172) + appHash + XorStringDecoder.decode(new byte[]{}, 120) + appType + StringDecoder.decodeString(new byte[]{}, 176) + appId;
        LOG.d(StringDecoder.decodeString(new byte[]{}, 135), logMsg);
        PluginInfo info = new PluginInfo();
        info.setPluginType(appType);
        info.setPackageName(packageName);
        info.setHash(appHash);
        info.setAppId(appId);
        // TextUtils.equals treats two nulls as equal, so the host package stays unset when it
        // matches the package name or both are absent.
        if (!TextUtils.equals(hostPackage, packageName)) {
            info.setHostPackage(hostPackage);
        }
        return info;
    }

    /**
     * Entries are added in a fixed order and the signature is computed last, over the map as it
     * stands, so the signature entry is not part of its own input. The time value is milliseconds
     * since boot from elapsedRealtime, not wall-clock time.
     */
    private static HashMap<String, String> buildRequestParams(Context context, String uid, String token) {
        HashMap<String, String> params = new HashMap();
        addDeviceIds(params, context);
        String model = UnionConstants.encode(Device.getProductName());
        params.put(XorStringDecoder.decode(new byte[]{}, 9), model);
        String tokenEn = UnionConstants.encode(token);
        params.put(StringDecoder.decodeString(new byte[]{}, 70), tokenEn);
        String uidEn = UnionConstants.encode(uid);
        params.put(XorStringDecoder.decode(new byte[]{}, 83), uidEn);
        String timeEn = UnionConstants.encode(String.valueOf(SystemClock.elapsedRealtime()));
        params.put(XorStringDecoder.decode(new byte[]{}, 57), timeEn);
        String sign = ParamSigner.signParams(context, params);
        params.put(XorStringDecoder.decode(new byte[]{}, 21), sign);
        return params;
    }

    /**
     * Same two-level split as in refreshCookie, with its own decoded separators; names are trimmed
     * but values are not, and a later duplicate name overwrites an earlier one.
     */
    private static Map<String, String> parseCookieMap(String url) {
        String cookieStr = CookieManager.getInstance().getCookie(url);
        Map<String, String> map = new HashMap();
        if (TextUtils.isEmpty(cookieStr)) {
            return map;
        }
        String[] cookieArray = cookieStr.split(StringDecoder.decodeString(new byte[]{}, 153));
        for (String cookie : cookieArray) {
            if (!TextUtils.isEmpty(cookie)) {
                String[] pair = cookie.split(XorStringDecoder.decode(new byte[]{}, 223));
                if (pair.length == 2) {
                    map.put(pair[0].trim(), pair[1]);
                }
            }
        }
        return map;
    }

    /**
     * On Android P and above, OAID and VAID entries are added, with empty-string placeholders when
     * no id info is available and an empty OAID entry under a different decoded key when the info
     * is not a DeviceIdInfo. Below P neither is added. IMEI is added only when a
     * default-preferences flag is true and the SDK is below Q.
     */
    private static void addDeviceIds(HashMap<String, String> params, Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.P) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if (idInfo != null) {
                String oaid;
                if (idInfo instanceof DeviceIdInfo) {
                    oaid = UnionConstants.encode(((DeviceIdInfo) idInfo).getOaid());
                    params.put(StringDecoder.decodeString(new byte[]{}, 45), oaid);
                } else {
                    params.put(StringDecoder.decodeString(new byte[]{}, 195), "");
                }
                String vaid = UnionConstants.encode(idInfo.getVaid());
                params.put(XorStringDecoder.decode(new byte[]{}, 190), vaid);
            } else {
                params.put(XorStringDecoder.decode(new byte[]{}, 111), "");
                params.put(XorStringDecoder.decode(new byte[]{}, 168), "");
            }
        }
        if (context != null) {
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder.decodeString(new byte[]{}, 226), false)) {
                if (sdkInt < Build.VERSION_CODES.Q) {
                    String imei = UnionConstants.encode(Device.getImei(context));
                    params.put(XorStringDecoder.decode(new byte[]{}, 244), imei);
                }
            }
        }
    }

    /**
     * Does nothing for a null URL or a null or empty map; each entry becomes one setCookie call of
     * key, decoded separator, value and decoded suffix, so a null value is written as "null".
     */
    private static void setCookies(String url, Map<String, String> params) {
        if (url != null && params != null && params.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                cookieManager.setCookie(url, key + StringDecoder.decodeString(new byte[]{}, 216) + value + XorStringDecoder.decode(new byte[]{}, 1));
            }
        }
    }

    /**
     * removeAllCookies and flush need API 21; with a null callback there is no notice when removal
     * completes, and flush pushes the current state to storage.
     */
    @TargetApi(21)
    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * Returns the raw cookie string for the URL, which may be null.
     */
    public static String getCookie2(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
