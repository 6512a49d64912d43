/*
 * Forwards every log call to the RemoteConfigCache singleton's log method with an Android
 * priority, a tag, a message and an optional throwable, so tag filtering (set through setLogTags)
 * and the actual output both happen there. logInfo, log, print, logMessage and logFormat all emit
 * at DEBUG level, not INFO.
 */
package app.util;

import app.crypto.XorStringDecoder;

import app.config.RemoteConfigCache;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 日志输出
 */

public final class Logger {

    /**
     * tags过滤标签
     */
    public static void setLogTags(List<String> tags) {
        RemoteConfigCache.getInstance().setTags(tags);
    }

    /**
     * DEBUG
     * @param tag   TAG标签
     * @param msg   输出内容
     */
    public static void logDebug(String tag, String msg) {
        RemoteConfigCache.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    /**
     * DEBUG
     */
    public static void logDebugWithTrace(@NonNull String tag, String msg) {           //logDebug with stackTraceString
        // When the tag equals a decoded value, the current call stack is logged first and then the
        // message; any other tag logs only the message.
        if (tag.equals(XorStringDecoder.decode(new byte[]{}, 158)))
            RemoteConfigCache.getInstance().log(Log.DEBUG, tag, Log.getStackTraceString(new Throwable()), null);//print Current Stack
        RemoteConfigCache.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    /**
     * Info，以DEBUG级别输出
     */
    public static void logInfo(String tag, String msg) {
        RemoteConfigCache.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    /**
     * Verbose
     */
    public static void logVerbose(String tag, String msg) {
        RemoteConfigCache.getInstance().log(Log.VERBOSE, tag, msg, null);
    }

    /**
     * DEBUG带异常
     */
    public static void logDebugWithThrowable(String tag, String msg, Throwable t) {
        RemoteConfigCache.getInstance().log(Log.DEBUG, tag, msg, t);
    }

    public static void logWarning(String tag, String msg) {
        RemoteConfigCache.getInstance().log(Log.WARN, tag, msg, null);
    }

    public static void logError(String tag, String msg) {
        RemoteConfigCache.getInstance().log(Log.ERROR, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void print(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void logMessage(String msg) {
        // The tag is this class's simple name, Logger.
        logDebug(Logger.class.getSimpleName(), msg);
    }

    public static void logFormat(String tag, String format, Object... args) {
        // String.format throws when the format and the arguments do not match, before anything is
        // logged.
        logDebug(tag, String.format(format, args));
    }

}
