/*
 * Computes a request signature as a hex digest of the upper-cased method, the URL path and a
 * canonical query string, joined by carriage returns. sign parses the URI and passes on only its
 * path, so the host and any existing query never enter the digest; buildQueryString supplies the
 * parameter part.
 */
package com.vivo.mobilead.request;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class RequestSigner {
    public static String sign(String method, String uri, Map<String, String> queryParams) throws Exception {
        URL url = new URL(uri);
        LogUtils.log(StringDecoder.decodeString(new byte[]{}, 228), XorStringDecoder.decode(new byte[]{}, 165) + url.getPath());
        // Digest over the upper-case method, the path and the sorted, encoded parameters
        String digest = HashUtils.digestHex(method.toUpperCase() + "\r" + url.getPath() + "\r" + buildQueryString(queryParams));
        return digest;
    }

    private static String buildQueryString(Map<String, String> queryParams) throws Exception {
        // Sorting by key makes the result independent of the caller's map order; {b=2, a=1} always
        // yields the pair for a before the pair for b.
        TreeMap<String, String> encodedParams = new TreeMap();
        StringBuilder queryString = new StringBuilder();
        try {
            Iterator iterator = queryParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> param = (Entry) iterator.next();
                // Empty or null values are kept as they are, without encoding.
                encodedParams.put(param.getKey(), TextUtils.isEmpty(param.getValue()) ? param.getValue() : URLEncoder.encode(param.getValue(), XorStringDecoder.decode(new byte[]{}, 204)));
            }
            iterator = encodedParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> param = (Entry) iterator.next();
                // The separator goes only between pairs, never before the first.
                if (queryString.length() > 0) {
                    queryString.append(StringDecoder.decodeString(new byte[]{}, 69));
                }
                queryString.append(param.getKey()).append(XorStringDecoder.decode(new byte[]{}, 218)).append(param.getValue());
            }
            // A fixed suffix follows the pairs, even when the map is empty.
            queryString.append(XorStringDecoder.decode(new byte[]{}, 238)).append(StringDecoder.decodeString(new byte[]{}, 171)).append(StringDecoder.decodeString(new byte[]{}, 18)).append(XorStringDecoder.decode(new byte[]{}, 31));
            return queryString.toString();
        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }
    }
}
