package com.vivo.mobilead.antifraud.device.identifier;

import android.content.Context;

/** The OAID of the phone maker's own system id provider, "" where the system has none. */
public final class VendorIdReader extends DeviceIdReader {
    private final Context context;

    public VendorIdReader(Context context) {
        this.context = context;
    }

    @Override
    public String getDeviceId() {
        String oaid = com.vivo.mobilead.identifier.vendor.VendorIdReader.readOaid(context);
        return oaid == null ? "" : oaid;
    }
}
