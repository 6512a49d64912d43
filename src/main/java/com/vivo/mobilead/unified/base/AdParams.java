package com.vivo.mobilead.unified.base;

/** What an ad is asked for with: its position (slot) id, how long a load may take, the splash's orientation. */
public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;

    AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.splashOrientation = builder.splashOrientation;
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

    public static class Builder {
        private final String positionId;
        private int fetchTimeout;
        private int splashOrientation = 1;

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

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
