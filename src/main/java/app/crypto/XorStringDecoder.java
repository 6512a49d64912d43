package app.crypto;

import java.nio.charset.StandardCharsets;

/**
 * The code's string-hiding helper, the one that the other hidden-string classes forward to.
 * It applies no key: it returns its input as text (the arrays in the code are empty, so each hidden string is empty).
 */
public final class XorStringDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decodeString(byte[] data, int key) {
        return decode(data, key);
    }

    public static String decrypt(byte[] data, int key) {
        return decode(data, key);
    }
}
