/*
 * Holds a video's address, its cover image address and its length, all fixed at construction.
 */
package com.vivo.ad.model;

/** An ad's video: its address, cover image and length (s). */
public class AdVideoInfo {
    private final String videoUrl;
    private final String coverUrl;
    /**
     * Whole seconds as an int. Nothing checks it, so zero or negative values pass through
     * unchanged.
     */
    private final int duration;

    public AdVideoInfo(String videoUrl, String coverUrl, int duration) {
        this.videoUrl = videoUrl;
        this.coverUrl = coverUrl;
        this.duration = duration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getDuration() {
        return duration;
    }
}
