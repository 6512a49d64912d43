package ad.snapshot;

import app.util.Md5Util;

/** A file name for a cache key: its MD5 in hex, through app.util.Md5Util. */
public class HashUtils {
    public static String digestString(String key) {
        return Md5Util.md5(key);
    }
}
