/*
 * Makes a random 16-byte key for each call and encrypts UTF-8 text with AES in CBC mode with PKCS5
 * padding, passing the same key bytes as the IV, then Base64-encodes the result without line
 * breaks. encryptParams applies this to each value and writes the results into a new map, so the
 * caller must keep the key for whatever decrypts them.
 */
package com.vivo.mobilead.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts a request's url or chosen parameters with a fresh key (AES, the key doubling as the IV). */
public class EncryptUtils {
    private static final EncryptUtils INSTANCE = new EncryptUtils();
    private final SecureRandom random = new SecureRandom();

    public static EncryptUtils getInstance() {
        return INSTANCE;
    }

    public byte[] generateKey() {
        // 16 bytes selects AES-128 and also matches the 16-byte block size that a CBC IV needs.
        byte[] key = new byte[16];
        random.nextBytes(key);
        return key;
    }

    public String encryptString(String text, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** Each parameter's value encrypted under its own name. */
    public Map<String, String> encryptParams(Map<String, String> params, byte[] key) throws Exception {
        Map<String, String> encrypted = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values stay null and are not encrypted.
            encrypted.put(entry.getKey(), entry.getValue() == null ? null : encryptString(entry.getValue(), key));
        }
        return encrypted;
    }
}
