package com.vivo.mobilead.identifier.vendor;

import android.content.Context;

import com.vivo.mobilead.provider.DeviceInfoUtil;

/** The OAID of the phone maker's own id provider. */
public class VendorIdReader {
    public static String readOaid(Context context) {
        return DeviceInfoUtil.getOaid(context);
    }
}
