package app.report;

import app.util.Logger;

/** Errors of the ad SDK's paths that the developer is to see: logged at error level. */
public class ErrorReporter {
    public static void report(String message) {
        Logger.logError(ErrorReporter.class.getSimpleName(), message);
    }
}
