package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.util.view.ViewUtils;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an ad click to the ad server: where it fell, its source, the area it hit and whether that area opens the ad.
 * Counts the SDK's ad requests since the start, and numbers each ad request.
 */
public class ClickReporter {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final AtomicLong REQUEST_ID = new AtomicLong(System.currentTimeMillis());

    public static void report(View view, AdClickEvent event) {
        ReportHelper.send("/click", "rx", String.valueOf(event.getRawX()), "ry", String.valueOf(event.getRawY()),
                "x", String.valueOf(event.getX()), "y", String.valueOf(event.getY()),
                "source", String.valueOf(event.getClickSourceType()), "area", String.valueOf(event.getArea()),
                "jump", String.valueOf(event.isHandlerJump()), "mode", String.valueOf(event.getClickMode()),
                "offset", event.getOffsets(), "download", String.valueOf(event.isAutoDownload()),
                "view", view == null ? null : view.getClass().getSimpleName(), "button", event.btnCoordinate,
                "ad", event.adCoordinate, "alpha", event.adAlpha);
    }

    /** The click report's description of an ad's button: its bounds and how visible it is (empty without a button). */
    public static JSONObject buildComponentInfo(View button) {
        JSONObject info = new JSONObject();
        if (button != null) {
            try {
                info.put("coordinate", ViewUtils.getViewBoundsString(button));
                info.put("alpha", ViewUtils.getAlphaPercent(button));
            } catch (JSONException ignored) {
            }
        }
        return info;
    }

    /** An ad list of this type is requested. */
    public static void record(int adType) {
        COUNT.incrementAndGet();
    }

    public static int getCount() {
        return COUNT.get();
    }

    public static long getRequestId() {
        return REQUEST_ID.incrementAndGet();
    }
}
