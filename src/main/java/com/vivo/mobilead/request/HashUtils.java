/*
 * Hashes a string with a message digest whose algorithm name is decoded at runtime, returning
 * lowercase hex with two characters per byte.
 */
package com.vivo.mobilead.request;

import app.crypto.StringDecoder;

import java.security.NoSuchAlgorithmException;

public class HashUtils {
    public static final String digestHex(String text) throws NoSuchAlgorithmException {
        final char[] hexDigits = {'0', '1', '2', '3', '4', '5','6', '7', '8', '9','A', 'B', 'C', 'D', 'E', 'F'};
        final byte[] data;
        try
        {
            // Uses the platform default charset, so non-ASCII text may hash differently across
            // platforms.
            data = text.getBytes();
            final java.security.MessageDigest algor = java.security.MessageDigest.getInstance(StringDecoder.decode(new byte[]{86, 82, 69, 107, 10}, 24));
            algor.update(data);
            final byte[] bit = algor.digest();
            final char[] dest = new char[bit.length * 2];
            for (int i = 0, j = 0, length = bit.length; i < length; i++)
            {
                final byte a = bit[i];
                // The mask drops sign-extension bits, so byte 0xAB (-85) yields 'A' then 'B',
                // lowercased to "ab".
                dest[j++] = hexDigits[(a >>> 4) & 0xF];
                dest[j++] = hexDigits[a & 0xF];
            }
            return new String(dest).toLowerCase();
        } catch (Exception e) {
            // Rethrown unchanged, so an unsupported decoded algorithm name reaches the caller as
            // NoSuchAlgorithmException.
            throw e;
        }

    }
}
