/*
 * Keeps a size- and age-limited disk cache of downloaded files. It uses an in-memory index keyed
 * by a value derived from each URL, plus an append-only index file in the app cache directory that
 * records every status change. init replays that file into the map, creates the cache directory
 * and trims. cacheFile then trims, moves a finished temp download to its final path and records
 * the entry. Every change to the map and the index file happens while holding LOCK, and init needs
 * to run first so that earlier records are loaded.
 */
package com.vivo.mobilead.cache2;

import app.crypto.StringDecoder;
import crypto.TextDecoder;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.ic.dm.GlobalConfigManager;
import com.vivo.mobilead.download.DownloadUtils;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.KeyUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class FileCacheManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no null check or locking.
     */
    private static FileCacheManager instance = new FileCacheManager();
    /**
     * LinkedHashMap keeps insertion order, so trimCache evicts the earliest inserted keys first;
     * putting an existing key again keeps its original position.
     */
    private final LinkedHashMap<String, CacheEntry> entries;
    private long maxSize; // 最大缓存文件存储容量 3000K
    /**
     * Recomputed from scratch on each trimCache call and reset to 0 at its end, so it carries no
     * value between calls.
     */
    private long totalSize;
    private long expireMillis; // 缓存文件过期时间
    /**
     * Static monitor guarding the map and the index file across every caller of the singleton.
     */
    private final static byte[] LOCK = new byte[0];

    private FileCacheManager() {
        super();
        // 3000 * 1024 = 3,072,000 bytes.
        this.maxSize = (long) 3000 * 1024;
        // 72 * 60 * 60 * 1000 = 259,200,000 ms, which still fits in an int before widening.
        this.expireMillis = 72 * 60 * 60 * 1000; // 默认3天过期
        entries = new LinkedHashMap<String, CacheEntry>();
        Collections.synchronizedMap(entries);
    }

    public static FileCacheManager getInstance() {
        return instance;
    }

    /**
     * Modify the maximum Expired time of cache files
     *
     * @param expireMinutes：minutes; if lower than or equal to 0, 1 Minute is used
     */
    public void setExpireMinutes(int expireMinutes) {
        // Example: 30 gives 1,800,000 ms. The final multiply by 1000L is done in long, so 100000
        // minutes gives 6,000,000,000 ms without wrapping.
        if (expireMinutes <= 0) {
            expireMillis = 60 * 1000;
        } else {
            expireMillis = expireMinutes * 60 * 1000L;
        }
    }

    /**
     * 修改缓存文件最大的存储容量
     */
    public void setMaxCacheSize(int size) {
        // The argument is in KB, so 500 gives 512,000 bytes. Zero gives a limit of 0 bytes, so
        // trimming starts as soon as two entries exist.
        if (size < 0) {
            this.maxSize = 1024;
        } else {
            this.maxSize = (long) size * 1024;
        }
    }

    /**
     * 并发下载数设置
     */
    public void setConcurrentDownloads(int number) {
        // Clamped to the range 1..50, so 0 becomes 1 and 80 becomes 50.
        if (number < 1) {
            number = 1;
        }
        if (number > 50) {
            number = 50;
        }
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(number);
    }

    /**
     * Returns false for bad input or when the finished temp file cannot be moved into place;
     * otherwise the entry is recorded and true is returned.
     */
    public boolean cacheFile(Context context, String url, long totalLength) {
        if (context == null || TextUtils.isEmpty(url) || totalLength <= 0) {
            return false;
        }
        String targetDir = DownloadUtils.encodeName(url);
        String key = KeyUtil.toKey(url);
        // Built before taking the lock and stamped with the current time, so a successful save
        // refreshes the entry's age.
        CacheEntry entry = createEntry(targetDir, key, totalLength);
        synchronized (LOCK) {
            // Trimming first means an expired record for this same key is removed and the download
            // is handled as a new file.
            trimCache(context);
            CacheEntry existingEntry = entries.get(key);
            if (existingEntry != null) {
                // A recorded size that differs by 10 bytes or more counts as a different file: the
                // old file is deleted, that change is logged, and the new temp file must then be
                // moved in.
                if (!isWithinTolerance(existingEntry.size, totalLength)) {
                    // 超过范围 重新下载
                    existingEntry.status = StringDecoder.decode(new byte[]{}, 150);
                    existingEntry.timestamp = System.currentTimeMillis();
                    deleteFile(context, targetDir);
                    appendEntry(context, existingEntry);//记录删除的文件
                    if (!renameCacheFile(context, url)) {
                        return false;
                    }
                    saveEntry(entry, StringDecoder.decode(new byte[]{}, 230), key, context);
                } else {
                    // Sizes match, so no file is moved; only the status, size and timestamp are
                    // refreshed in the map and appended to the index.
                    saveEntry(entry, TextDecoder.decode(new byte[]{}, 195), key, context);
                }
            } else {
                // A key not yet in the map is recorded only if a temp file exists and can be
                // renamed.
                if (!renameCacheFile(context, url)) {
                    return false;
                }
                saveEntry(entry, StringDecoder.decode(new byte[]{}, 235), key, context);
            }
        }
        return true;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Sets the default of 10 concurrent downloads; setConcurrentDownloads can change it later.
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(10);//デフォルトの同時ダウンロード数を10に設定
        // 读取所有文件索引
        synchronized (LOCK) {
            loadEntries(context, entries);
            // 创建缓存目录
            createCacheDir(context);
            // Trimming right after loading drops entries that expired while the app was not
            // running.
            trimCache(context);
        }
    }

    /**
     * 刪除 过期的 和 超出范围的
     */
    private void trimCache(Context context) {
        // An empty map returns early without touching totalSize.
        if (entries == null || entries.size() == 0) {
            return;
        }
        totalSize = 0;
        Set<String> keySet = entries.keySet();
        // Iterating over a copy of the keys lets entries.remove run inside the loop.
        for (String key : new ArrayList<String>(keySet)) {
            CacheEntry entry = entries.get(key);
            if (entry == null) {
                continue;
            }
            // 判断文件是否过期
            if (System.currentTimeMillis() - entry.timestamp > expireMillis) {
                boolean deleteFile = deleteFile(context, entry.encodedName);
                // If the delete fails, the entry stays in the map but its size is not added to
                // totalSize.
                if (deleteFile) {
                    //文件过期的 记录状态变更，最后一条记录生效
                    entry.status = StringDecoder.decode(new byte[]{}, 66);
                    entry.timestamp = System.currentTimeMillis();
                    appendEntry(context, entry);
                    // 最后才从内存移除
                    entries.remove(key);
                }
            } else {
                // Only unexpired entries count toward the capacity check.
                totalSize += entry.size;
            }
        }
        int size = entries.size();
        // 删除容量超出缓存大小的文件
        if (totalSize > maxSize && size > 1) {
            // Walks entries in insertion order; iterator.remove is used so the map can shrink
            // during iteration.
            Iterator<Map.Entry<String, CacheEntry>> iterator = entries.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CacheEntry> nextEntry = iterator.next();
                CacheEntry entry = nextEntry.getValue();
                if (entry == null) {
                    continue;
                }
                // An entry whose file cannot be deleted is skipped and stays in the map.
                boolean deleteFile = deleteFile(context, entry.encodedName);
                if (deleteFile) {
                    iterator.remove();
                    size--;
                    entry.timestamp = System.currentTimeMillis();
                    entry.status = StringDecoder.decode(new byte[]{}, 225);
                    appendEntry(context, entry);
                    totalSize -= entry.size;
                    // Example: with limit 3,072,000 and entries of 2,000,000, 1,500,000 and
                    // 800,000 (4,300,000 in total), deleting the first leaves 2,300,000 and the
                    // loop stops.
                    if (totalSize > maxSize && size != 1) {
                        continue;
                    } else {
                        break;
                    }
                }
            }
            // 未超出容量时 totalSize置0
        } else {
            totalSize = 0;
        }
    }

    /**
     * Reads the map without LOCK. It reports true only when the recorded size is within tolerance
     * and DownloadUtils finds the file complete.
     */
    public boolean isFileCached(Context context, String url, long totalLength) {
        String key = KeyUtil.toKey(url);
        CacheEntry entry = entries.get(key);
        if (entry != null && isWithinTolerance(entry.size, totalLength)) {
            return DownloadUtils.isFileComplete(context, url, totalLength);
        }
        return false;
    }

    private CacheEntry createEntry(
            String encodedName, String key, long length) {
        CacheEntry entry = new CacheEntry();
        entry.encodedName = encodedName;
        entry.key = key;
        entry.size = length;
        entry.timestamp = System.currentTimeMillis();
        return entry;
    }

    private boolean isWithinTolerance(long cachedLength, long totalLength) {
        final int tolerance = 10;
        // Both bounds are strict, so for a total of 1000, recorded sizes 991 to 1009 pass while
        // 990 and 1010 fail.
        return cachedLength > (totalLength - tolerance) &&
                cachedLength < (totalLength + tolerance);
    }

    /**
     * Returns false when the temp file is missing, the rename fails, or path building throws.
     */
    private boolean renameCacheFile(Context context, String url) {
        try {
            String tempFilePath = getTempFilePath(context, url);
            File tempFile = new File(tempFilePath);
            File file = new File(getFilePath(context, url));
            if (tempFile.exists()) {
                // The temp path is always under internal cache, while the target path depends on
                // the API level.
                return tempFile.renameTo(file);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the result of File.delete, which is also false when no file exists at the path.
     */
    private boolean deleteFile(Context context, String targetDir) {
        // 删除文件
        String encodedFilePath = DownloadUtils.getEncodedFilePath(context, targetDir);
        File file = new File(encodedFilePath);
        try {
            return file.delete();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * An incomplete file cancels the URL's download task before returning false.
     */
    public boolean validateFile(final Context context, String url, long totalLength) {
        boolean valid = DownloadUtils.isFileComplete(context, url, totalLength);
        if (!valid) {
            DownloadUtils.cancelTask(url);
            return false;
        }
        return valid;
    }

    private boolean createCacheDir(Context context) {
        if (context == null) {
            return false;
        }
        // Below Android N, the internal cache path is replaced by one under external storage; if
        // reading that throws, the path stays empty and no directory is created.
        String filesDir = context.getCacheDir() + StringDecoder.decode(new byte[]{}, 179);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            String encoded = "";
            try {
                encoded = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, 99) + StringDecoder.decode(new byte[]{}, 2);
            } catch (Exception e) {
            }
            filesDir = encoded;
        }
        if (!TextUtils.isEmpty(filesDir)) {
            File outFile = new File(filesDir);
            try {
                // mkdirs also returns false when the directory already exists.
                return outFile.mkdirs();
            } catch (Exception e) {
            }
        }
        return false;
    }

    private String getFilePath(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        // 文件存放在getCacheDir()内部存储空间
        String filesDir = context.getCacheDir() + TextDecoder.decode(new byte[]{}, 172) + DownloadUtils.encodeName(url);
        // Below Android N the file goes to external storage; if that lookup throws, the internal
        // cache path built above is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                String encoded = Environment.getExternalStorageDirectory().getPath() + TextDecoder.decode(new byte[]{}, 98) + StringDecoder.decode(new byte[]{}, 82) + DownloadUtils.encodeName(url);
                filesDir = encoded;
            } catch (Exception e) {
            }
        }
        return filesDir;
    }

    private String getTempFilePath(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        String filesDir = context.getCacheDir() + TextDecoder.decode(new byte[]{}, 174) + DownloadUtils.encodeName(url);
        return filesDir;
    }

    /** 缓存索引文件路径 */
    private String getIndexFilePath(@NonNull Context context) {
        return context.getCacheDir() + TextDecoder.decode(new byte[]{}, 78) + TextDecoder.decode(new byte[]{}, 34);
    }

    /**
     * Appends one line per call with status, encoded name, key, size and timestamp joined by
     * decoded separators. Write errors are silently dropped.
     */
    private void appendEntry(Context context, CacheEntry entry) {
        if (context == null || entry == null) {
            return;
        }
        File indexFile = new File(getIndexFilePath(context));
        // Without an index file nothing is written, and the in-memory change is not persisted.
        if (!ensureIndexFile(context)) {
            return;
        }
        // The field order must match the positions parseEntry reads: 0 status, 1 name, 2 key, 3
        // size, 4 timestamp.
        StringBuilder sb = new StringBuilder();
        sb.append(entry.status);
        sb.append(TextDecoder.decode(new byte[]{}, 145));
        sb.append(entry.encodedName);
        sb.append(StringDecoder.decode(new byte[]{}, 153));
        sb.append(entry.key);
        sb.append(StringDecoder.decode(new byte[]{}, 24));
        sb.append(entry.size);
        sb.append(TextDecoder.decode(new byte[]{}, 151));
        sb.append(entry.timestamp);
        Writer writer = null;
        try {
            // The true flag opens the file for appending, so earlier records stay and the log only
            // grows until loadEntries compacts it.
            writer = new FileWriter(indexFile, true);
            writer.write(sb.toString() + TextDecoder.decode(new byte[]{}, 159));
        } catch (Exception e) {
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true if the file already exists or was just created; returns false on a null context
     * or any failure.
     */
    private boolean ensureIndexFile(Context context) {
        if (context == null) {
            return false;
        }
        String indexFilePath = getIndexFilePath(context);
        File indexFile = new File(indexFilePath);
        if (indexFile.exists()) {
            return true;
        }
        try {
            return indexFile.createNewFile();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Replays the index in file order, so the last valid record for a key decides whether it stays
     * in the map.
     */
    private void loadEntries(Context context, LinkedHashMap<String, CacheEntry> entries) {
        if (context == null || entries == null) {
            return;
        } else {
            String indexPath = getIndexFilePath(context);
            File file = new File(indexPath);
            if (!file.exists()) {
                ensureIndexFile(context);
                return;
            }
            FileReader in = null;
            BufferedReader br = null;
            try {
                in = new FileReader(file);
                br = new BufferedReader(in);
                String line;
                int lineCount = 0;
                while (true) {
                    line = br.readLine();
                    // Reading stops at the first empty line, so any records after a blank line are
                    // ignored.
                    if (TextUtils.isEmpty(line)) {
                        break;
                    }
                    lineCount++;
                    CacheEntry entry = parseEntry(line);
                    // Malformed or partial lines are skipped without stopping the replay.
                    if (!isValidEntry(entry)) {
                        continue;
                    }
                    // 最后一个有效
                    if (TextDecoder.decode(new byte[]{}, 127).equals(entry.status)) {
                        entries.remove(entry.key);
                    } else if (!StringDecoder.decode(new byte[]{}, 120).equals(entry.status)) {
                        // 将有效数据 保存到cacheMap
                        entries.put(entry.key, entry);
                    } else {
                        entries.remove(entry.key);
                    }
                }
                // 对于索引文件的优化
                if (lineCount > 500 && entries.size() > 0) {
                    boolean deleteResult = file.delete();
                    if (deleteResult) {
                        boolean ensureResult = ensureIndexFile(context);
                        if (ensureResult) {
                            Set<String> keySet = entries.keySet();
                            for (String key : keySet) {
                                CacheEntry entry = entries.get(key);
                                if (entry == null) {
                                    continue;
                                }
                                // Every rewritten entry gets the same status, and that line
                                // becomes its latest record.
                                entry.status = TextDecoder.decode(new byte[]{}, 103);
                                appendEntry(context, entry);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Fields are assigned by position, and empty fields are skipped; a number that fails to parse
     * leaves 0, which isValidEntry then rejects.
     */
    private CacheEntry parseEntry(String line) {
        CacheEntry entry = null;
        String[] results = line.split(StringDecoder.decode(new byte[]{}, 146));
        if (results != null) {
            entry = new CacheEntry();
            for (int i = 0; i < results.length; i++) {
                String result = results[i];
                if (TextUtils.isEmpty(result)) {
                    continue;
                }
                switch (i) {
                    case 0:
                        entry.status = result;
                        break;
                    case 1:
                        entry.encodedName = result;
                        break;
                    case 2:
                        entry.key = result;
                        break;
                    case 3:
                        try {
                            entry.size = Long.parseLong(result);
                        } catch (Exception e) {
                        }
                        break;
                    case 4:
                        try {
                            entry.timestamp = Long.parseLong(result);
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return entry;
    }

    /**
     * Requires non-empty status, name and key, and a size and timestamp that are both greater than
     * 0.
     */
    private boolean isValidEntry(CacheEntry entry) {
        if (entry == null) {
            return false;
        }
        if (TextUtils.isEmpty(entry.status) || TextUtils.isEmpty(entry.encodedName) || TextUtils.isEmpty(entry.key)) {
            return false;
        }
        if (entry.size > 0 && entry.timestamp > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Callers hold LOCK. The entry is put into the map before its line is appended, so the map
     * changes even if the append fails.
     */
    private void saveEntry(CacheEntry entry, String status, String key, Context context) {
        entry.status = status;
        entries.put(key, entry);
        appendEntry(context, entry);
    }
}
