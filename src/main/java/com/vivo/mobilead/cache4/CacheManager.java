/*
 * Holds one process-wide disk cache and passes get, put, remove, flush and string reads through to
 * it. init builds the cache once, placing it under the external or internal app cache directory
 * depending on SDK level, granted permissions and a config switch. Later init calls return at
 * once. Each pass-through method does nothing, or returns null or an empty string, while the cache
 * is null, so calls made before init do not throw.
 */
package com.vivo.mobilead.cache4;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.disk.CacheEntry;
import com.vivo.mobilead.disk.CacheValue;
import com.vivo.mobilead.disk.DiskCache;
import com.vivo.mobilead.util.ConfigManager;

import java.io.File;

/**
 * 磁盘缓存
 */

public class CacheManager {
    public static CacheManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Set before the cache is built, so if createCache throws, the flag stays true, the cache
     * stays null and later init calls still return early.
     */
    private static boolean initialized;
    private static DiskCache cache;

    /**
     * Returns null until init has set the flag, even if the static cache field is already filled.
     */
    public static DiskCache getCache() {
        if (!initialized) {
            return null;
        }
        return cache;
    }


    public void remove(String key) {
        if (cache != null) {
            if (!TextUtils.isEmpty(key)) {
                cache.remove(key);
            }
        }
    }

    /**
     * synchronized so two racing calls cannot both build a cache; together with the flag this
     * makes init run once per process.
     */
    public synchronized void init(Context context, int maxCount, int maxSize) {
        if (initialized) {
            return;
        }
        initialized = true;
        context.getApplicationContext();

        cache = createCache(context, maxCount, maxSize);
    }

    public CacheEntry get(String url2) {
        if (cache != null) {
            return cache.get(url2);
        } else {
            return null;
        }
    }


    public void flush() {
        if (cache != null) {
            cache.flush();
        }
    }

    private static class InstanceHolder {
        private static final CacheManager INSTANCE = new CacheManager();

        public static CacheManager getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Each limit is applied only when positive; zero or a negative value leaves the builder's own
     * default. For example, init(ctx, 0, 50) sets only a max size of 50.
     */
    private static DiskCache createCache(Context ctx, int maxCount, int maxSize) {
        DiskCache.Builder builder = new DiskCache.Builder(ctx)
                .setDirectory(resolveCacheDir(ctx));

        if (maxCount > 0) {
            builder.setMaxCount(maxCount);
        }
        if (maxSize > 0) {
            builder.setMaxSize((long) maxSize);
        }
        return builder.build();
    }

    public void put(String url, CacheValue video) {
        if (cache != null && video != null) {
            cache.put(url, video);
        }
    }

    /**
     * Gives an empty string rather than null when no cache exists, so callers can test the result
     * with isEmpty.
     */
    public String getString(String url2) {
        String ret = "";
        if (cache != null) {
            ret = cache.getString(url2, true);
        }
        return ret;
    }


    /**
     * External storage is chosen below API 23 without any check, from 23 only when both
     * permissions are granted, and from 30 only when isExternalStorageManager is true, a result
     * that replaces the permission check. It also needs the external cache switch in
     * ConfigManager. If building the path throws, for example because the external cache directory
     * is unavailable, the code falls back to the internal cache directory.
     */
    private static File resolveCacheDir(Context context) {
        boolean externalStorage = false;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 23) {
            externalStorage = true;
        } else {
            if (context.checkSelfPermission(XorStringDecoder.decode(new byte[]{}, 117)) == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(XorStringDecoder.decode(new byte[]{}, 54)) == PackageManager.PERMISSION_GRANTED
            ) {
                externalStorage = true;
            }
        }

        if (sdk >= 30) {
            externalStorage = Environment.isExternalStorageManager();
        }

        boolean isCache = externalStorage && ConfigManager.getInstance().isExternalCacheEnabled();
        File cacheDir;
        try {
            if (isCache) {
                cacheDir = new File(context.getExternalCacheDir(), StringDecoder.decodeString(
                        new byte[]{}, 46));
            } else {
                cacheDir = new File(context.getCacheDir(), StringDecoder.decodeString(new byte[]{}, 62));
            }
        } catch (Exception e) {
            cacheDir = new File(context.getCacheDir(), XorStringDecoder.decode(new byte[]{}, 211));
        }
        return cacheDir;
    }
}
