/*
 * Static helpers around the download manager library. `initDownloader` sets everything up, and its
 * order matters: the manager must be configured before `pauseAll` and `cleanExpiredTasks` query
 * it. Cache file paths are built from keys turned into Base64 names by `encodeName`, and
 * `getTaskIdByHint` uses the same encoding to match tasks by hint. The remaining helpers query and
 * map download status, compare file sizes in kilobytes, and cancel tasks along with their files.
 * Most exceptions are swallowed and a default such as "", 1, -1 or false is returned.
 */
package com.vivo.mobilead.download;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache2.FileCacheManager;
import com.vivo.mobilead.manager.AdManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadUtils {
    /**
     * Returns "" for a null context or an empty key. Otherwise the path is under the app cache
     * dir; below API 24 it is replaced by an external storage path, unless that lookup throws, in
     * which case the cache path is kept.
     */
    public static String getEncodedFilePath(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        } else {
            String path = context.getCacheDir() + XorStringDecoder.decode(new byte[]{}, 37) + encodeName(key);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                try {
                    path = Environment.getExternalStorageDirectory().getPath() + XorStringDecoder.decode(new byte[]{}, 66) + StringDecoder.decode(new byte[]{}, 118) + encodeName(key);
                } catch (Exception ignored) {
                }

            }
            return path;
        }
    }

    /**
     * The config allows mobile data, never auto-starts tasks, runs one download at a time and
     * reports progress every 500 ms. Any exception silently skips every later step, for example
     * leaving `FileCacheManager` uninitialized. `cleanExpiredTasks` receives the `AdManager2`
     * context, not this parameter.
     */
    public static void initDownloader(Context context) {
        try {
            BaseLib.init(context, StringDecoder.decode(new byte[]{}, 203));
            DownloadNotifier.getInstance().init(context);
            String cacheDir = context.getCacheDir() + XorStringDecoder.decode(new byte[]{}, 29);
            DownloadConfig config = new DownloadConfig.Builder(cacheDir)
                    .setAllowDownloadInMobile(true)
                    .setAutoStartDownload(false)//是否自动进入下载队列
                    .setConcurrentNum(1)
                    .setDetect(true)// 下载断链检测
                    .setDownloadProgressGapMs(500) // 下载进度回调间隔
                    .setCoreSize(3)
                    .setDataReportListener(ReportListener.INSTANCE)
                    .build();
            DownloadManager.getInstance().init(config);
            pauseAll();
            cleanExpiredTasks(AdManager2.getInstance().getContext());
            FileCacheManager.getInstance().init(context);
        } catch (Exception ignored) {
        }
    }

    /**
     * Base64 of the name's default-charset bytes, with `NO_WRAP` so no line break ends up in a
     * file name, plus a suffix; "abc" becomes "YWJj" plus the suffix. A null name throws inside
     * the try, so the initial value is returned.
     */
    public static String encodeName(String name) {
        String key = StringDecoder.decode(new byte[]{}, 243);
        try {
            key = new String(android.util.Base64.encode(name.getBytes(), Base64.NO_WRAP), StringDecoder.decode(new byte[]{}, 82));
            key = key + XorStringDecoder.decode(new byte[]{}, 15);
        } catch (Exception ignored) {
        }
        return key;
    }

    /**
     * Reads column 0 of the first row matching the key. It returns 1 when there is no cursor, no
     * row, or an exception, and the `finally` closes the cursor even on the early returns.
     */
    public static int queryDownloadStatus(String key) {
        String[] projection = {};
        Cursor cursor = null;
        try {
            cursor = AdManager2.getInstance().getContext().getContentResolver().query(Downloads.Impl.CONTENT_URI, projection,
                    StringDecoder.decode(new byte[]{}, 74), new String[]{key}, null);
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    return 1;
                }
                int status = cursor.getInt(0);
                return status;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 1;
    }

    public static boolean isFileComplete(Context context, String url, long fileSize) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String path = getEncodedFilePath(context, url);
        File file = new File(path);
        // Integer division gives whole kilobytes, and `fileSize` is treated as kilobytes: for 2048
        // the file must be 2039–2057 KB, both bounds exclusive.
        long len = file.length() / 1024;
        return file.exists() && len > fileSize - 10 && len < fileSize + 10;
    }

    /**
     * 将下载管理器中的状态转换为内部状态
     *
     * @param status 下载管理器的下载状态
     * @return 内部下载状态
     */
    public static int convertStatus(int status) {
        // The checks run in this order, so status 190 maps to 8 before `isDownloading` is
        // consulted; any status no branch matches becomes 1.
        if (Downloads.Impl.isStatusSuccess(status)) {
            return 4;
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status == 190) {
            return 8;
        } else if (Downloads.Impl.isDownloading(status)) {
            return 3;
        } else {
            return 1;
        }
    }

    public static void pauseAll() {
        try {
            // Null filters query every task; each one is paused by id, and an exception stops the
            // loop at that task.
            List<DownloadInfo> infoList = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (infoList != null && infoList.size() > 0) {
                for (DownloadInfo info : infoList) {
                    DownloadManager.getInstance().pause(info.getId());
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same layout as `getEncodedFilePath`, but it uses the file name as given, without encoding.
     */
    public static String getFilePath(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        } else {
            String path = context.getCacheDir() + XorStringDecoder.decode(new byte[]{}, 186) + fileName;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                try {
                    path = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, 196) + StringDecoder.decode(new byte[]{}, 105) + fileName;
                } catch (Exception ignored) {
                }
            }
            return path;
        }
    }

    public static void cleanExpiredTasks(Context context) {
        try {
            // Tasks not modified for 172800000 ms (48 h) are cancelled and their file plus its
            // suffixed companion are deleted; the file names of all other tasks are collected as
            // the ones to keep.
            List<DownloadInfo> infoList = DownloadManager.getInstance().queryDownloads(null, null, null);
            List<String> fileList = new ArrayList<>();
            if (infoList != null && infoList.size() > 0) {
                for (DownloadInfo info : infoList) {
                    // 超过两天未更新的任务取消并删除文件
                    if (System.currentTimeMillis() - info.getLastMod() > 172800000L) {
                        DownloadManager.getInstance().cancel(info.getId());
                        deleteFile(info.getFileName() + XorStringDecoder.decode(new byte[]{}, 55));
                        deleteFile(info.getFileName());
                    } else {
                        fileList.add(info.getFileName());
                    }
                }
                // The directory sweep runs only when at least one task exists. It deletes every
                // file in the cache subdir whose absolute path equals neither a kept name nor that
                // name plus a suffix.
                if (context != null) {
                    String path = context.getCacheDir() + StringDecoder.decode(new byte[]{}, 155);
                    File dir = new File(path);
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            boolean isExist = false;
                            for (String keptPath : fileList) {
                                // Empty names are skipped so that they never match a file.
                                if (TextUtils.isEmpty(keptPath)) {
                                    continue;
                                }
                                //文件存在
                                if (keptPath.equals(file.getAbsolutePath()) || (keptPath + XorStringDecoder.decode(new byte[]{}, 30)).equals(file.getAbsolutePath())) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                //删除对应文件
                                file.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 判断文件是否已存在且大小相符
     */
    public static boolean checkFileComplete(Context context, String fileName, long totalBytes) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return false;
        }
        // Uses the given path directly and the same ±10 KB exclusive window as `isFileComplete`,
        // with `totalBytes` compared against the length in kilobytes.
        File file = new File(fileName);
        if (file.exists()) {
            long len = file.length() / 1024;
            if (len > (totalBytes - 10) && len < (totalBytes + 10)) {
                return true;
            }
        }
        return false;
    }

    public static void deleteFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        try {
            // The boolean returned by `delete` is ignored; a missing file is just a no-op.
            new File(fileName).delete();
        } catch (Exception ignored) {
        }
    }

    public static void cancelTask(String hint) {
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        List<DownloadInfo> list;
        try {
            // Every task matching the hint is cancelled and its file plus suffixed companion
            // removed; an exception stops the loop partway.
            list = DownloadManager.getInstance().queryDownloads(XorStringDecoder.decode(new byte[]{}, 30), new String[]{hint}, null);
            if (list != null && list.size() > 0) {
                for (DownloadInfo info : list) {
                    DownloadManager.getInstance().cancel(info.getId());
                    //删除对应文件
                    deleteFile(info.getFileName() + XorStringDecoder.decode(new byte[]{}, 14));
                    deleteFile(info.getFileName());
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns -1 for an empty hint, when no task matches, or on an exception.
     */
    public static long getTaskIdByHint(String hint, String url) {
        if (TextUtils.isEmpty(hint)) {
            return -1;
        }
        List<DownloadInfo> list;
        try {
            list = DownloadManager.getInstance().queryDownloads(null, new
                    String[]{hint}, null);
            if (list != null && list.size() > 0) {
                for (DownloadInfo info : list) {
                    // The first task whose hint equals `encodeName(url)`, with or without the
                    // suffix, supplies the id.
                    if (encodeName(url).equals(info.getHint())
                            || (encodeName(url) + XorStringDecoder.decode(new byte[]{}, 27)).equals(info.getHint())) {
                        return info.getId();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return -1;
    }
}
