package crypto;

import app.crypto.XorStringDecoder;

/** A hidden-string helper: forwards to {@link XorStringDecoder}. */
public final class TextDecoder {
    public static String decode(byte[] data, int key) {
        return XorStringDecoder.decode(data, key);
    }
}
