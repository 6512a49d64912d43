package ad.snapshot;

import app.util.Logger;

/** How long a loaded ad stays valid, counted from its load. */
public class ExpiryUtils {
    public static final long VALID_MILLIS = 30 * 60 * 1000L;

    /** Whether an ad loaded at startTime (ms) has expired; logs it when it has. */
    public static boolean checkAndLogTimeout(long startTime) {
        long age = System.currentTimeMillis() - startTime;
        if (age > VALID_MILLIS) {
            Logger.logMessage("ad expired, loaded " + age + " ms ago");
            return true;
        }
        return false;
    }
}
