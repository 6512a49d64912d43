/*
 * Reads one device identifier string by querying a content provider whose address, selection
 * argument and column name are built from decoded strings. It returns the value from the first
 * row, or an empty string when there is no cursor or column, or when any step throws.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import crypto.ModuleLauncher;
import crypto.StringPool;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ContentProviderIdReader extends DeviceIdReader {

  private Context context;

  public ContentProviderIdReader(Context context) {
    this.context = context;
  }

  @Override
  public final String getDeviceId() {
    String deviceId = "";
    try {
      Uri uri =
          Uri.parse(
              ModuleLauncher.decodeString(new byte[] {}, 76));
      Cursor cursor =
          this.context
              .getContentResolver()
              .query(
                  uri,
                  null,
                  null,
                  new String[] {
                    StringPool.decode(new byte[] {}, 225),
                  },
                  null);
      if (cursor != null) {
        // The result of moveToFirst is not checked, so with no rows getString throws, and the
        // catch below turns that into an empty result.
        cursor.moveToFirst();
        int columnIndex =
            cursor.getColumnIndex(
                ModuleLauncher.decodeString(new byte[] {}, 95));
        // getColumnIndex returns -1 for a missing column, which keeps the empty default.
        if (columnIndex >= 0) {
          deviceId = cursor.getString(columnIndex);
        }
        cursor.close();
      }
    } catch (Throwable localThrowable) {
      // catch all exception
      deviceId = "";
    }
    return deviceId;
  }
}
