package com.vivo.mobilead.nativead;

/** What a self-rendered native ad is asked for with: its position id. */
public class NativeAdParams {
    private final String positionId;

    NativeAdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(positionId);
        }
    }
}
