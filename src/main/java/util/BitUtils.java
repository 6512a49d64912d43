package util;

import android.content.Context;

import app.toast.DensityUtil2;

/** dp to px, under the name that ui.ActionSheet uses. */
public class BitUtils {
    public static int dpToPx(Context context, int dp) {
        return DensityUtil2.dpToPx(context, dp);
    }
}
