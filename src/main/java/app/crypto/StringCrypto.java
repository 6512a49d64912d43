/*
 * A hidden-string helper whose three entry points, the top-level decode and the two nested
 * classes, all forward unchanged to the top-level XorStringDecoder, so the same bytes and key give
 * the same text through any of them.
 */
package app.crypto;

/** A hidden-string helper: forwards to {@link app.crypto.XorStringDecoder}. */
public final class StringCrypto {
    public static String decode(byte[] data, int key) {
        return app.crypto.XorStringDecoder.decode(data, key);
    }

    public static final class StringDecoder {
        public static String decodeString(byte[] data, int key) {
            return app.crypto.XorStringDecoder.decode(data, key);
        }
    }

    public static final class XorStringDecoder {
        public static String decode(byte[] data, int key) {
            // The fully qualified name matters here: inside this nested class, the bare name
            // XorStringDecoder would mean this class itself, and the call would recurse.
            return app.crypto.XorStringDecoder.decode(data, key);
        }
    }
}
