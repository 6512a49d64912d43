package ad.snapshot;

import android.content.Context;

/** Screen size, and one 16-bit field of the SDK's packed config word. */
public class BitUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int extractValue(long data, int shift) {
        return (int) ((data >>> shift) & 0xFFFF);
    }
}
