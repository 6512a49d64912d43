/*
 * Small static string helpers: null-aware emptiness and blankness checks, random letters and ids,
 * and a hex codec in which each byte is also bit-inverted. decode runs hexToBytes then invertBytes
 * and builds a String with the platform charset. toInvertedHexString goes the other way, running
 * invertBytes and then the same hex formatting that toHexString uses.
 */
package com.vivo.mobilead.antifraud.reflect;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

public final class StringUtils2 {
    public static String createUniqueId() {
        // Combines the current time in milliseconds with a random number from 0 to 99999, using
        // the pattern returned by XorStringDecoder.
        return String.format(Locale.CHINA, XorStringDecoder.decode(new byte[0], 164), Long.valueOf(System.currentTimeMillis()), Integer.valueOf(new Random().nextInt(100000)));
    }

    // Parses a hex string and inverts every byte.
    public static String decode(String hex) {
        return new String(invertBytes(hexToBytes(hex)));
    }

    public static boolean equals(String first, String second) {
        return TextUtils.equals(first, second);
    }

    private static boolean isBlank(String str) {
        return isEmpty(trimOrNull(str));
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    private static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    private static String randomLetters(int count) {
        char[] letters = new char[count];
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            // nextInt(26) yields 0 to 25, so adding 97 gives codes 97 to 122, the lowercase
            // letters a to z.
            letters[i] = (char) (random.nextInt(26) + 97);
        }
        return new String(letters);
    }

    private static String trimOrNull(String str) {
        if (str == null) {
            return null;
        }
        return str.trim();
    }

    private static byte[] invertBytes(byte[] bytes) {
        byte[] inverted = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Bitwise NOT flips all eight bits, so 0x9e (-98) becomes 0x61 (97); applying it twice
            // restores the original byte.
            inverted[i] = (byte) (~bytes[i]);
        }
        return inverted;
    }

    private static String toInvertedHexString(String text) {
        byte[] inverted = invertBytes(text.getBytes());
        int length = inverted.length;
        StringBuilder sb = new StringBuilder(length << 1);
        for (byte b : inverted) {
            int i = b;
            // Widens a signed byte to the range 0 to 255, so -1 becomes 255 and is written as ff.
            while (i < 0) {
                i += 256;
            }
            // Integer.toString emits a single digit for values below 16, so a fixed prefix is
            // added first to keep two characters per byte.
            if (i < 16) {
                sb.append(StringDecoder.decodeString(new byte[]{}, 108));
            }
            sb.append(Integer.toString(i, 16));
        }
        return sb.toString();
    }

    private static String toHexString(byte[] bytes) {
        int length = bytes.length;
        StringBuilder sb = new StringBuilder(length << 1);
        for (byte b : bytes) {
            int i = b;
            while (i < 0) {
                i += 256;
            }
            if (i < 16) {
                sb.append(StringDecoder.decodeString(new byte[]{}, 12));
            }
            sb.append(Integer.toString(i, 16));
        }
        return sb.toString();
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = hex.getBytes();
        int length = bytes.length;
        // Expects an even number of hex digits, two per output byte; for example 9e parses to 158
        // and is stored as the byte -98, which decode then inverts to 97, the letter a.
        byte[] result = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            result[i / 2] = (byte) Integer.parseInt(new String(bytes, i, 2), 16);
        }
        return result;
    }
}
