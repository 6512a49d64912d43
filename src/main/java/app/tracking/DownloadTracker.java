package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.zip.CRC32;

/** Download bookkeeping for DownloadManager2: a task id from the url's bytes, and each url's partial file for a resumed download. */
public class DownloadTracker {
    private static DownloadTracker instance;
    private final SharedPreferences records;

    private DownloadTracker(Context context) {
        records = context.getApplicationContext().getSharedPreferences(DownloadTracker.class.getName(), Context.MODE_PRIVATE);
    }

    public static synchronized DownloadTracker getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTracker(context);
        }
        return instance;
    }

    public long checksum(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    /** The partial file that a download of the url writes to, kept so that a later try can resume it. */
    public void putRecord(String url, String path) {
        records.edit().putString(url, path).apply();
    }

    public String getRecord(String url) {
        return records.getString(url, null);
    }

    /** Forgets the url's partial download and deletes its file. */
    public void removeRecord(String url) {
        String path = records.getString(url, null);
        if (path != null) {
            new File(path).delete();
        }
        records.edit().remove(url).apply();
    }
}
