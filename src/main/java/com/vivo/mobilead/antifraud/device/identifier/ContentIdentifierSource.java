/*
 * Reads a device identifier from a content provider: getIdentifier queries a decoded URI with no
 * projection or selection and takes a decoded column from the first row. A missing resolver, a
 * null cursor, an empty result or an absent column all give an empty string.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import app.crypto.XorStringDecoder;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 通过 ContentResolver 读取标识
 */
public final class ContentIdentifierSource extends DeviceIdReader {

    private Context context;

    public ContentIdentifierSource(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        Uri uri = Uri.parse(XorStringDecoder.decode(new byte[]{}, 113));
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) { return ""; }

        String identifier = "";
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(XorStringDecoder.decode(new byte[]{}, 234));
            // moveToNext positions on the first row, and getColumnIndex gives -1 for an absent
            // column, so both checks must pass before the read.
            if (cursor.moveToNext() && columnIndex >= 0) {
                identifier = cursor.getString(columnIndex);
            }
            // The cursor is closed after the read, whether or not a row was found.
            cursor.close();
        }
        return identifier;
    }

}
