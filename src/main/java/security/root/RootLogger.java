package security.root;

import app.util.Logger;

/** The root checks' log. */
public class RootLogger {
    public static void logError(String msg) {
        Logger.logError("RootLogger", msg);
    }
}
