/*
 * Forwards tag and message pairs to Logger's debug or error output, but only while debugEnabled is
 * set; otherwise each call does nothing.
 */
package com.vivo.mobilead.provider;

import app.util.Logger;

public class LogUtil {

    private static volatile boolean debugEnabled;
    public static void logInfo(String tag,String info){
        if (debugEnabled){
            Logger.logDebug(tag,info);
        }
    }

    public static void logError(String tag,String err){
        if (debugEnabled){
            Logger.logError(tag,err);
        }
    }
}
