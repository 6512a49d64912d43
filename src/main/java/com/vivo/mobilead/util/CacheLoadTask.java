/*
 * Checks whether the url is already in the chosen cache and downloads and stores it only when it
 * is not. Then, if a callback is set, it asks that same cache for the file and passes it on. A
 * failed download is only logged, so the callback still runs and gets whatever file the cache
 * reports, which may be null.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.cache3.CacheManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.base.callback.LoadCallback;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches an ad material into one of the caches (1 main, 2 secondary, else tertiary) and hands back its file. */
public class CacheLoadTask extends com.vivo.mobilead.util.thread.SafeRunnable {
    private final String url;
    /**
     * 1 picks the main cache and 2 the secondary; any other value picks the tertiary, at each of
     * the three steps.
     */
    private final int which;
    private final LoadCallback callback;

    public CacheLoadTask(String url, int which, LoadCallback callback) {
        this.url = url;
        this.which = which;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        CacheManager cache = CacheManager.getInstance();
        boolean cached = which == 1 ? cache.isInMainCache(url)
                : which == 2 ? cache.isInSecondaryCache(url) : cache.isInTertiaryCache(url);
        if (!cached) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Ten seconds each for connecting and reading, so a stalled server ends the task
                // instead of blocking it.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Any status other than 200 stores nothing and is not logged.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = connection.getInputStream();
                    if (which == 1) {
                        cache.saveToMainCache(url, in);
                    } else if (which == 2) {
                        cache.saveToSecondaryCache(url, in);
                    } else {
                        cache.saveToTertiaryCache(url, in);
                    }
                }
            } catch (Exception e) {
                LogUtils.error("CacheLoadTask", "load failed: " + url, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        if (callback != null) {
            File file = null;
            if (which == 1) {
                file = cache.getCacheFile(url);
            } else {
                String path = which == 2 ? cache.getSecondaryCachePath(AdManager2.getInstance().getContext(), url)
                        : cache.getTertiaryCachePath(AdManager2.getInstance().getContext(), url);
                // An empty path from the cache means no file, so the callback gets null.
                file = path.isEmpty() ? null : new File(path);
            }
            callback.onResult(url, file);
        }
    }
}
