package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.net.Uri;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.request.UrlReportTask;

/**
 * Sends the SDK's ad reports to the ad server, each as a GET of a report address with the values as its query. The
 * server's address is a setting (-Dvivo.ad.server=http://host:port); without it nothing is sent.
 */
public class ReportHelper {
    private static final String TAG = "ReportHelper";

    /** A tracking event of an ad's page: the report type, the ad's category (its session), the event and its extras. */
    public static void report(AdItem2 ad, int type, String categoryId, String event, String extra, String mediaId,
                              String requestId) {
        send("/track", "type", String.valueOf(type), "ad", ad == null ? null : ad.getAdId(), "category", categoryId,
                "event", event, "extra", extra, "media", mediaId, "request", requestId);
    }

    public static void send(String path, String... pairs) {
        String server = System.getProperty("vivo.ad.server", "");
        if (TextUtils.isEmpty(server)) {
            LogUtils.info(TAG, "no ad server: " + path + " not reported");
            return;
        }
        Uri.Builder url = Uri.parse(server + path).buildUpon();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                url.appendQueryParameter(pairs[i], pairs[i + 1]);
            }
        }
        url.appendQueryParameter("ts", String.valueOf(System.nanoTime()));
        AsyncExecutor.submit(new UrlReportTask(path, url.build().toString(), null));
    }
}
