package com.vivo.mobilead.antifraud.device.identifier;

import android.content.Context;

/** One phone maker's OAID, which it serves through the multi-vendor id SDK. */
public final class OemIdReader extends MsaIdReader {
    public OemIdReader(Context context) {
        super(context);
    }
}
