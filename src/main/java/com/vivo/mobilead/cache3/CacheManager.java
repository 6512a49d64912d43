/*
 * Stores fetched content on disk in four stores under the app's cache directory and serves it back
 * as bytes, bitmaps, sizes or file paths. Three stores are journaled disk caches whose entries
 * hold one value at index 0, and the fourth is a plain directory tracked by an in-memory LRU map
 * of file name to path, whose eviction deletes the file. Every public lookup first turns the
 * caller's string into a hex digest through hashKey, so callers always pass the raw url and never
 * a key. init must run first; until then the store fields are null and most methods log and return
 * false, null, -1 or an empty string. For scaled images the intended order is calculateSampleSize,
 * then getSampledBitmap with its result.
 */
package com.vivo.mobilead.cache3;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.AsyncExecutor;
import com.vivo.mobilead.util.CacheLoadTask;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * One shared instance, reached through getInstance; the store fields are written by init and read
 * by every other method without synchronization.
 */
public class CacheManager {

    /**
     * Tag passed to every log call in this class.
     */
    private static final String TAG = XorStringDecoder.decode(new byte[]{}, 112);

    /**
     * Directory of the fourth store; set only by createCache when which is 4, so it stays null if
     * that store failed to open.
     */
    private File cacheDir;
    private AdDiskCache mainCache;
    private AdDiskCache secondaryCache;
    private AdDiskCache tertiaryCache;
    /**
     * Maps hash key to absolute file path for the fourth store. sizeOf is not overridden, so
     * LruCache counts each entry as 1 and the capacity given in init is a number of files, not
     * bytes.
     */
    private LruCache<String, String> pathIndex;

    public static String getTag() {
        return TAG;
    }

    private CacheManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance when this class is first initialized, on the
     * first getInstance call, and class initialization is thread-safe.
     */
    public static class SingletonHolder {
        private static final CacheManager instance = new CacheManager();

        public static CacheManager getInstance() {
            return instance;
        }
    }

    public static CacheManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Opens all four stores; a store that fails is logged and its field left null, while the
     * others still open. Calling init again reopens each store and replaces the fields.
     */
    public void init(Context context) {
        // The main store, read by all the bitmap, byte and size helpers, with maxSize 20 * 1024 *
        // 1024.
        createCache(1, context, StringDecoder.decode(new byte[]{}, 116), 1, 1,  20 * 1024 * 1024);
        createCache(2, context, StringDecoder.decode(new byte[]{}, 35), 1, 1, 10 * 1024 * 1024);
        createCache(3, context, XorStringDecoder.decode(new byte[]{}, 245), 1, 1, 10 * 1024 * 1024);
        // Here maxSize becomes the path index capacity, so this store keeps at most 50 files.
        createCache(4, context, StringDecoder.decode(new byte[]{}, 193), 1, 1, 50);
    }

