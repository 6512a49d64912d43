package com.vivo.mobilead.antifraud.reflect;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

public final class StringUtils2 {
    public static String createUniqueId() {
        return String.format(Locale.CHINA, XorStringDecoder.decode(new byte[0], 164), Long.valueOf(System.currentTimeMillis()), Integer.valueOf(new Random().nextInt(100000)));
    }

    // Parses a hex string and inverts every byte.
    public static String decode(String str) {
        return new String(invertBytes(hexToBytes(str)));
    }

    public static boolean equals(String str, String str2) {
        return TextUtils.equals(str, str2);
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

    private static String randomLetters(int i) {
        char[] cArr = new char[i];
        Random random = new Random();
        for (int i2 = 0; i2 < i; i2++) {
            cArr[i2] = (char) (random.nextInt(26) + 97);
        }
        return new String(cArr);
    }

    private static String trimOrNull(String str) {
        if (str == null) {
            return null;
        }
        return str.trim();
    }

    private static byte[] invertBytes(byte[] bArr) {
        byte[] bArr2 = new byte[bArr.length];
        for (int i = 0; i < bArr.length; i++) {
            bArr2[i] = (byte) (~bArr[i]);
        }
        return bArr2;
    }

    private static String toInvertedHexString(String str) {
        byte[] inverted = invertBytes(str.getBytes());
        int length = inverted.length;
        StringBuilder sb = new StringBuilder(length << 1);
        for (byte b : inverted) {
            int i = b;
            while (i < 0) {
                i += 256;
            }
            if (i < 16) {
                sb.append(StringDecoder.decodeString(new byte[]{}, 108));
            }
            sb.append(Integer.toString(i, 16));
        }
        return sb.toString();
    }

    private static String toHexString(byte[] bArr) {
        int length = bArr.length;
        StringBuilder sb = new StringBuilder(length << 1);
        for (byte b : bArr) {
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

    private static byte[] hexToBytes(String str) {
        byte[] bytes = str.getBytes();
        int length = bytes.length;
        byte[] bArr = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            bArr[i / 2] = (byte) Integer.parseInt(new String(bytes, i, 2), 16);
        }
        return bArr;
    }
}
