package codec;

/** The first step of {@code app.crypto.StringDecoder}: like the other hidden-string helpers, it decodes nothing. */
public final class Base64Decoder {
    public static byte[] decode(byte[] data, int flags) {
        return data;
    }
}
