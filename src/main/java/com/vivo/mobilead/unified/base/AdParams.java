package com.vivo.mobilead.unified.base;

/**
 * An ad request's parameters, made by the public API's Builder(positionId) (issue 17). The views read the source
 * append, a tag that the media adds to the ad's reports (none unless the media sets one).
 */
public class AdParams {
    private final String positionId;
    private final String sourceAppend;
    private final int nativeExpressWidth;
    private final int videoPolicy;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.sourceAppend = builder.sourceAppend;
        this.nativeExpressWidth = builder.nativeExpressWidth;
        this.videoPolicy = builder.videoPolicy;
    }

    /** When the ad's video may play (the media's policy, 0 by default). */
    public int getVideoPolicy() {
        return videoPolicy;
    }

    /** The express ad's width in dp the media asked for, -1 for the default. */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public static class Builder {
        private final String positionId;
        private String sourceAppend;
        private int nativeExpressWidth = -1;
        private int videoPolicy;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setNativeExpressWidth(int width) {
            this.nativeExpressWidth = width;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            this.videoPolicy = videoPolicy;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
