// Stand-in for the game's native library (JNI): its key hash. Which hash the library uses is not known; this one is
// the key's SHA-256 in hex, so equal keys give equal hashes.
package com.app.bridge;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class ebtbys {
    private ebtbys() {
    }

    public static String hNiOkCdmHqrWKvBj(String key) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
