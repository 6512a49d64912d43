/*
 * Writes each ad event as one info log line under this tag: the ad id, or "-" for a null ad,
 * followed by the event name and its fields. The overloads of report, reportStatus and reportEvent
 * differ only in their parameter lists, so calling an overload with the wrong argument types logs
 * a different event name.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;

/** The SDK's event reports on ads (playback, download and install steps); the report server's address is hidden, so each goes to the log. */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private static void send(AdItem2 ad, String event) {
        LogUtils.i(TAG, (ad == null ? "-" : ad.getAdId()) + " " + event);
    }

    /**
     * String concatenation prints null strings as "null"; the played field reads
     * playDuration/totalDuration, so 3000 ms of 15000 ms shows as 3000/15000.
     */
    public static void report(AdItem2 ad, String adSource, String mediaId, String requestId, int playStatus,
                              long playDuration, long totalDuration, int scene, String reason, String extras) {
        send(ad, "play source=" + adSource + " media=" + mediaId + " request=" + requestId + " status=" + playStatus
                + " played=" + playDuration + "/" + totalDuration + " scene=" + scene + " reason=" + reason
                + " extras=" + extras);
    }

    public static void reportStatus(AdItem2 ad) {
        send(ad, "install started");
    }

    public static void reportStatus(AdItem2 ad, int result) {
        send(ad, "install check " + result);
    }

    public static void reportStatus(AdItem2 ad, int code, String sessionId) {
        send(ad, "download resumed code=" + code + " session=" + sessionId);
    }

    public static void reportStep(AdItem2 ad, int code, int step, String sessionId) {
        send(ad, "download started code=" + code + " step=" + step + " session=" + sessionId);
    }

    public static void reportEvent(AdItem2 ad, int type, int step, String sessionId) {
        send(ad, "download event " + type + " step=" + step + " session=" + sessionId);
    }

    public static void reportEvent(AdItem2 ad, String sessionId) {
        send(ad, "download status session=" + sessionId);
    }

    public static void reportEvent(AdItem2 ad, int installed) {
        send(ad, "install result " + installed);
    }

    /**
     * Logs a web error, not a play event, even though the method is named report; the two-string
     * overload below logs an app-info open.
     */
    public static void report(AdItem2 ad, String sessionId, int type, int step) {
        send(ad, "web error " + type + " step=" + step + " session=" + sessionId);
    }

    public static void report(AdItem2 ad, String sourceAppend) {
        send(ad, "app info opened source=" + sourceAppend);
    }
}
