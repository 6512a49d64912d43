package com.vivo.unionsdk.open;

/** The device's vendor advertising id (VAID). */
public class IdInfo {
    private final String vaid;

    public IdInfo(String vaid) {
        this.vaid = vaid;
    }

    public String getVaid() {
        return vaid;
    }
}
