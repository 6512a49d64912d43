/*
 * Every event method goes through the private report, which puts the event, ad, source and request
 * pairs first and the caller's pairs after them, then sends the whole array to /report. Because
 * ReportHelper.send skips null values, a null ad, source or request id leaves out that key. The
 * public report with a position id is separate: it numbers its codes as code0, code1 and so on.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickEvent;

/**
 * The reward player's reports to the ad server (video start, progress, errors, show, exposure, clicks, close), each a
 * GET of {@code /report} with the event's name and values, through {@link ReportHelper}.
 */
public class ReportUtils {
    /**
     * The values must alternate key and value. The array gets eight fixed slots plus the values,
     * so reportVideoError's two values make ten slots.
     */
    private static void report(String event, AdItem2 ad, String sourceAppend, String requestId, String... values) {
        String[] pairs = new String[8 + values.length];
        pairs[0] = "event";
        pairs[1] = event;
        pairs[2] = "ad";
        pairs[3] = ad == null ? null : ad.getAdId();
        pairs[4] = "source";
        pairs[5] = sourceAppend;
        pairs[6] = "request";
        pairs[7] = requestId;
        // The caller's pairs start at slot 8, after the fixed four. With an odd count the last key
        // has no value, and the pair loop in send ignores it.
        System.arraycopy(values, 0, pairs, 8, values.length);
        ReportHelper.send("/report", pairs);
    }

    public static void reportVideoError(AdItem2 ad, int scene, String sourceAppend, String requestId) {
        report("videoError", ad, sourceAppend, requestId, "scene", String.valueOf(scene));
    }

    public static void reportVideoStart(AdItem2 ad, String sourceAppend, String requestId, String version) {
        report("videoStart", ad, sourceAppend, requestId, "version", version);
    }

    public static void reportVideoPlayInfo(AdItem2 ad, String sourceAppend, String requestId, String version,
                                           long playTime, String videoUrl) {
        // The play time goes out as a decimal string, and a null video url is dropped.
        report("videoInfo", ad, sourceAppend, requestId, "version", version, "playTime", String.valueOf(playTime),
                "url", videoUrl);
    }

    public static void reportVideoComplete(AdItem2 ad, int position, int duration, int scene, String sourceAppend,
                                           String requestId) {
        // Position, duration and scene are sent as the caller's integers, with no unit conversion.
        report("videoComplete", ad, sourceAppend, requestId, "position", String.valueOf(position),
                "duration", String.valueOf(duration), "scene", String.valueOf(scene));
    }

    public static void reportShow(AdItem2 ad, String sourceAppend, String requestId, String version, int scene,
                                  String interactionType, int showMode) {
        // This event carries the same fields as showStart plus the show mode.
        report("show", ad, sourceAppend, requestId, "version", version, "scene", String.valueOf(scene),
                "interaction", interactionType, "mode", String.valueOf(showMode));
    }

    public static void reportShowStart(AdItem2 ad, String sourceAppend, String requestId, String version, int scene,
                                       String interactionType) {
        report("showStart", ad, sourceAppend, requestId, "version", version, "scene", String.valueOf(scene),
                "interaction", interactionType);
    }

    public static void reportExposure(AdItem2 ad, String sourceAppend, String requestId, String version, int scene,
                                      String interactionType, int action) {
        report("exposure", ad, sourceAppend, requestId, "version", version, "scene", String.valueOf(scene),
                "interaction", interactionType, "action", String.valueOf(action));
    }

    public static void reportClick(AdItem2 ad, AdClickEvent event, String area, String version, String scene,
                                   int action, String interactionType) {
        // The source and request id come from the click event, so the event must be non-null
        // because its getters are called directly. The result and coordinates are turned into
        // text.
        report("click", ad, event.getSourceAppend(), event.getRequestId(), "area", area, "version", version,
                "scene", scene, "action", String.valueOf(action), "interaction", interactionType,
                "result", String.valueOf(event.getClickResult()), "x", String.valueOf(event.getX()),
                "y", String.valueOf(event.getY()));
    }

    public static void reportButtonClick(AdItem2 ad, int type, AdClickEvent event, String version, boolean autoClose,
                                         String scene, int action) {
        // autoClose goes out as "true" or "false".
        report("buttonClick", ad, event.getSourceAppend(), event.getRequestId(), "type", String.valueOf(type),
                "version", version, "autoClose", String.valueOf(autoClose), "scene", scene,
                "action", String.valueOf(action), "result", String.valueOf(event.getClickResult()));
    }

    public static void reportComplaintClick(AdItem2 ad, String sourceAppend) {
        // A null request id here means the request key is left out.
        report("complaint", ad, sourceAppend, null);
    }

    public static void reportComplaint(AdItem2 ad, int type, String sourceAppend) {
        report("complaintSent", ad, sourceAppend, null, "type", String.valueOf(type));
    }

    public static void reportSkipClick(AdItem2 ad, String sourceAppend) {
        report("skip", ad, sourceAppend, null);
    }

    public static void reportSensorData(AdItem2 ad, String sourceAppend, double x, double y, double z) {
        // Each axis uses String.valueOf, so 9.81 is sent as "9.81".
        report("sensor", ad, sourceAppend, null, "x", String.valueOf(x), "y", String.valueOf(y), "z", String.valueOf(z));
    }

    public static void reportClose(AdItem2 ad, String sourceAppend, String requestId, int scene, int position,
                                   int reason) {
        // This and reportCloseWithReason both send the event name close. Only the extra
        // closeReason, action and extra keys tell them apart.
        report("close", ad, sourceAppend, requestId, "scene", String.valueOf(scene),
                "position", String.valueOf(position), "reason", String.valueOf(reason));
    }

    public static void reportCloseWithReason(AdItem2 ad, String sourceAppend, String requestId, int scene, int position,
                                             int reason, String closeReason, int action, String extra) {
        report("close", ad, sourceAppend, requestId, "scene", String.valueOf(scene),
                "position", String.valueOf(position), "reason", String.valueOf(reason), "closeReason", closeReason,
                "action", String.valueOf(action), "extra", extra);
    }

    public static void reportError(AdItem2 ad, String error, String sourceAppend, String requestId) {
        report("error", ad, sourceAppend, requestId, "error", error);
    }

    /** A public ad's wrong use or failed step: its position, the app, the reason and the ad's kind codes. */
    public static void report(String posId, String pkgName, String reason, String... codes) {
        // Six fixed slots plus one pair per code, so two codes make ten slots.
        String[] pairs = new String[6 + 2 * codes.length];
        pairs[0] = "pos";
        pairs[1] = posId;
        pairs[2] = "pkg";
        pairs[3] = pkgName;
        pairs[4] = "reason";
        pairs[5] = reason;
        for (int i = 0; i < codes.length; i++) {
            // Each code's key is taken from its position in the arguments.
            pairs[6 + 2 * i] = "code" + i;
            pairs[7 + 2 * i] = codes[i];
        }
        ReportHelper.send("/report", pairs);
    }
}
