package com.vivo.ad.model;

/** One media entry of an ad, by type. */
public class AdMediaItem {
    private final int mediaType;

    public AdMediaItem(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaType() {
        return mediaType;
    }
}
