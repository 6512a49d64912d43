/*
 * Both methods run the same loop over their arguments in order, skipping nulls. A close that
 * throws is ignored, and the remaining closeables are still closed.
 */
package com.vivo.mobilead.util;

import java.io.Closeable;

/** Closes streams, ignoring failures. */
public class StreamUtils {
    public static void close(Closeable... closeables) {
        closeQuietly(closeables);
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
