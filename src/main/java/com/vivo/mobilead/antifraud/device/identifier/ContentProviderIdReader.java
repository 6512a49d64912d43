package com.vivo.mobilead.antifraud.device.identifier;

import crypto.ModuleLauncher;
import crypto.StringPool;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ContentProviderIdReader extends DeviceIdReader {

  private Context context;

  public ContentProviderIdReader(Context paramContext) {
    this.context = paramContext;
  }

  @Override
  public final String getDeviceId() {
    String str = "";
    try {
      Uri localObject =
          Uri.parse(
              ModuleLauncher.decodeString(new byte[] {}, 76));
      Cursor cursor =
          this.context
              .getContentResolver()
              .query(
                  (Uri) localObject,
                  null,
                  null,
                  new String[] {
                    StringPool.decode(new byte[] {}, 225),
                  },
                  null);
      if (cursor != null) {
        cursor.moveToFirst();
        int i =
            cursor.getColumnIndex(
                ModuleLauncher.decodeString(new byte[] {}, 95));
        if (i > 0) {
          str = cursor.getString(i);
        }
        cursor.close();
      }
    } catch (Throwable localThrowable) {
      // catch all exception
      str = "";
    }
    return str;
  }
}
