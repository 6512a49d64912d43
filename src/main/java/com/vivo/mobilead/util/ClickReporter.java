package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.view.View;

import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.request.UrlReportTask;

/**
 * Reports an ad click to the ad server: where it fell, its source, the area it hit and whether that area opens the ad.
 * The server's address is a setting (-Dvivo.ad.server=http://host:port); without it no click is reported.
 */
public class ClickReporter {
    private static final String TAG = "ClickReporter";

    public static void report(View view, AdClickEvent event) {
        String server = System.getProperty("vivo.ad.server", "");
        if (TextUtils.isEmpty(server) || event == null) {
            LogUtils.info(TAG, "no ad server: click not reported");
            return;
        }
        String url = server + "/click?rx=" + event.getRawX() + "&ry=" + event.getRawY() + "&x=" + event.getX()
                + "&y=" + event.getY() + "&source=" + event.getClickSourceType() + "&area=" + event.getArea()
                + "&jump=" + event.isHandlerJump() + "&mode=" + event.getClickMode() + "&ts=" + System.nanoTime();
        AsyncExecutor.submit(new UrlReportTask(String.valueOf(view == null ? 0 : view.getId()), url, null));
    }
}
