package report;

import app.util.Logger;

/** Tells the app's developer of a wrong call (a missing container, a repeated show) through the log. */
public class ErrorReporter {
    public static void report(String message) {
        Logger.logError(ErrorReporter.class.getSimpleName(), message);
    }
}
