/*
 * Encrypts a string into Base64 text and back, using a javax.crypto Cipher whose algorithm and
 * transformation names come from StringDecoder or XorStringDecoder. Both directions turn the key
 * string into 16 bytes with toKeyBytes and use those same bytes as the IV, so text only decrypts
 * with the key string that encrypted it. Failures reach the caller as null from the byte methods
 * and as an empty string from the Base64 methods, not as exceptions.
 */
package app.util;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static final String cipherName = StringDecoder.decodeString(new byte[]{}, 217);
    /**
     * Shared charset for the key bytes in toKeyBytes and the plaintext in encryptBytes.
     */
    public static Charset charset = Charset.forName(StringDecoder.decodeString(new byte[]{}, 38));
    public static final String providerName = XorStringDecoder.decode(new byte[]{}, 214);

    // Key bytes truncated or padded with '0' to 16 bytes; also used as the IV
    public static byte[] toKeyBytes(String key) {
        byte[] srcBuf = key.getBytes(charset);
        byte[] buf = new byte[16];
        // Example: key "abc" gives the bytes a, b, c and then thirteen '0' bytes; a key longer
        // than 16 bytes keeps only its first 16.
        for (int i = 0; i < 16; i++) {
            if (srcBuf.length > i) {
                buf[i] = srcBuf[i];
            } else {
                buf[i] = 48;
            }
        }
        return buf;
    }

    public static String encryptToBase64(String sSrc, String key) {
        byte[] encrypted = encryptBytes(sSrc, key);
        if (encrypted != null) {
            // Flag 2 is Base64.NO_WRAP, so the text has no line breaks; a null from encryptBytes
            // gives "".
            return new String(Base64.encode(encrypted, 2));
        }
        return "";
    }

    public static byte[] decryptBytes(byte[] sSrc, String key) {
        try {
            byte[] raw = toKeyBytes(key);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decodeString(new byte[]{}, 13));
            Cipher cipher = Cipher.getInstance(XorStringDecoder.decode(new byte[]{}, 210));
            // Mode 2 is Cipher.DECRYPT_MODE; any failure, such as a wrong key or damaged input, is
            // printed and returned as null.
            cipher.init(2, skeySpec, new IvParameterSpec(raw));
            return cipher.doFinal(sSrc);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] encryptBytes(String sSrc, String key) {
        try {
            byte[] raw = toKeyBytes(key);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decodeString(new byte[]{}, 229));
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(new byte[]{}, 87));
            // Mode 1 is Cipher.ENCRYPT_MODE; the plaintext is encoded with the shared charset
            // before encryption.
            cipher.init(1, skeySpec, new IvParameterSpec(raw));
            return cipher.doFinal(sSrc.getBytes(charset));
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptFromBase64(String sSrc, String key) {
        // Null or empty input returns "" without using the cipher; bad Base64 or a failed
        // decryption also ends in "".
        if (TextUtils.isEmpty(sSrc)) {
            return "";
        }
        String result = "";
        try {
            byte[] src = Base64.decode(sSrc.getBytes(), 2);
            if (src != null) {
                byte[] org = decryptBytes(src, key);
                if (org != null) {
                    return new String(org);
                }
            }
            return result;
        } catch (Exception e) {
            return result;
        }
    }
}
