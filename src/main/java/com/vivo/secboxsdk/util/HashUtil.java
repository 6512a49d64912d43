/*
 * Hashes files and byte arrays and offers a few small checks. fileDigest streams a file through a
 * MessageDigest in chunks, and digest hashes an array in one call. Both pass the raw digest to
 * toHex to get an upper-case hex string, and both return an empty string when hashing fails.
 * getClassLoaderPaths pulls a list of paths out of the text form of this class's loader. Errors
 * are logged through SecLog and not thrown, except Throwables that are not Exceptions, which
 * propagate.
 */
package com.vivo.secboxsdk.util;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    /**
     * Works on cl.toString(), not on any loader API. It finds a decoded marker, keeps the text
     * from there on, removes one literal substring and every regex match of another, then splits
     * on a third. It returns null when there is no loader or the marker is absent.
     */
    public static String[] getClassLoaderPaths() {
        ClassLoader cl = HashUtil.class.getClassLoader();
        if (cl == null) {
            return null;
        } else {
            String cs = cl.toString();
            int index = cs.indexOf(StringDecoder.decodeString(new byte[0], 24));
            if (index != -1) {
                String paths = cs.substring(index).replace(StringDecoder.decodeString(new byte[0], 113), "").replaceAll(StringDecoder.decodeString(new byte[0], 168), "");
                return paths.split(StringDecoder.decodeString(new byte[0], 102));
            } else {
                return null;
            }
        }
    }

    /**
     * Masking with 255 maps each byte to 0..255, so -1 becomes ff rather than ffffffff.
     * One-character results such as a (from 0x0a) get a decoded pad string prepended, and the
     * whole string is upper-cased at the end.
     */
    private static String toHex(byte[] source) {
        StringBuffer appendable = new StringBuffer();

        for (int ii = 0; ii < source.length; ++ii) {
            String hex = Integer.toHexString(source[ii] & 255);
            if (hex.length() == 1) {
                appendable.append(StringDecoder.decodeString(new byte[0], 86));
            }

            appendable.append(hex);
        }

        return appendable.toString().toUpperCase();
    }

    public static String fileDigest(File file) {
        // Missing paths and directories give an empty string without anything being opened.
        if (!file.isFile()) {
            return "";
        } else {
            // Reading in fixed 20480-byte chunks keeps memory use independent of file size.
            byte[] buffer = new byte[20480];
            FileInputStream in = null;
            MessageDigest digest;

            try {
                digest = MessageDigest.getInstance(StringDecoder.decodeString(new byte[0], 218));
                in = new FileInputStream(file);

                int ii;
                while (true) {
                    ii = in.read(buffer);
                    if (ii == -1) {
                        break;
                    }

                    // Only the count actually read is fed to the digest, because the last chunk is
                    // usually shorter than the buffer.
                    digest.update(buffer, 0, ii);
                }
            } catch (Exception e) {
                SecLog.errorWithThrowable(StringDecoder.decodeString(new byte[0], 196), XorStringDecoder.decode(new byte[0], 166) + e.getMessage(), e);
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException closeError) {
                        String msg = StringDecoder.decodeString(new byte[0], 252) + closeError.getMessage();
                        SecLog.errorWithThrowable(StringDecoder.decodeString(new byte[0], 167), msg, closeError);
                    }
                }
                return "";
            } catch (Throwable t) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException closeError) {
                        String msg = XorStringDecoder.decode(new byte[0], 183) + closeError.getMessage();
                        SecLog.errorWithThrowable(StringDecoder.decodeString(new byte[0], 74), msg, closeError);
                    }
                }
                throw t;
            }

            // Reached only after a full read, so in is set here. A failed close is logged but does
            // not discard the finished digest.
            try {
                in.close();
            } catch (IOException e) {
                String msg = StringDecoder.decodeString(new byte[0], 136) + e.getMessage();
                SecLog.errorWithThrowable(XorStringDecoder.decode(new byte[0], 93), msg, e);
            }

            return toHex(digest.digest());
        }
    }

    /**
     * Hashes the whole array in one update. A missing algorithm or any other exception is logged
     * and yields an empty string.
     */
    public static String digest(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decodeString(new byte[0], 22));
            digest.update(data);
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            String msg = XorStringDecoder.decode(new byte[0], 119) + e.getMessage();
            SecLog.errorWithThrowable(StringDecoder.decodeString(new byte[0], 166), msg, e);
        } catch (Exception e) {
            String msg = XorStringDecoder.decode(new byte[0], 119) + e.getMessage();
            SecLog.errorWithThrowable(XorStringDecoder.decode(new byte[0], 184), msg, e);
        }

        return "";
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmptyBytes(byte[] data) {
        return data == null || data.length == 0;
    }
}
