/*
 * Static aliases from the names that ad views use to layout ids in com.Aldatro.R; several names
 * share one id.
 */
package res;

import com.Aldatro.R;

/** The ad views' layouts (the interstitial styles share one layout, as do the two splash orientations). */
public class LayoutRes {
    public static final int activity_ad = R.layout.ad_activity;
    public static final int ad_creative = R.layout.ad_creative;
    public static final int ad_native_content = R.layout.ad_native_content;
    /**
     * Both splash names point at ad_splash, so either one inflates the same layout.
     */
    public static final int app_splash_layout = R.layout.ad_splash;
    public static final int app_splash_layout3 = R.layout.ad_splash;
    public static final int bannerLayout = R.layout.ad_banner;
    public static final int dualAdLayout = R.layout.ad_dual;
    /**
     * All seven style names resolve to ad_interstitial, so choosing a style by index makes no
     * difference to the layout inflated.
     */
    public static final int layoutStyle0 = R.layout.ad_interstitial;
    public static final int layoutStyle1 = R.layout.ad_interstitial;
    public static final int layoutStyle2 = R.layout.ad_interstitial;
    public static final int layoutStyle3 = R.layout.ad_interstitial;
    public static final int layoutStyle4 = R.layout.ad_interstitial;
    public static final int layoutStyle5 = R.layout.ad_interstitial;
    public static final int layoutStyle6 = R.layout.ad_interstitial;
    public static final int layout_image_banner = R.layout.ad_image_banner;
    /**
     * The two native names share ad_native, while nativeBanner and ad_native_content are separate
     * layouts.
     */
    public static final int nativeAdLayout = R.layout.ad_native;
    public static final int nativeAdLayoutAlt = R.layout.ad_native;
    public static final int nativeBanner = R.layout.ad_native_banner;
}
