/*
 * Static helpers for building and signing ad requests and reading responses. parseQuery splits a
 * url's query into a map, which RequestSigner signs, and buildUrl or the map then takes the
 * signature. fillMacros fills the click and position macros of tracking urls, and the other
 * helpers read headers, cookies, charsets and streams. Most string constants come from
 * StringDecoder or XorStringDecoder at call time. Several helpers catch their own failures and
 * return an empty string or their unchanged input instead of throwing.
 */
package com.vivo.mobilead.request;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdParams2;
import com.vivo.mobilead.util.StreamUtils;
import com.vivo.mobilead.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Every member is static, and nothing here overrides the execute inherited from BaseTask.
 */
public class HttpUtils extends BaseTask {
    /**
     * Keeps only the first value of each header name and skips the null name, under which
     * HttpURLConnection reports the status line. Null or empty input gives an empty mutable map.
     */
    public static Map<String, String> firstHeaderValues(final Map<String, List<String>> headerFields) {
        final Map<String, String> headers = new HashMap<>();
        if (headerFields == null || headerFields.size() == 0) {
            return headers;
        }
        Iterator<Map.Entry<String, List<String>>> entries = headerFields.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, List<String>> entry = entries.next();
            if (entry.getKey() == null) {
                continue;
            }
            final String key = entry.getKey();
            final List<String> values = entry.getValue();
            final String value = values.get(0);
            headers.put(key, value);
        }
        return headers;
    }

    /**
     * Base64-encodes the text's platform-default bytes without line breaks and rebuilds a String
     * with a charset name from StringDecoder. Any failure, including a null text, is logged and
     * gives an empty string.
     */
    public static String base64Encode(String text) {
        try {
            byte[] encoded = Base64.encode(text.getBytes(), Base64.NO_WRAP);
            return new String(encoded, StringDecoder.decode(new byte[]{}, 47));
        } catch (Exception e) {
            LogUtils.error(XorStringDecoder.decode(new byte[]{}, 9), XorStringDecoder.decode(new byte[]{}, 55), e);
        }
        return "";
    }

    /**
     * Form-encodes the message, so spaces become +. A null message or an unsupported charset is
     * logged and gives an empty string, so buildUrl and fillMacros then insert nothing instead of
     * failing.
     */
    public static String urlEncode(String message) {
        try {
            return URLEncoder.encode(message, StringDecoder.decode(new byte[]{}, 97));
        } catch (Exception e) {
            LogUtils.error(XorStringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 0), e);
            return "";
        }
    }

    /**
     * Parses the url's own query, decoding it, signs that map, and appends the signature as one
     * more parameter through buildUrl. If signing or appending throws, the url comes back exactly
     * as given.
     */
    public static String requestAndAppend(String url) {
        String sign = "";
        HashMap<String, String> requestMap = parseQuery(url, true);
        try {
            sign = RequestSigner.sign(StringDecoder.decode(new byte[]{}, 207), url, requestMap);
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
        try {
            LogUtils.debug(XorStringDecoder.decode(new byte[]{}, 244), XorStringDecoder.decode(new byte[]{}, 181) + sign);
            // buildUrl picks one of two separators depending on what the url already contains.
            url = buildUrl(url, StringDecoder.decode(new byte[]{}, 139), sign);
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
        return url;
    }

    /**
     * Reads one header by a decoded name and splits its value into pieces. It returns the value of
     * the first piece whose trimmed text splits into exactly two parts with the wanted name. The
     * Map lookup is exact, so the stored header name must match in case. With no header or no
     * match, tokenKey comes back as the fallback.
     */
    public static String getCookieValue(Map<String, String> headerFields, String tokenKey) {
        String setCookieStr;
        if ((setCookieStr = headerFields.get(XorStringDecoder.decode(new byte[]{}, 36))) != null) {
            String[] cookieKVs = setCookieStr.split(XorStringDecoder.decode(new byte[]{}, 49));
            for (int i = 0; i < cookieKVs.length; i++) {
                String cookieStr = cookieKVs[i].trim();
                String[] cookieKV = cookieStr.split(StringDecoder.decode(new byte[]{}, 113));
                if (cookieKV.length == 2 && cookieKV[0].equals(XorStringDecoder.decode(new byte[]{}, 86))) {
                    return cookieKV[1];
                }
            }
        }
        return tokenKey;
    }

    /**
     * Reads to end of stream in 8192-byte chunks into memory. The input stream is not closed here,
     * and a read failure propagates after the flush.
     */
    public static byte[] readAllBytes(InputStream is) throws IOException {
        ByteArrayOutputStream bops = new ByteArrayOutputStream();
        byte[] byteBuff = new byte[8192];
        int size;
        try {
            while ((size = is.read(byteBuff, 0, 8192)) != -1) {
                bops.write(byteBuff, 0, size);
            }
        } finally {
            bops.flush();
        }
        // An empty stream gives a zero-length array.
        return bops.toByteArray() != null ? bops.toByteArray() : new byte[0];
    }

    /**
     * Gives the connection a socket factory from a new SSLContext for a decoded protocol name.
     * Passing nulls to init makes it use the platform's default key managers, trust managers and
     * random source. Any failure is swallowed, and the connection keeps the factory it had.
     */
    public static void applySslSocketFactory(HttpsURLConnection con) {
        try {
            //构建SSLContext对象
            SSLContext sslcontext = SSLContext.getInstance(XorStringDecoder.decode(new byte[]{}, 214));
            //初始化，也可以用自己的证书
            sslcontext.init(null, null, null);
            con.setSSLSocketFactory(sslcontext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Copies in 1024-byte chunks until end of input. The output is flushed and closed even when a
     * read or write throws, and a flush failure still lets the close run. The input stream stays
     * open.
     */
    public static void copyStream(InputStream inputStream, OutputStream out) throws IOException {
        int count;
        byte[] inToOutBuffer = new byte[1024];
        try {
            while ((count = inputStream.read(inToOutBuffer, 0, inToOutBuffer.length)) != -1) {
                out.write(inToOutBuffer, 0, count);
            }
        } finally {
            if (out != null) {
                try {
                    out.flush();
                } catch (Exception e) {

                }
                StreamUtils.closeQuietly(out);
            }
        }
    }

    /**
     * Returns only the signature, not a url. The url's query and the params string are each
     * parsed, decoded or not by their own flag, then merged with params winning on equal keys, and
     * signed. A signing failure gives an empty string.
     */
    public static String requestWithParams(String url, boolean isDecode, String params, boolean isDecodeParams) {
        String sign = "";
        HashMap<String, String> requestMap = parseQuery(url, isDecode);
        HashMap<String, String> paramsMap = parseQuery(params, isDecodeParams);
        try {
            if (requestMap != null && paramsMap != null) {
                requestMap.putAll(paramsMap);
            }
            sign = RequestSigner.sign(XorStringDecoder.decode(new byte[]{}, 192), url, requestMap);
        } catch (Exception e) {
            e.printStackTrace();
            return sign;
        }
        try {
            LogUtils.debug(XorStringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 45) + sign);
        } catch (Exception e) {
            e.printStackTrace();
            return sign;
        }
        return sign;
    }

    /**
     * Signs the caller's map as it stands and then stores the signature in that same map, changing
     * it in place. If signing fails, the map is left untouched.
     */
    public static void requestIntoMap(String url, Map<String, String> requestMap) {
        String sign = "";
        try {
            sign = RequestSigner.sign(StringDecoder.decode(new byte[]{}, 24), url, requestMap);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            LogUtils.debug(XorStringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 227) + sign);
            // The signature is added after signing, so it is not among the signed parameters.
            requestMap.put(StringDecoder.decode(new byte[]{}, 155), sign);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        return;
    }

    /** The charset that the response's Content-Type names, else the default. */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = null;
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Names are compared ignoring case; when several match, the last one in the map's
                // iteration order wins.
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                }
            }
        }
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                // Each part is split at its first = only. For "text/html; charset=UTF-8", the
                // first part gives one piece and is skipped, and the second gives UTF-8. Quotes
                // around a value are kept.
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    /**
     * The key goes in as given and only the value is encoded. If encoding fails, the value is
     * appended as an empty string.
     */
    public static String buildUrl(String url, String key, String value) {
        if (url.contains(StringDecoder.decode(new byte[]{}, 58))) {
            url = url + XorStringDecoder.decode(new byte[]{}, 10) + key + StringDecoder.decode(new byte[]{}, 6) + urlEncode(value);
        } else {
            url = url + StringDecoder.decode(new byte[]{}, 199) + key + XorStringDecoder.decode(new byte[]{}, 238) + urlEncode(value);
        }
        return url;
    }

    /**
     * Null or empty input gives an empty map. If the input holds a decoded marker, only the second
     * piece of splitting on another decoded string is parsed. That text is then cut into pieces,
     * and each piece into name and value.
     */
    public static HashMap parseQuery(String s, boolean decode) {
        final String query = s;
        HashMap<String, String> params = new HashMap<>();

        if (TextUtils.isEmpty(query)) {
            return params;
        }

        if (query.contains(StringDecoder.decode(new byte[]{}, 235))) {
            try {
                // When nothing follows the marker, split yields no second piece. The caught
                // exception leaves s empty, and the else branch below returns an empty map.
                s = query.split(XorStringDecoder.decode(new byte[]{}, 230))[1];
            } catch (Exception e) {
                e.printStackTrace();
                s = "";
            }
        }

        if (!TextUtils.isEmpty(s) && s.contains(XorStringDecoder.decode(new byte[]{}, 106))) {
            final String[] arr = s.split(XorStringDecoder.decode(new byte[]{}, 246));
            for (final String value : arr) {
                final String[] values = value.split(StringDecoder.decode(new byte[]{}, 167));
                // A name with a value keeps only its second part, and any later parts are dropped.
                // A lone name maps to an empty string, and a piece that splits into nothing is
                // ignored. A repeated name overwrites the earlier value.
                if (values.length > 1) {
                    if (TextUtils.isEmpty(values[1])) {
                        values[1] = "";
                    }
                    String value2 = values[1];
                    if (decode) {
                        try {
                            // A value that cannot be decoded, such as one with a stray %, is kept
                            // raw because the exception is only printed.
                            value2 = URLDecoder.decode(value2, StringDecoder.decode(new byte[]{}, 106));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    params.put(values[0], value2);
                } else if (values.length == 1) {
                    params.put(values[0], "");
                }
            }
        } else {
            LogUtils.error(XorStringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 100));
            return params;
        }
        return params;
    }

    /**
     * Each step tests the url for a decoded token and replaces every occurrence of a decoded token
     * with the click's data. The steps run in the order written. Timestamps, click type, ad type,
     * the down/up strings and appPoints are url-encoded. Floats, screen pixels and bts go in as
     * plain text.
     */
    public static String fillMacros(
            String url,
            long ts,
            int clickType,
            float dx,
            float dy,
            float ux,
            float uy,
            float area,
            float width,
            float height,
            float rSize,
            AdParams2 adparams,
            int adType,
            String downX,
            String downY,
            String upX,
            String upY,
            String widthPixels,
            String heightPixels,
            String bts,
            String appPoints
    ) {
        // Only ad type 2 fills the ad-type and down/up string macros; for other types those tokens
        // stay in the url.
        if (adType == 2) {
            if (url.contains(XorStringDecoder.decode(new byte[]{}, 167))) {
                String encodeValue = urlEncode(String.valueOf(adType));
                url = url.replace(XorStringDecoder.decode(new byte[]{}, 10), encodeValue);
            }
            if (url.contains(StringDecoder.decode(new byte[]{}, 60))) {
                String encodeValue = urlEncode(downX);
                url = url.replace(StringDecoder.decode(new byte[]{}, 114), encodeValue);
            }
            if (url.contains(StringDecoder.decode(new byte[]{}, 18))) {
                String encodeValue = urlEncode(downY);
                url = url.replace(StringDecoder.decode(new byte[]{}, 241), encodeValue);
            }
            if (url.contains(XorStringDecoder.decode(new byte[]{}, 124))) {
                String encodeValue = urlEncode(upX);
                url = url.replace(XorStringDecoder.decode(new byte[]{}, 177), encodeValue);
            }
            if (url.contains(XorStringDecoder.decode(new byte[]{}, 155))) {
                String encodeValue = urlEncode(upY);
                url = url.replace(StringDecoder.decode(new byte[]{}, 190), encodeValue);
            }
        }
        // widthPixels and heightPixels must not be null when their token is present, because
        // String.replace throws on a null replacement.
        if (url.contains(XorStringDecoder.decode(new byte[]{}, 84))) {
            url = url.replace(XorStringDecoder.decode(new byte[]{}, 215), widthPixels);
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 215))) {
            url = url.replace(XorStringDecoder.decode(new byte[]{}, 136), heightPixels);
        }

        if (url.contains(StringDecoder.decode(new byte[]{}, 189))) {
            String encodeValue = urlEncode(String.valueOf(ts));
            url = url.replace(StringDecoder.decode(new byte[]{}, 113), encodeValue);
        }
        if (url.contains(XorStringDecoder.decode(new byte[]{}, 68))) {
            String encodeValue = urlEncode(String.valueOf(clickType));
            url = url.replace(StringDecoder.decode(new byte[]{}, 136), encodeValue);
        }
        // Floats are written by String.valueOf, so 12.5f becomes 12.5 and 3f becomes 3.0.
        if (url.contains(StringDecoder.decode(new byte[]{}, 151))) {
            String value = String.valueOf(ux);
            url = url.replace(XorStringDecoder.decode(new byte[]{}, 107), value);
        }
        if (url.contains(XorStringDecoder.decode(new byte[]{}, 6))) {
            String value = String.valueOf(uy);
            url = url.replace(StringDecoder.decode(new byte[]{}, 243), value);
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 167))) {
            String value = String.valueOf(dx);
            url = url.replace(XorStringDecoder.decode(new byte[]{}, 82), value);
        }
        if (url.contains(XorStringDecoder.decode(new byte[]{}, 72))) {
            String value = String.valueOf(dy);
            url = url.replace(XorStringDecoder.decode(new byte[]{}, 45), value);
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 163))) {
            String value = String.valueOf(area);
            url = url.replace(StringDecoder.decode(new byte[]{}, 80), value);
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 163))) {
            String value = String.valueOf(width);
            url = url.replace(XorStringDecoder.decode(new byte[]{}, 54), value);
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 251))) {
            String value = String.valueOf(height);
            url = url.replace(StringDecoder.decode(new byte[]{}, 180), value);
        }
        if (url.contains(XorStringDecoder.decode(new byte[]{}, 193))) {
            String value = String.valueOf(rSize);
            url = url.replace(StringDecoder.decode(new byte[]{}, 196), value);
        }

        // With AdParams2, its enabled flag and four edges fill their macros. Without it, only the
        // flag macro is set, to false, and the edge tokens stay as they are.
        if (null != adparams) {
            if (url.contains(XorStringDecoder.decode(new byte[]{}, 50))) {
                String value = Boolean.toString(adparams.isEnabled());
                url = url.replace(StringDecoder.decode(new byte[]{}, 79), value);
            }

            if (url.contains(StringDecoder.decode(new byte[]{}, 175))) {
                String value = String.valueOf(adparams.getTop());
                url = url.replace(XorStringDecoder.decode(new byte[]{}, 179), value);
            }
            if (url.contains(XorStringDecoder.decode(new byte[]{}, 174))) {
                String value = String.valueOf(adparams.getLeft());
                url = url.replace(XorStringDecoder.decode(new byte[]{}, 156), value);
            }
            if (url.contains(StringDecoder.decode(new byte[]{}, 192))) {
                String value = String.valueOf(adparams.getBottom());
                url = url.replace(StringDecoder.decode(new byte[]{}, 93), value);
            }
            if (url.contains(StringDecoder.decode(new byte[]{}, 88))) {
                String value = String.valueOf(adparams.getRight());
                url = url.replace(StringDecoder.decode(new byte[]{}, 3), value);
            }
        } else {
            if (url.contains(StringDecoder.decode(new byte[]{}, 238))) {
                String value = Boolean.toString(false);
                url = url.replace(StringDecoder.decode(new byte[]{}, 18), value);
            }
        }

        // bts and appPoints replace their tokens only when they are non-empty; otherwise the token
        // stays in the url.
        if (url.contains(StringDecoder.decode(new byte[]{}, 124)) && !TextUtils.isEmpty(bts)) {
            url = url.replace(XorStringDecoder.decode(new byte[]{}, 156), bts);
        }

        if (url.contains(StringDecoder.decode(new byte[]{}, 112)) && !TextUtils.isEmpty(appPoints)) {
            String encodeValue = urlEncode(appPoints);
            url = url.replace(XorStringDecoder.decode(new byte[]{}, 12), encodeValue);
        }
        return url;
    }

    /**
     * Null or empty maps give an empty string rather than {}. A map whose entries are all skipped
     * gives {}. A failing put also gives an empty string.
     */
    public static String toJsonString(HashMap<String, String> tdMap) {
        final JSONObject jsonObject = new JSONObject();
        if (tdMap == null || tdMap.size() == 0) {
            return "";
        }
        try {
            Set<Map.Entry<String, String>> sets = tdMap.entrySet();
            for (Map.Entry<String, String> entry : sets) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with a null or empty key or value are left out, so {"a":"1","b":""}
                // becomes {"a":"1"}.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                try {
                    jsonObject.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        } catch (Exception e) {

        }

        return jsonObject.toString();
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String identity(String s) {
        return s;
    }
}