    /**
     * The path is appended straight to the cache directory's absolute path, so it must start with
     * a separator. which picks the field to set; any value other than 1 to 4 only creates the
     * directory.
     */
    private void createCache(int which, Context context, String path, int appVersion, int valueCount, long maxSize) {
        String cachePath = context.getCacheDir().getAbsolutePath() + path;
        File file = new File(cachePath);
        if (!file.exists()) {
            // mkdir creates only the last directory level; if it fails, the exists check below
            // skips opening the store.
            file.mkdir();
        }
        if (file.exists()) {
            try {
                if (which == 1) {
                    mainCache = AdDiskCache.open(file, appVersion, valueCount, maxSize);
                } else if (which == 2) {
                    secondaryCache = AdDiskCache.open(file, appVersion, valueCount, maxSize);
                } else if (which == 3) {
                    tertiaryCache = AdDiskCache.open(file, appVersion, valueCount, maxSize);
                } else if (which == 4) {
                    cacheDir = file;
                    pathIndex = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            LogUtils.log(getTag(), key + StringDecoder.decode(new byte[]{}, 242) + oldValue + StringDecoder.decode(new byte[]{}, 168) + newValue);
                            if (evicted) {
                                CacheFileUtils.deleteFile(oldValue);
                            }
                        }
                    };
                    // Seeds the index with files left from earlier runs, in listFiles order. With
                    // 60 files on disk, the first 10 put are evicted as the last 10 go in, and
                    // their files are deleted.
                    for (File f : file.listFiles()) {
                        pathIndex.put(f.getName(), f.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 137) + e.getMessage());
            } catch (Exception e) {
                LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 91) + e.getMessage());
            }
        }
    }

    public boolean isInTertiaryCache(String key) {
        return isCached(tertiaryCache, key);
    }

    public boolean saveToSecondaryCache(String value, InputStream inputStream) {
        return saveToCache(secondaryCache, value, inputStream);
    }

    public boolean saveToMainCache(String value, InputStream inputStream) {
        return saveToCache(mainCache, value, inputStream);
    }

    public boolean saveToTertiaryCache(String value, InputStream inputStream) {
        return saveToCache(tertiaryCache, value, inputStream);
    }

    /**
     * Returns true at once when the index already has the key, without reading the stream, so the
     * caller still owns and closes it. The index is not checked against the disk. Any failure
     * returns false with no log.
     */
    public boolean saveToFileCache(String sign, InputStream stream) {
        try {
            String key = hashKey(sign);
            String path = pathIndex.get(key);
            if (!TextUtils.isEmpty(path)) {
                return true;
            }
            path = cacheDir.getAbsolutePath() + File.separator + key;
            boolean result = CacheFileUtils.saveFile(path, stream);
            if (result) {
                // Adding a path to a full index evicts the least recently used entry and deletes
                // that entry's file.
                pathIndex.put(key, path);
                return true;
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Reads entry 0 of the main store into a byte array, using the length the store recorded as
     * the buffer size. Returns null when the entry is absent or any step throws; the snapshot and
     * both streams are closed in every case.
     */
    public byte[] getBytes(String value) {
        AdDiskCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            String vKey = hashKey(value);
            snapshot = mainCache.get(vKey);
            inputStream = snapshot.getInputStream(0);
            if (inputStream != null) {
                outputStream = new ByteArrayOutputStream();
                int readSize = (int) snapshot.getLength(0);
                byte[] buffer = new byte[readSize];
                int len = 0;
                inputStream.mark(readSize);
                // The loop keeps reading until read returns 0 or -1, so a stream that delivers the
                // entry in several chunks is still copied whole.
                while ((len = inputStream.read(buffer, 0, readSize)) > 0) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
                return outputStream.toByteArray();
            }
        } catch (Exception e) {
            LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 43) + e.getMessage());
        } finally {
            AdDiskCache.closeQuietly(snapshot);
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogUtils.log(TAG, XorStringDecoder.decode(new byte[]{}, 183) + e.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtils.log(TAG, XorStringDecoder.decode(new byte[]{}, 111) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Decodes the full-size image from main store entry 0. Returns null for an empty url, a main
     * store that is not open, a missing entry, or data BitmapFactory cannot decode.
     */
    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (mainCache != null) {
            AdDiskCache.Snapshot snapshot = null;
            InputStream inputStream = null;
            Bitmap bitmap = null;
            try {
                String vKey = hashKey(url);
                snapshot = mainCache.get(vKey);
                if (snapshot != null) {
                    inputStream = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            } catch (Exception e) {
                LogUtils.log(TAG, XorStringDecoder.decode(new byte[]{}, 89) + e.getMessage());
            } finally {
                // The stream is closed before its snapshot, and each close has its own try so one
                // failure does not skip the other.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 196) + e.getMessage());
                    }
                }
                if (snapshot != null) {
                    try {
                        snapshot.close();
                    } catch (Exception e) {
                        LogUtils.log(TAG, XorStringDecoder.decode(new byte[]{}, 8) + e.getMessage());
                    }
                }
            }
            return bitmap;
        } else {
            LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 145));
        }
        return null;
    }

    // 根据reqWidth和reqHeight计算sampleSize
    public int calculateSampleSize(String url, float reqW, float reqH) {
        if (!TextUtils.isEmpty(url) && (reqW != 0 || reqH != 0)) {
            if (mainCache != null) {
                AdDiskCache.Snapshot snapshot = null;
                InputStream inputStream = null;
                int sampleSize;
                int scaleW = 1;
                int scaleH = 1;
                try {
                    String vKey = hashKey(url);
                    snapshot = mainCache.get(vKey);
                    if (snapshot != null) {
                        inputStream = snapshot.getInputStream(0);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // With inJustDecodeBounds set, only the header is read: no pixels are
                        // allocated and only outWidth and outHeight are filled in.
                        BitmapFactory.decodeStream(inputStream, null, options);
                        if (reqW != 0) {
                            scaleW = (int) Math.floor(options.outWidth / reqW);
                        }
                        if (reqH != 0) {
                            scaleH = (int) Math.floor(options.outHeight / reqH);
                        }
                        sampleSize = Math.min(scaleW, scaleH);
                        if (sampleSize > 1) {
                            return sampleSize;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.log(TAG, XorStringDecoder.decode(new byte[]{}, 236) + e.getMessage());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            LogUtils.log(TAG, XorStringDecoder.decode(new byte[]{}, 252) + e.getMessage());
                        }
                    }
                    if (snapshot != null) {
                        try {
                            snapshot.close();
                        } catch (Exception e) {
                            LogUtils.log(TAG, XorStringDecoder.decode(new byte[]{}, 202) + e.getMessage());
                        }
                    }
                }
            } else {
                LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 116));
            }
            return 1;
        }
        return 1;
    }

    // 根据sampleSize获取Bitmap
    public Bitmap getSampledBitmap(String url, int sampleSize) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (mainCache != null) {
            AdDiskCache.Snapshot snapshot = null;
            InputStream inputStream = null;
            Bitmap bitmap = null;
            try {
                String vKey = hashKey(url);
                snapshot = mainCache.get(vKey);
                if (snapshot != null) {
                    if (sampleSize > 1) {
                        inputStream = snapshot.getInputStream(0);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = sampleSize;
                        bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    } else {
                        inputStream = snapshot.getInputStream(0);
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                }
            } catch (Exception e) {
                LogUtils.log(TAG, XorStringDecoder.decode(new byte[]{}, 45) + e.getMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        LogUtils.log(TAG, XorStringDecoder.decode(new byte[]{}, 149) + e.getMessage());
                    }
                }
                if (snapshot != null) {
                    try {
                        snapshot.close();
                    } catch (Exception e) {
                        LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 239) + e.getMessage());
                    }
                }
            }
            return bitmap;
        } else {
            LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 187));
        }
        return null;
    }

    // 根据url获取缓存文件
    public File getCacheFile(String hash) {
        try {
            String vKey = hashKey(hash);
            return mainCache.getFile(vKey, 0);
        } catch (Exception e) {
            LogUtils.log(TAG, XorStringDecoder.decode(new byte[]{}, 50) + e.getMessage());
        } finally {
            AdDiskCache.closeQuietly(null);
        }
        return null;
    }

    /**
     * Checks the index first and returns its path without checking that the file still exists. On
     * a miss it looks for cacheDir/key on disk and records any hit in the index. Returns an empty
     * string if neither has it.
     */
    public String getCachedFilePath(String url) {
        String key = hashKey(url);
        String path = pathIndex.get(key);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        path = cacheDir.getAbsolutePath() + File.separator + key;
        File file = new File(path);
        if (file.exists()) {
            path = file.getAbsolutePath();
            pathIndex.put(key, path);
            return path;
        }
        return "";
    }

    // 对url做摘要得到缓存key
    public String hashKey(String url) {
        String hash;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 93));
            digest.update(url.getBytes());
            hash = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            hash = String.valueOf(url.hashCode());
        } catch (Exception e) {
            hash = String.valueOf(url.hashCode());
        }
        return hash;
    }

    // 内容转hex
    private String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            String temp = Integer.toHexString(data[i] & 0XFF);
            if (temp.length() == 1) {
                sb.append('0');
            }
            sb.append(temp);
        }
        return sb.toString();
    }

    public boolean isInMainCache(String url) {
        return isCached(mainCache, url);
    }

    public boolean isInSecondaryCache(String url) {
        return isCached(secondaryCache, url);
    }

    // 获取图片的宽高
    public int[] getImageSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (mainCache == null) {
            LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 126));
            return null;
        }
        AdDiskCache.Snapshot snapshot = null;
        InputStream is = null;
        try {
            String key = hashKey(url);
            snapshot = mainCache.get(key);
            if (snapshot == null) {
                return null;
            }
            is = snapshot.getInputStream(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
            LogUtils.log(TAG, XorStringDecoder.decode(new byte[]{}, 185) + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 99) + e.getMessage());
                }
            }

            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 10) + e.getMessage());
                }
            }

        }
        return null;
    }

    // 将输入流写入指定缓存，key经hash后作为缓存key
    public boolean saveToCache(AdDiskCache cache, String key, InputStream is) {
        if (cache == null) {
            LogUtils.log(TAG, XorStringDecoder.decode(new byte[]{}, 72));
            return false;
        }
        String hashKey = hashKey(key);
        AdDiskCache.Editor editor = null;
        BufferedOutputStream os = null;
        BufferedInputStream bi = null;
        boolean result = false;
        try {
            editor = cache.edit(hashKey);
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);
                os = new BufferedOutputStream(outputStream, 8 * 1024);
                bi = new BufferedInputStream(is, 8 * 1024);
                int b;
                while ((b = bi.read()) != -1) {
                    os.write(b);
                }
                os.flush();
                editor.commit();
                result = true;
            }
            cache.flush();
        } catch (IOException e) {
            LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 153) + e.getMessage());
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception ee) {
                    LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 83) + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtils.log(TAG, XorStringDecoder.decode(new byte[]{}, 215) + e.getMessage());
        } finally {
            try {
                // Closing the buffered input also closes the caller's stream, so this method takes
                // ownership of it once the cache is non-null.
                StreamUtils.close(os);
                StreamUtils.close(bi);
            } catch (Exception e) {
                LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 214) + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Tests for an entry by opening a snapshot and closing it at once. Every failure, including an
     * empty key or a store that is not open, reads as not cached.
     */
    public boolean isCached(AdDiskCache cache, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (cache == null) {
            LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 119));
            return false;
        }
        AdDiskCache.Snapshot snapshot = null;
        try {
            String hashKey = hashKey(key);
            if (TextUtils.isEmpty(hashKey)) {
                return false;
            }
            snapshot = cache.get(hashKey);
            if (snapshot != null) {
                return true;
            }
        } catch (IOException e) {
            LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 6) + e.getMessage());
        } catch (Exception e) {
            LogUtils.log(TAG, XorStringDecoder.decode(new byte[]{}, 188) + e.getMessage());
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.log(TAG, StringDecoder.decode(new byte[]{}, 211) + e.getMessage());
                }
            }
        }
        return false;
    }

    // 过滤出未缓存的url
    public ArrayList<String> filterUncached(ArrayList<String> as) {
        if (as == null || as.isEmpty()) {
            return null;
        }
        ArrayList<String> noCacheList = new ArrayList<>();
        for (String url : as) {
            if (!isInMainCache(url)) {
                noCacheList.add(url);
            }
        }
        return noCacheList;
    }

    // 根据context和url获取缓存文件绝对路径
    public String getSecondaryCachePath(Context c, String url) {
        if (isInSecondaryCache(url)) {
            try {
                String cachePath = c.getCacheDir().getAbsolutePath() + XorStringDecoder.decode(new byte[]{}, 147) + StringDecoder.decode(new byte[]{}, 51) + hashKey(url) + XorStringDecoder.decode(new byte[]{}, 83);
                return cachePath;
            } catch (Exception e) {
                LogUtils.log(TAG, XorStringDecoder.decode(new byte[]{}, 117) + e.getMessage());
            }
        }
        return "";
    }

    // 根据url获取缓存路径
    public String getTertiaryCachePath(Context c, String url) {
        if (isInTertiaryCache(url)) {
            try {
                return c.getCacheDir().getAbsolutePath() + XorStringDecoder.decode(new byte[]{}, 195) + StringDecoder.decode(new byte[]{}, 108) + hashKey(url) + StringDecoder.decode(new byte[]{}, 119);
            } catch (Exception e) {
                LogUtils.log(TAG, XorStringDecoder.decode(new byte[]{}, 251) + e.getMessage());
            }
        }
        return "";
    }

    // 缓存不可用时先回调空结果，但仍会提交加载任务
    public void loadAlways(String url, int i, LoadCallback callback) {
        if ((TextUtils.isEmpty(url) || mainCache == null) && callback != null) {
            callback.onResult(url, null);
        }
        AsyncExecutor.execute(new CacheLoadTask(url, i, callback));
    }

    // 缓存可用或没有回调时提交加载任务，否则直接回调空结果
    public void load(String url, int i, LoadCallback callback) {
        if ((!TextUtils.isEmpty(url) && mainCache != null) || callback == null) {
            AsyncExecutor.execute(new CacheLoadTask(url, i, callback));
        } else {
            callback.onResult(url, null);
        }
    }

    // 根据url获取存储图片的inputstream大小
    public int getAvailableLength(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        AdDiskCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            if (mainCache == null) {
                return -1;
            }
            String key = hashKey(url);
            snapshot = mainCache.get(key);

            if (snapshot == null) {
                return -1;
            }

            inputStream = snapshot.getInputStream(0);

            if (inputStream == null) {
                return -1;
            }

            int len = inputStream.available();
            return len;
        } catch (Exception e) {
            LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, 77) + e.getMessage());
        } finally {
            try {
                // Closes the stream and snapshot in one call, including on the early returns
                // above.
                StreamUtils.close(inputStream, snapshot);
            } catch (Exception e) {
                LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, 73) + e.getMessage());
            }
        }

        return -1;
    }
}
