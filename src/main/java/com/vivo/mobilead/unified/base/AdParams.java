package com.vivo.mobilead.unified.base;

/**
 * An ad request's parameters, made by the public API's Builder(positionId) (issue 17). The views read the source
 * append, a tag that the media adds to the ad's reports (none unless the media sets one).
 */
public class AdParams {
    private final String positionId;
    private final String sourceAppend;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.sourceAppend = builder.sourceAppend;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public static class Builder {
        private final String positionId;
        private String sourceAppend;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
