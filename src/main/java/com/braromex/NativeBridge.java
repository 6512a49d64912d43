/*
 * Exposes two static native entry points implemented outside Java, and blocks instantiation with a
 * private constructor.
 */
package com.braromex;

public final class NativeBridge {
    private NativeBridge() {
    }

    public static native void ZACwVZsc();

    public static native void O0Oo0oo(int first, int second, int third, String text);
}
