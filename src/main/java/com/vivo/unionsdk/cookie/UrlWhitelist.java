/*
 * Decides whether a URL's host falls under a fixed pair of domains. isWhitelisted screens the
 * prefix, builds the domain list and delegates to hostMatches. hostMatches rewrites characters
 * through the shared escapeMap, parses with java.net.URI and suffix-matches the host against each
 * domain. Empty input, parse failures and empty hosts all give false.
 */
package com.vivo.unionsdk.cookie;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public final class UrlWhitelist {
    // Characters that java.net.URI rejects, mapped to their replacements before parsing.
    private static final HashMap<Character, String> escapeMap = new HashMap<>();

    public static boolean isWhitelisted(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else if (url.startsWith(StringDecoder.decodeString(new byte[]{}, 168)) || url.startsWith(XorStringDecoder.decode(new byte[]{}, 70))) {
            ArrayList<String> domains = new ArrayList<>();
            domains.add(StringDecoder.decodeString(new byte[]{}, 142));
            domains.add(XorStringDecoder.decode(new byte[]{}, 209));

            try {
                return hostMatches(url, domains);
            } catch (Exception e) {
                LOG.e(XorStringDecoder.decode(new byte[]{}, 205), XorStringDecoder.decode(new byte[]{}, 67), e);
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean hostMatches(String url, ArrayList<String> domains) throws URISyntaxException {
        if (!url.startsWith(XorStringDecoder.decode(new byte[]{}, 70))) {
            return false;
        } else {
            String escapedUrl = replaceEscapes(url);
            // Characters in escapeMap are rewritten before parsing. '%' is among them, so every
            // percent sign is rewritten too, including ones already forming escapes.
            String host = (new URI(escapedUrl)).getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            } else {
                // The host gets a fixed prefix, so the test is whether prefix plus host ends with
                // the domain. Reassigning domain in the loop leaves the caller's list untouched.
                String prefixedHost = StringDecoder.decodeString(new byte[]{}, 142) + host;

                for (String domain : domains) {
                    if (!domain.startsWith(StringDecoder.decodeString(new byte[]{}, 98))) {
                        domain = XorStringDecoder.decode(new byte[]{}, 71) + domain;
                    }

                    // A domain shorter than two characters never matches. The first domain that
                    // matches returns true.
                    if (prefixedHost.endsWith(domain) && domain.length() >= 2) {
                        return true;
                    }
                }

                return false;
            }
        }
    }

    private static String replaceEscapes(String url) {
        StringBuilder builder = new StringBuilder();

        // Substitution is char by char, so replacement text is appended without being scanned
        // again.
        for (int i = 0; i < url.length(); ++i) {
            char c = url.charAt(i);
            if (escapeMap.containsKey(c)) {
                builder.append(escapeMap.get(c));
            } else {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    static {
        // Filled once during class initialization and afterwards only read by replaceEscapes, with
        // ten characters mapped.
        escapeMap.put('|', XorStringDecoder.decode(new byte[]{}, 122));
        escapeMap.put('>', XorStringDecoder.decode(new byte[]{}, 151));
        escapeMap.put('<', XorStringDecoder.decode(new byte[]{}, 34));
        escapeMap.put('%', StringDecoder.decodeString(new byte[]{}, 56));
        escapeMap.put('{', XorStringDecoder.decode(new byte[]{}, 12));
        escapeMap.put('}', XorStringDecoder.decode(new byte[]{}, 170));
        escapeMap.put('^', StringDecoder.decodeString(new byte[]{}, 222));
        escapeMap.put('`', StringDecoder.decodeString(new byte[]{}, 198));
        escapeMap.put(' ', StringDecoder.decodeString(new byte[]{}, 109));
        escapeMap.put('"', StringDecoder.decodeString(new byte[]{}, 17));
    }
}
