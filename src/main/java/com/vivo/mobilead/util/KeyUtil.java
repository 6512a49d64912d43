package com.vivo.mobilead.util;

import java.security.MessageDigest;
import java.util.UUID;

/** Ids and cache keys. */
public class KeyUtil {
    public static String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    /** A file-name-safe key for a url: the hex of its MD5. */
    public static String toKey(String url) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
