/*
 * Each monitoring event becomes one GET of /monitor through ReportHelper.send, sent as alternating
 * key and value strings. Send skips any pair whose value is null, so a missing ad, source, area or
 * extra drops that key and does not fail.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.ClickArea;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.model.event.MonitorEvent;

/** The advertiser's monitoring of an ad (video start and end, exposure with the ad's bounds, clicks): GETs of /monitor. */
public class MonitorUtils {
    public static void reportEvent(AdItem2 ad, MonitorEvent event, String sourceAppend, String extra) {
        ReportHelper.send("/monitor", "event", event.name(), "ad", ad == null ? null : ad.getAdId(),
                "source", sourceAppend, "extra", extra);
    }

    public static void reportWithBounds(AdItem2 ad, MonitorEvent event, int left, int top, int right, int bottom,
                                        String sourceAppend, String extra) {
        // The four edges are joined in this order with commas, so bounds 0, 100, 720, 400 go out
        // as "0,100,720,400".
        ReportHelper.send("/monitor", "event", event.name(), "ad", ad == null ? null : ad.getAdId(),
                "bounds", left + "," + top + "," + right + "," + bottom, "source", sourceAppend, "extra", extra);
    }

    public static void reportClick(AdItem2 ad, MonitorEvent event, int rawX, int rawY, int x, int y, int upRawX,
                                   int upRawY, int upX, int upY, ClickArea area, String sourceAppend,
                                   ClickSourceType sourceType, String extra) {
        // The down and up pairs each send the raw screen coordinates, then the view coordinates. A
        // null area is dropped, but String.valueOf turns a null source type into the text "null",
        // which is still sent.
        ReportHelper.send("/monitor", "event", event.name(), "ad", ad == null ? null : ad.getAdId(),
                "down", rawX + "," + rawY + "," + x + "," + y, "up", upRawX + "," + upRawY + "," + upX + "," + upY,
                "area", area == null ? null : area.toString(), "source", sourceAppend,
                "type", String.valueOf(sourceType), "extra", extra);
    }
}
