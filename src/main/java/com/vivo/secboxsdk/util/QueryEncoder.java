/*
 * Converts between a key/value map and a query string. encodeParams URL-encodes each non-empty key
 * and value, joins the pairs with decoded separators in the map's iteration order, and then
 * URL-encodes the joined text once more. parseParams keeps the part after a decoded marker and
 * splits it into pairs, returning them in input order. It returns an empty map when the query or
 * that part is empty, and null when parsing fails.
 */
package com.vivo.secboxsdk.util;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class QueryEncoder {
    /**
     * Order follows params.keySet(), so a LinkedHashMap keeps the caller's order. Null or empty
     * keys and values skip encoding and are appended as they are, so a null value appears as the
     * text null.
     */
    public static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        List<String> keys = new ArrayList(params.keySet());
        StringBuilder tmp = new StringBuilder();

        for (int index = 0; index < keys.size(); ++index) {
            String k = keys.get(index);
            String v = params.get(k);
            if (!TextUtils.isEmpty(k)) {
                k = URLEncoder.encode(k, XorStringDecoder.decode(new byte[0], 238));
            }

            if (!TextUtils.isEmpty(v)) {
                v = URLEncoder.encode(v, StringDecoder.decodeString(new byte[0], 31));
            }

            // Only the last pair omits the trailing separator.
            if (index == keys.size() - 1) {
                tmp.append(k).append(XorStringDecoder.decode(new byte[0], 151)).append(v);
            } else {
                tmp.append(k).append(StringDecoder.decodeString(new byte[0], 7)).append(v).append(XorStringDecoder.decode(new byte[0], 37));
            }
        }

        // The second encoding pass escapes the percent signs written by the first, so a reader
        // must decode twice to recover the pairs.
        String query = URLEncoder.encode(tmp.toString(), StringDecoder.decodeString(new byte[0], 71));
        return query;
    }

    /**
     * Escapes are not decoded, so keys and values come back exactly as they appear in the query.
     */
    public static Map<String, String> parseParams(String query) {
        Map<String, String> pars = new LinkedHashMap();
        if (TextUtils.isEmpty(query)) {
            return pars;
        } else {
            String[] tmp;
            // Splitting with limit 2 keeps everything after the first match, even if the marker
            // appears again.
            if (query.contains(XorStringDecoder.decode(new byte[0], 251)) && (tmp = query.split(StringDecoder.decodeString(new byte[0], 90), 2)) != null && 2 == tmp.length) {
                query = tmp[1];
            } else {
                query = null;
            }

            if (!TextUtils.isEmpty(query)) {
                Scanner s = null;

                try {
                    s = new Scanner(query);
                    s.useDelimiter(XorStringDecoder.decode(new byte[0], 104));

                    while (true) {
                        if (!s.hasNext()) {
                            break;
                        }

                        // Only the first separator splits a piece, so later ones stay in the
                        // value. A piece without a separator becomes a key with an empty value.
                        String[] kv = s.next().split(StringDecoder.decodeString(new byte[0], 192), 2);
                        if (kv.length > 2) {
                            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[0], 217), -1000);
                        }

                        String k = kv[0];
                        String v = kv.length == 1 ? "" : kv[1];
                        // A repeated key throws, and the catch below turns that into a null
                        // result.
                        if (pars.containsKey(k)) {
                            throw new SecBoxCipherException(XorStringDecoder.decode(new byte[0], 190), -1000);
                        }

                        pars.put(k, v);
                    }
                } catch (Exception e) {
                    SecLog.error(StringDecoder.decodeString(new byte[0], 20), XorStringDecoder.decode(new byte[0], 111) + e.getMessage());
                    pars = null;
                } finally {
                    if (s != null) {
                        s.close();
                    }

                }

                return pars;
            } else {
                return pars;
            }
        }
    }
}
