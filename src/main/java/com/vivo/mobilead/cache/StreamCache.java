/*
 * Saves a response body as a file under the app's cache folder, named by KeyUtil.toKey of its url.
 * putFile returns false before the SDK has a context or for a null url.
 */
package com.vivo.mobilead.cache;

import android.content.Context;

import com.vivo.mobilead.cache3.CacheFileUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.KeyUtil;

import java.io.File;
import java.io.InputStream;

/** Response bodies kept as files in the cache folder, one per url. */
public class StreamCache {
    private static final StreamCache INSTANCE = new StreamCache();

    public static StreamCache getInstance() {
        return INSTANCE;
    }

    public boolean putFile(String url, InputStream stream) {
        Context context = AdManager2.getInstance().getContext();
        if (context == null || url == null) {
            return false;
        }
        File dir = new File(context.getCacheDir(), "streams");
        dir.mkdirs();
        // Returns whether the copy succeeded; an existing file for the same url is overwritten.
        return CacheFileUtils.saveFile(new File(dir, KeyUtil.toKey(url)).getPath(), stream);
    }
}
