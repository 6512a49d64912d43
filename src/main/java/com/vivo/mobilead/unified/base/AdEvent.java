package com.vivo.mobilead.unified.base;

/** A load of an ad of one type (5: native) as the ad server knows the types. */
public class AdEvent {
    private final int adType;

    public AdEvent(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
