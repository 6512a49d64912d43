/*
 * Offers static logging calls that take a tag, message, format arguments or a throwable. Every
 * body is empty except logInfo, which forwards to logError with a null throwable, so no call here
 * produces output or side effects.
 */
package ad.snapshot;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 日志输出
 */
public class ErrorLogger {
    static {
        new ReentrantReadWriteLock();
    }

    static public void logInfo(String tag, String message) {
        logError(tag, message, null);
    }

    static public void logException(String tag, Throwable tw) {
    }

    static public void logDebug(String tag, String message) {
    }

    static public void logMessage(String message) {
    }

    static public void logError(String tag, String message, Throwable tw) {
    }

    public static void logVerbose(String tag, Object... args) {
    }

    static public void logFormat(String tag, String format, Object... args) {
    }
}
