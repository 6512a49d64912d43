package com.vivo.ad.model;

import java.util.List;

/** An ad's settings: how it reacts to a click, its style and level, how long it plays, its media. */
public class AdConfig {
    private final int interactionType;
    private final int linkType;
    private final int adStyle;
    private final int level;
    private final boolean exempt;
    private final int durationSeconds;
    private final int maxDuration;
    private final List<AdMediaItem> mediaItems;
    private boolean cookieAccessEnabled;
    private String customText;

    public AdConfig(int interactionType, int linkType, int adStyle, int level, boolean exempt, int durationSeconds,
                    int maxDuration, List<AdMediaItem> mediaItems) {
        this.interactionType = interactionType;
        this.linkType = linkType;
        this.adStyle = adStyle;
        this.level = level;
        this.exempt = exempt;
        this.durationSeconds = durationSeconds;
        this.maxDuration = maxDuration;
        this.mediaItems = mediaItems;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public int getLinkType() {
        return linkType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getLevel() {
        return level;
    }

    public boolean isExempt() {
        return exempt;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public List<AdMediaItem> getMediaItems() {
        return mediaItems;
    }

    /** Whether the ad's H5 page may keep cookies. */
    public boolean isCookieAccessEnabled() {
        return cookieAccessEnabled;
    }

    public void setCookieAccessEnabled(boolean cookieAccessEnabled) {
        this.cookieAccessEnabled = cookieAccessEnabled;
    }

    /** The button text the media set for a web ad, if any. */
    public String getCustomText() {
        return customText;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }
}
