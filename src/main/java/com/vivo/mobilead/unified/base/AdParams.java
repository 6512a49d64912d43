package com.vivo.mobilead.unified.base;

/**
 * What an ad is asked for with: its position (slot) id, how long a load may take, the splash's orientation, and the
 * source append, a tag that the media adds to the ad's reports (none unless the media sets one).
 */
public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;
    private final String sourceAppend;
    private final int nativeExpressWidth;
    private final int videoPolicy;

    AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.splashOrientation = builder.splashOrientation;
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

    public String getPositionId() {
        return positionId;
    }

    /** Milliseconds a load may take before it fails; 0: no limit but the request's own. */
    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout;
        private int splashOrientation = 1;
        private String sourceAppend;
        private int nativeExpressWidth = -1;
        private int videoPolicy;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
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
