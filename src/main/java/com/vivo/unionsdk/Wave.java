package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Signs the SDK's request parameters: a 64-bit signature of their joined text. */
public final class Wave {
    private static MessageDigest digest;

    private Wave() {
    }

    public static synchronized void init() {
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The first 8 bytes of the text's SHA-256, as a long. */
    public static synchronized long waveStringNet(String text) {
        init();
        byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (hash[i] & 0xff);
        }
        return value;
    }
}
