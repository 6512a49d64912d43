/*
 * Sends a report to a URL as a background task and returns 0 for success or 1 for failure,
 * mirroring each outcome to an optional TaskCallback. A null URL fails at once with code 402122. A
 * URL found in the main cache counts as success without any request. Otherwise the URL is
 * requested through HttpRequest with up to three attempts.
 */
package com.vivo.mobilead.request;

import app.crypto.StringDecoder;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache3.CacheManager;
import com.vivo.mobilead.util.LogUtils;

import java.util.concurrent.Callable;

public class UrlReportTask implements Callable<Integer> {

    private String url;
    private TaskCallback callback;

    public UrlReportTask(String id, String url, TaskCallback taskCallback) {
        this.url = url;
        this.callback = taskCallback;
    }


    @Override
    public Integer call() throws Exception {
        if (url == null) {
            if (callback != null) {
                callback.onFailure(new AdError(402122, StringDecoder.decodeString(new byte[]{},129), null, null));
            }
            return 1;
        }

        // A cache hit skips the network entirely and is treated as already reported.
        boolean cached = CacheManager.getInstance().isInMainCache(url);
        LogUtils.info(StringDecoder.decodeString(new byte[]{},61), StringDecoder.decodeString(new byte[]{},230) + cached);
        if (cached) {
            if (callback != null) {
                callback.onSuccess();
            }
            return 0;
        } else {
            HttpRequest2 request2 = new HttpRequest2(url, null);
            HttpRequest httpRequest = new HttpRequest(request2);
            try {
                // Only a RequestException is turned into a callback failure; any other exception
                // escapes call without notifying the callback.
                httpRequest.requestWithRetry(3);
            } catch (RequestException e) {
                if (callback != null) {
                    callback.onFailure(new AdError(e.getCode(), e.getMessage(), null, null));
                }
                return 1;
            }
            if (callback != null) {
                callback.onSuccess();
            }
            return 0;
        }
    }
}
