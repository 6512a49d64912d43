/*
 * Holds an ad's settings in three groups. Eight fixed values are set once by the constructor, and
 * two web-ad values can be set later. The reward-player values start at fixed defaults, and only
 * rewardTime among them can be changed. Every getter returns its field as stored, and
 * getMediaItems() returns the same list the constructor received.
 */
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
    /**
     * Starts false until setCookieAccessEnabled runs.
     */
    private boolean cookieAccessEnabled;
    /**
     * Starts null until setCustomText runs, so callers must handle a missing text.
     */
    private String customText;
    // the reward player's settings
    private int showDelay = 0;
    private int retainMode = 0;
    private int retainStyle = 0;
    private int retainCountdown = 0;
    private boolean muted = false;
    private int flags = 0;
    /**
     * Has no setter, so getButtonShowPercent() always returns 80.
     */
    private int buttonShowPercent = 80;
    private int stuckCheckInterval = 5;
    private int closeDelay = 0;
    /**
     * The only reward-player value with a setter, setRewardTime. It returns 30 until that setter
     * runs.
     */
    private int rewardTime = 30;
    private long endCardDelay = 0;
    private boolean progressVisible = true;
    private int showMode = 0;
    /**
     * Starts null and has no setter, so getRetainItems() returns null and callers must check for
     * null before iterating.
     */
    private java.util.List<RetainItem> retainItems = null;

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

    public int getShowDelay() {
        return showDelay;
    }

    public int getRetainMode() {
        return retainMode;
    }

    public int getRetainStyle() {
        return retainStyle;
    }

    public int getRetainCountdown() {
        return retainCountdown;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getFlags() {
        return flags;
    }

    public int getButtonShowPercent() {
        return buttonShowPercent;
    }

    public int getStuckCheckInterval() {
        return stuckCheckInterval;
    }

    public int getCloseDelay() {
        return closeDelay;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(int rewardTime) {
        this.rewardTime = rewardTime;
    }

    public long getEndCardDelay() {
        return endCardDelay;
    }

    public boolean isProgressVisible() {
        return progressVisible;
    }

    public int getShowMode() {
        return showMode;
    }

    public java.util.List<RetainItem> getRetainItems() {
        return retainItems;
    }
}
