/*
 * Computes hex digests of strings with MessageDigest by two routes. digestHex formats each byte
 * with Integer.toHexString, while md5 goes through bytesToHex and byteToHex, which index the
 * HEX_DIGITS table. Both use the platform default charset in getBytes. On an exception, digestHex
 * returns an empty string. md5 returns what res held: the copied input if the digest step threw,
 * or null if str was null.
 */
package app.util;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import java.security.MessageDigest;

public final class Md5Util {
    public static String digestHex(String str) {
        try {
            byte[] type = new byte[]{66, 48, 78, 50, 10};
            byte[] digest = MessageDigest.getInstance(StringDecoder.decodeString(type, 74)).digest(str.getBytes());
            StringBuilder result = new StringBuilder();

            for (byte b : digest) {
                // ORing with -256 sets every bit above the low byte, so toHexString always gives 8
                // digits, and substring(6) keeps the last two with any leading zero; for example,
                // 0x0A becomes ffffff0a, then 0a.
                result.append(Integer.toHexString(b & 255 | -256).substring(6));
            }

            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String md5(String str) {
        String res = null;
        try {
            res = new String(str);
            MessageDigest dig = MessageDigest.getInstance(XorStringDecoder.decode(new byte[]{}, 70));
            // The exception is swallowed silently, so a failure leaves res as the copy made above.
            res = Md5Util.bytesToHex(dig.digest(res.getBytes()));
        } catch (Exception e) {
        }
        return res;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            md5str.append(Md5Util.byteToHex(bytes[i]));
        }
        return md5str.toString();
    }

    public static String byteToHex(byte bt) {
        // Shifts negative bytes into 0..255; for example, -1 becomes 255, which gives high 15 and
        // low 15, both valid indexes into HEX_DIGITS.
        int value = bt;
        if (value < 0) {
            value += 256;
        }
        int high = value / 16;
        int low = value % 16;
        return HEX_DIGITS[high] + HEX_DIGITS[low];
    }

    /**
     * There are sixteen entries, indexed 0 to 15 by byteToHex, so their order sets the output for
     * each nibble value.
     */
    public static final String[] HEX_DIGITS = {StringDecoder.decodeString(new byte[]{}, 103),
            XorStringDecoder.decode(new byte[]{}, 169),
            XorStringDecoder.decode(new byte[]{}, 255),
            XorStringDecoder.decode(new byte[]{}, 249),
            StringDecoder.decodeString(new byte[]{}, 60),
            XorStringDecoder.decode(new byte[]{}, 43),
            StringDecoder.decodeString(new byte[]{}, 11),
            StringDecoder.decodeString(new byte[]{}, 246),
            XorStringDecoder.decode(new byte[]{}, 164),
            XorStringDecoder.decode(new byte[]{}, 121),
            StringDecoder.decodeString(new byte[]{}, 169),
            StringDecoder.decodeString(new byte[]{}, 100),
            StringDecoder.decodeString(new byte[]{}, 17),
            StringDecoder.decodeString(new byte[]{}, 133),
            XorStringDecoder.decode(new byte[]{}, 8),
            StringDecoder.decodeString(new byte[]{}, 65)};
}
