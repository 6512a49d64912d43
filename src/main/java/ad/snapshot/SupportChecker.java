/*
 * isEnabled takes a configuration name and starts by initializing the shared AppConfig instance.
 */
package ad.snapshot;

import app.crypto.StringDecoder;

import core.AppConfig;

public class SupportChecker {
    public static boolean isEnabled(String configName) {
        AppConfig.getInstance().init();
        StringDecoder.decodeString(new byte[]{}, 105);
        throw null;
    }
}
