/*
 * Builds ad request query strings and parameter maps. fillTemplate walks a map and calls
 * appendQueryParams for each entry. When a value splits into several pieces, appendQueryParams
 * appends the first piece, parses the rest into pairs with parseQueryString and passes them back
 * to fillTemplate, so the two methods call each other. addDeviceInfo writes device, configuration
 * and environment fields into a caller's map, taking one of them from checkAdState, and pickParams
 * copies a chosen subset of keys into a new map. The state read comes from shared singletons and
 * from static fields of EnvironmentUtils, which checkAdState also changes.
 */
package com.vivo.mobilead.request;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.antifraud.device.identifier.IdentifierProvider;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.CacheCleaner;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.EnvironmentUtils;
import com.vivo.mobilead.util.LogUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestParams {
    /**
     * Handed out by getKeys as the same array reference, so changes one caller makes to it are
     * seen by later callers.
     */
    private static String[] keys = new String[]{};

    /**
     * Appends every entry with a non-null key in map iteration order; a HashMap gives no fixed
     * order, so the order of pairs in the result can vary. A null template or map returns template
     * unchanged. After appending, the first match of one decoded pattern is replaced by another
     * decoded string, unless the result already contains a decoded marker.
     */
    public static String fillTemplate(String template, Map<String, String> params) {
        if (template == null || params == null) {
            return template;
        } else {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    template = appendQueryParams(template, key, value);
                }
            }
            if (template.contains(StringDecoder.decode(new byte[]{}, 165))) {
                return template;
            } else {
                // replaceFirst treats its first argument as a regular expression, so the decoded
                // pattern is matched as a regex rather than as literal text, and only its first
                // match changes.
                return template.replaceFirst(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 123));
            }

        }
    }

    /**
     * Encodes key and value with a decoded charset name; if either encoding fails, the stack trace
     * is printed and the raw text is used. A null value skips encoding, and string concatenation
     * then writes it as the text "null".
     */
    private static String appendQueryParam(String url, String key, String value) {
        String encodedKey = key;
        String encodedValue = value;
        if (key == null) {
            return url;
        } else {
            try {
                encodedKey = URLEncoder.encode(key, XorStringDecoder.decode(new byte[]{}, 79));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (value != null) {
                try {
                    encodedValue = URLEncoder.encode(value, XorStringDecoder.decode(new byte[]{}, 81));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The pair is joined to url with two decoded separators, without checking what url
            // already ends with.
            return url + XorStringDecoder.decode(new byte[]{}, 242) + encodedKey
                    + XorStringDecoder.decode(new byte[]{}, 83) + encodedValue;
        }
    }

    /**
     * Collects group 1 and group 2 of each match of a decoded regex as a key and its value; a
     * repeated key keeps its last match. Null or blank input gives an empty map, never null.
     */
    private static Map<String, String> parseQueryString(String query) {
        HashMap<String, String> params = new HashMap<>();
        if (query != null && query.trim().length() > 0) {
            Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 199));
            Matcher matcher = pattern.matcher(query);

            while (matcher.find()) {
                String key = matcher.group(1);
                String value = matcher.group(2);
                params.put(key, value);
            }
        }

        return params;
    }

    /**
     * A null or empty key returns url unchanged. A null or blank value, or one whose split yields
     * a single piece, is appended as one pair.
     */
    public static String appendQueryParams(String url, String key, String value) {
        if(TextUtils.isEmpty(key)) {
            return url;
        }
        String[] array = null;
        if (value != null && value.trim().length() > 0) {
            // split takes a regex and drops trailing empty pieces, so a value that ends in
            // separators can still yield just one piece.
            array = value.split(XorStringDecoder.decode(new byte[]{}, 42));
        }
        if (array != null && array.length > 1) {
            url = appendQueryParam(url, key, array[0]);
            // The rest of the value starts just past the first piece plus one more character; with
            // a first piece of 3 characters, substring begins at index 4. Its pairs are then
            // appended through fillTemplate, which calls back into this method for each pair.
            Map<String, String> tempParams = parseQueryString(value.substring(array[0].length() + 1));
            url = fillTemplate(url, tempParams);
            return url;
        } else {
            return appendQueryParam(url, key, value);
        }
    }

    /**
     * Writes fields into params in place; a null map is ignored. Fields that need a Context are
     * written only when AdManager2 holds one. Any exception stops the remaining puts and is
     * printed, leaving params partly filled.
     */
    public static void addDeviceInfo(Map<String, String> params) {
        if (params != null) {
            try {
                params.put(StringDecoder.decode(new byte[]{}, 109), urlEncode(Build.VERSION.RELEASE));
                params.put(StringDecoder.decode(new byte[]{}, 25), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
                params.put(StringDecoder.decode(new byte[]{}, 32), urlEncode(String.valueOf(Build.MANUFACTURER)));
                // Taken at the time of the call, so each call sends a new value.
                params.put(StringDecoder.decode(new byte[]{}, 161), urlEncode(String.valueOf(System.currentTimeMillis())));
                params.put(StringDecoder.decode(new byte[]{}, 148), SystemUtils.getProductName());
                Context con = AdManager2.getInstance().getContext();
                if (con != null) {
                    params.put(XorStringDecoder.decode(new byte[]{}, 196), urlEncode(String.valueOf(DeviceInfo.getInstance(con).getDensity())));
                    params.put(StringDecoder.decode(new byte[]{}, 225), urlEncode(String.valueOf(DeviceInfo.getInstance(con).getScreenSize())));
                    params.put(StringDecoder.decode(new byte[]{}, 80), urlEncode(DeviceInfo.getInstance(con).getLanguage()));
                    params.put(StringDecoder.decode(new byte[]{}, 18), String.valueOf(DeviceInfo.getInstance(con).getOrientation()));
                    params.put(StringDecoder.decode(new byte[]{}, 132), String.valueOf(DeviceInfo.getInstance(con).getNetworkType()));
                    params.put(StringDecoder.decode(new byte[]{}, 170), urlEncode(String.valueOf(CacheCleaner.getCacheSize(AdManager2.getInstance().getContext()))));
                    params.put(XorStringDecoder.decode(new byte[]{}, 126), urlEncode(DeviceInfo.getInstance(con).getCarrier()));
                    params.put(StringDecoder.decode(new byte[]{}, 227), ConfigManager.getInstance().getDeviceId());
                    String serial = DeviceInfo.getInstance(con).getSerial();
                    if (!TextUtils.isEmpty(serial)) {
                        params.put(XorStringDecoder.decode(new byte[]{}, 16), urlEncode(serial));
                    }
                    String advertisingId = ConfigManager.getInstance().getAdvertisingId();
                    if (!TextUtils.isEmpty(advertisingId)) {
                        params.put(StringDecoder.decode(new byte[]{}, 162), urlEncode(advertisingId));
                    }
                    params.put(XorStringDecoder.decode(new byte[]{}, 74), DeviceInfo.getInstance(con).getAndroidId());
                    params.put(StringDecoder.decode(new byte[]{}, 93), String.valueOf(DeviceInfo.getInstance(con).getMemorySize()));
                    params.put(StringDecoder.decode(new byte[]{}, 212), String.valueOf(DeviceInfo.getInstance(con).getRootState()));
                    params.put(StringDecoder.decode(new byte[]{}, 222), DeviceInfo.getInstance(con).getConfig());
                    // checkAdState can clear EnvironmentUtils.stateReportPending, so each call
                    // here can change what the next call reports.
                    params.put(StringDecoder.decode(new byte[]{}, 117), String.valueOf(checkAdState(con)));
                }
                params.put(XorStringDecoder.decode(new byte[]{}, 135), String.valueOf(6244));
                params.put(XorStringDecoder.decode(new byte[]{}, 6), XorStringDecoder.decode(new byte[]{}, 46));
                params.put(XorStringDecoder.decode(new byte[]{}, 31), String.valueOf(3));
                params.put(XorStringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 231));
                params.put(StringDecoder.decode(new byte[]{}, 243), urlEncode(String.valueOf(AdManager2.getInstance().getIdentifierSwitch())));

                // Starts empty, so without a Context the fallback below always runs.
                String identifier = "";
                if (con != null) {
                    identifier = ConfigManager.getInstance().getCachedIdentifier();
                }
                // Fall back to the provider when no usable cached identifier exists
                if (TextUtils.isEmpty(identifier) || XorStringDecoder.decode(new byte[]{}, 176).equals(identifier)) {
                    identifier = IdentifierProvider.getInstance().getIdentifier();
                    if (con != null) {
                        boolean permissionGranted;
                        // checkSelfPermission exists from API 23; older releases ask with this
                        // process's pid and uid instead. A result of 0 is
                        // PackageManager.PERMISSION_GRANTED.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            permissionGranted = con.checkSelfPermission(XorStringDecoder.decode(new byte[]{}, 33)) == 0;
                        } else {
                            permissionGranted = con.checkPermission(XorStringDecoder.decode(new byte[]{}, 102),
                                    android.os.Process.myPid(), android.os.Process.myUid()) == 0;
                        }
                        // Uses the same decoder call as the switch entry written earlier,
                        // replacing that value with 1 or 0 for the permission result.
                        params.put(StringDecoder.decode(new byte[]{}, 243), String.valueOf(permissionGranted ? 1 : 0));
                    }
                }
                params.put(StringDecoder.decode(new byte[]{}, 113), urlEncode(identifier));

                params.put(XorStringDecoder.decode(new byte[]{}, 219), urlEncode(ConfigManager.getInstance().getVendorId()));
                // A timestamp of zero is treated as absent, and the field is left out.
                if (DeviceUtils.getTimestamp() != 0) {
                    params.put(XorStringDecoder.decode(new byte[]{}, 81), String.valueOf(DeviceUtils.getTimestamp()));
                }

                String uniqueId = ConfigManager.getInstance().getUniqueId();
                if (!TextUtils.isEmpty(uniqueId)) {
                    params.put(XorStringDecoder.decode(new byte[]{}, 12), uniqueId);
                }
                String clientId = ConfigManager.getInstance().getClientId();
                if (!TextUtils.isEmpty(clientId)) {
                    params.put(XorStringDecoder.decode(new byte[]{}, 120), urlEncode(clientId));
                    // Disk size is sent only together with a non-empty client id, and only when a
                    // Context is present.
                    if (con != null) {
                        params.put(StringDecoder.decode(new byte[]{}, 0), String.valueOf(DeviceInfo.getInstance(con).getDiskSize()));
                    }
                }
                params.put(StringDecoder.decode(new byte[]{}, 41), ConfigManager.getInstance().getExtraInfo());
                params.put(StringDecoder.decode(new byte[]{}, 72), ConfigManager.getInstance().getGlobalId());
                params.put(XorStringDecoder.decode(new byte[]{}, 184), ConfigManager.getInstance().getUserId());
                params.put(StringDecoder.decode(new byte[]{}, 175), String.valueOf(ConfigManager.getInstance().getStoreState()));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Any exception from encoding is swallowed, and src is returned as it was passed.
     */
    private static String urlEncode(String src) {
        try {
            src = URLEncoder.encode(src, StringDecoder.decode(new byte[]{}, 177));
        } catch (Exception ignore) {
        }
        return src;
    }

    /**
     * Returns a new map holding only those listed keys found in params, including keys whose value
     * is null; keys absent from params are skipped. Null or empty input gives an empty map, never
     * null.
     */
    public static Map<String, String> pickParams(Map<String, String> params, String[] keys) {
        Map<String, String> result = new HashMap<>();
        if (params != null && !params.isEmpty() && keys != null && keys.length > 0) {
            for (String key : keys) {
                if (params.containsKey(key)) {
                    result.put(key, params.get(key));
                }
            }

            return result;
        } else {
            return result;
        }
    }

    public static String[] getKeys() {
        return keys;
    }

    // Returns a state code describing whether ads can be requested in the current environment
    private static int checkAdState(Context con) {
        // Checks run in a fixed order and the first match decides the result. It returns 0 when a
        // custom privacy setting denies, 1 when both decoded permissions are missing on API 23 or
        // later, 2 when the environment is blocked, 3 when its info is empty, and otherwise a code
        // taken from EnvironmentUtils.state.
        if (ConfigManager.getInstance().hasCustomPrivacy() && !ConfigManager.getInstance().isPrivacyAllowed()) {
            LogUtils.log(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 152));
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Code 1 needs both permissions denied; if either is granted, the check passes. Below
            // API 23 this check is skipped entirely.
            if (con.checkSelfPermission(XorStringDecoder.decode(new byte[]{}, 135)) != 0 && con.checkSelfPermission(XorStringDecoder.decode(new byte[]{}, 240)) != 0) {
                LogUtils.log(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 89));
                return 1;
            }
        }

        if (EnvironmentUtils.isBlocked(con)) {
            LogUtils.log(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 139));
            return 2;
        }
        if (EnvironmentUtils.getInfo(con).isEmpty()) {
            LogUtils.log(XorStringDecoder.decode(new byte[]{}, 81), XorStringDecoder.decode(new byte[]{}, 197));
            return 3;
        }
        // Code 4 is returned on every call while the state holds, unlike 5 and 6 below, which are
        // reported once.
        int state = EnvironmentUtils.state;
        if (state == 4) {
            LogUtils.log(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 241));
            return 4;
        }
        // Returns 7 for any state other than 4, 5 or 6. It also returns 7 for state 5 or 6 when no
        // report is pending.
        if ((state != 5 && state != 6) || !EnvironmentUtils.stateReportPending) {
            LogUtils.log(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 183));
            return 7;
        }
        // Clearing the flag makes 5 or 6 come back only once. With state 5 and the flag set, the
        // first call returns 5 and a second call returns 7.
        EnvironmentUtils.stateReportPending = false;
        LogUtils.log(XorStringDecoder.decode(new byte[]{}, 252), EnvironmentUtils.state == 5
                ? XorStringDecoder.decode(new byte[]{}, 122)
                : StringDecoder.decode(new byte[]{}, 26));
        return EnvironmentUtils.state;
    }

}
