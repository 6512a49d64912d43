/*
 * Reads an identifier by invoking a method on a content provider through a ContentProviderClient.
 * The returned Bundle carries a status code and the value, and anything other than status 0, a
 * missing client or an exception yields an empty string.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import crypto.ModuleLauncher;
import crypto.StringPool;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;

public final class ProviderCallIdReader extends DeviceIdReader {

  private final Context context;

  public ProviderCallIdReader(Context context) {
    this.context = context;
  }

  @Override
  public final String getDeviceId() {
    String deviceId = "";
    Uri uri = Uri.parse(ModuleLauncher.decodeString(new byte[] {}, 161));
    try {
      int sdkInt = Build.VERSION.SDK_INT;
      ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
      BaseBundle bundle = null;
      if (client != null) {
        bundle = client.call(StringPool.decode(new byte[] {}, 93), null, null);
        // ContentProviderClient.close exists from API 24; older releases only offer release to
        // free the client.
        if (sdkInt >= Build.VERSION_CODES.N) {
          client.close();
        } else {
          client.release();
        }
      }
      // A null bundle or a missing status key gives -1, so only an explicit 0 is accepted; for
      // example, status 1 leaves deviceId empty.
      int errorCode = bundle != null ? bundle.getInt(StringPool.decode(new byte[] {}, 163), -1) : -1;
      if (errorCode == 0) {
        // getString returns null when the key is absent, and that null is passed back unchanged.
        deviceId = bundle.getString(StringPool.decode(new byte[] {}, 221));
      }
    } catch (Exception ex) {

    }
    return deviceId;
  }
}
