package com.vivo.mobilead.util;

import java.io.Closeable;

/** Closes streams, ignoring failures. */
public class StreamUtils {
    public static void close(Closeable... closeables) {
        for (Closeable c : closeables) {
            closeQuietly(c);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
