package com.cyretro.unity;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.util.Log;

/**
 * Utility class for logging output.
 * <p>
 * The static methods write a {@code tag} and a {@code message} to logcat at
 * error, debug, info or warning level. The instance methods do nothing.
 */
public class Logger {

    /**
     * Log an error for {@code tag} with a throwable.
     *
     * @param tag the tag included in the message.
     * @param message the message.
     * @param throwable the exception.
     */
    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        Log.e(StringDecoder.decodeString(new byte[] {}, 221), StringDecoder.decodeString(new byte[] {}, 95) + tag + XorStringDecoder.decode(new byte[] {}, 178) + message, throwable);
    }

    /**
     * Log an error for {@code tag}.
     *
     * @param tag the tag included in the message.
     * @param message the message.
     * @see Log#e(String, String, Throwable)
     */
    public static void logError(String tag, String message) {
        logErrorWithThrowable(tag, message, null);
    }

    /**
     * Log a debug message for {@code tag}.
     *
     * @param tag the tag included in the message.
     * @param message the message.
     * @see Log#d(String, String)
     */
    public static void logDebug(String tag, String message) {
        Log.d(StringDecoder.decodeString(new byte[] {}, 130), XorStringDecoder.decode(new byte[] {}, 148) + tag + XorStringDecoder.decode(new byte[] {}, 78) + message);
    }

    /**
     * Log a standard message for {@code tag}.
     *
     * @param tag the tag included in the message.
     * @param message the message.
     * @see Log#i(String, String)
     */
    public static void logInfo(String tag, String message) {
        Log.i(XorStringDecoder.decode(new byte[] {}, 108), XorStringDecoder.decode(new byte[] {}, 207) + tag + StringDecoder.decodeString(new byte[] {}, 78) + message);
    }

    /**
     * Log a warning message for {@code tag}.
     *
     * @param tag the tag included in the message.
     * @param message the message.
     * @see Log#w(String, String)
     */
    public static void logWarning(String tag, String message) {
        Log.w(StringDecoder.decodeString(new byte[] {}, 99), StringDecoder.decodeString(new byte[] {}, 1) + tag + XorStringDecoder.decode(new byte[] {}, 217) + message);
    }

    /**
     * Does nothing.
     *
     * @param tag the tag.
     * @param message the message.
     */
    private void logVerbose(String tag, String message) {}

    /**
     * Does nothing.
     *
     * @param tag the tag.
     * @param message the message.
     * @param throwable the exception.
     */
    public void onErrorWithThrowable(String tag, String message, Throwable throwable) {}

    /**
     * Does nothing.
     *
     * @param tag the tag.
     * @param message the message.
     */
    public void onError(String tag, String message) {}

    /**
     * Does nothing.
     *
     * @param tag the tag.
     * @param message the message.
     */
    public void onInfo(String tag, String message) {}

    /**
     * Does nothing.
     *
     * @param tag the tag.
     * @param message the message.
     */
    public void onDebug(String tag, String message) {}

    /**
     * Does nothing.
     *
     * @param tag the tag.
     * @param message the message.
     * @param throwable the exception.
     */
    public void onDebugWithThrowable(String tag, String message, Throwable throwable) {}

    /**
     * Forwards to {@link #onErrorWithThrowable(String, String, Throwable)} without a throwable.
     *
     * @param tag the tag.
     * @param message the message.
     */
    public void onErrorSimple(String tag, String message) {
        onErrorWithThrowable(tag, message, null);
    }

    /**
     * Forwards to {@link #onDebugWithThrowable(String, String, Throwable)} without a throwable.
     *
     * @param tag the tag.
     * @param message the message.
     */
    public void onDebugSimple(String tag, String message) {
        onDebugWithThrowable(tag, message, null);
    }
}
