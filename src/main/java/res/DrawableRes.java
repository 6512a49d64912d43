/*
 * Static aliases from the role names that ad views use to drawable ids in com.Aldatro.R.
 */
package res;

import com.Aldatro.R;

/** The ad views' art: plain placeholders, one per role (overlays, backgrounds, logo, close, image placeholder, GIF). */
public class DrawableRes {
    /**
     * These five names resolve to one drawable, so changing ad_overlay changes every one of them.
     */
    public static final int ad_overlay = R.drawable.ad_overlay;
    public static final int backgroundOverlay = R.drawable.ad_overlay;
    public static final int bannerMask = R.drawable.ad_overlay;
    public static final int bg1 = R.drawable.ad_overlay;
    public static final int overlayImage = R.drawable.ad_overlay;
    public static final int bannerBackground = R.drawable.ad_banner_bg;
    /**
     * closeIcon and ic_close are the same resource, as are defaultAdLogo and logo.
     */
    public static final int closeIcon = R.drawable.close_icon;
    public static final int ic_close = R.drawable.close_icon;
    public static final int defaultAdLogo = R.drawable.ad_logo;
    public static final int logo = R.drawable.ad_logo;
    public static final int placeholderImage = R.drawable.ad_placeholder;
    public static final int gif = R.drawable.ad_gif;
}
