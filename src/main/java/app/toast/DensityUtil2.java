/*
 * Unit conversions on a Context's display metrics: five dp-to-px names that all reach
 * ViewUtils.dpToPx, px to sp, px to dp, and the raw orientation constant.
 */
package app.toast;

import android.content.Context;

import app.ui.widget.ViewUtils;

/** dp to px (the names its callers use), and px to a text size in sp. */
public class DensityUtil2 {
    public static int dpToPx(Context context, float dp) {
        return ViewUtils.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int decode(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Divides by scaledDensity, which includes the user's font scale, and keeps the float; for
     * example 42 px at scaledDensity 3 gives 14 sp.
     */
    public static float toScaledSize(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to nearest: 45 px at density 2 is
     * 22.5, giving 23.
     */
    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
