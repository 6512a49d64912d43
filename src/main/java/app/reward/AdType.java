/*
 * Picks the display path: PAGE opens the reward page, and every other value takes the video path.
 */
package app.reward;

public enum AdType {
    MEDIA, PAGE
}
