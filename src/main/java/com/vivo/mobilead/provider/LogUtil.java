package com.vivo.mobilead.provider;

import app.log.LogHelper;

public class LogUtil {

    private static volatile boolean debugEnabled;
    public static void logInfo(String tag,String info){
        if (debugEnabled){
            LogHelper.debug(tag,info);
        }
    }

    public static void logError(String tag,String err){
        if (debugEnabled){
            LogHelper.error(tag,err);
        }
    }
}
