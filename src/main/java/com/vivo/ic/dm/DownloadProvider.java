/*
 * Exposes DownloadManager's in-memory downloads as a read-only table. query asks the manager for
 * the matching downloads and copies each into a MatrixCursor row, and each write method throws.
 */
package com.vivo.ic.dm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The download library's table at {@link Downloads.Impl#CONTENT_URI}, read-only: one row per download, status
 * first. A projection names the columns wanted; an empty one gives them all.
 */
public class DownloadProvider extends ContentProvider {
    /**
     * Must stay in the same order as the values array built in query, which is matched to it by
     * position.
     */
    private static final String[] COLUMNS = {"status", "_id", Downloads.Impl.COLUMN_URI, Downloads.Impl.COLUMN_HINT,
            Downloads.Impl.COLUMN_PACKAGE_NAME, "current_bytes", "total_bytes"};

    @Override
    public boolean onCreate() {
        // Nothing to set up: the rows come from the DownloadManager singleton at each query.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null || projection.length == 0 ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        // Selection and arguments go on to queryDownloads, which understands only the "column=?"
        // form.
        for (DownloadInfo info : DownloadManager.getInstance().queryDownloads(selection, selectionArgs, sortOrder)) {
            Object[] all = {info.status, info.id, info.uri, info.hint, info.packageName, info.currentBytes, info.totalBytes};
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Each requested name is looked up in COLUMNS: a projection of _id and size gives
                // the id and null.
                int at = java.util.Arrays.asList(COLUMNS).indexOf(columns[i]);
                row[i] = at < 0 ? null : all[at];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("downloads are started through DownloadManager");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("downloads are cancelled through DownloadManager");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("downloads change through DownloadManager");
    }
}
