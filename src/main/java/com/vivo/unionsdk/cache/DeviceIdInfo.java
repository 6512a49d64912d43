package com.vivo.unionsdk.cache;

import com.vivo.unionsdk.open.IdInfo;

/** The device ids with the open anonymous device id (OAID). */
public class DeviceIdInfo extends IdInfo {
    private final String oaid;

    public DeviceIdInfo(String vaid, String oaid) {
        super(vaid);
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }
}
