package com.vivo.mobilead.antifraud.device.identifier;

import android.content.Context;

import com.vivo.mobilead.device2.DeviceIdManager;

/** The OAID of a phone maker that serves it through the multi-vendor id SDK (MSA), "" where it gives none. */
public class MsaIdReader extends DeviceIdReader {
    private final Context context;

    public MsaIdReader(Context context) {
        this.context = context;
    }

    @Override
    public String getDeviceId() {
        DeviceIdManager.getInstance().setContext(context);
        String oaid = DeviceIdManager.getInstance().getOaid();
        return oaid == null ? "" : oaid;
    }
}
