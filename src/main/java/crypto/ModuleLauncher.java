package crypto;

import app.crypto.XorStringDecoder;

/** A hidden-string helper: forwards to {@link XorStringDecoder}. */
public final class ModuleLauncher {
    public static String decodeString(byte[] data, int key) {
        return XorStringDecoder.decode(data, key);
    }
}
