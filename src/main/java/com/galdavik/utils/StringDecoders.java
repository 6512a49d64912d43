package com.galdavik.utils;

/** The two hidden-string helpers as FloatMenuManager names them; each hands on to its class in package stringdecoders. */
public final class StringDecoders {
    public static final class StringDecoder {
        public static String decodeString(byte[] data, int key) {
            return stringdecoders.StringDecoder.decode(data, key);
        }
    }

    public static final class StringDecoderB {
        public static String decode(byte[] data, int key) {
            return stringdecoders.StringDecoderB.decode(data, key);
        }
    }
}
