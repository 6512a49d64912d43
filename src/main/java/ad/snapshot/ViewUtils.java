/*
 * Static view checks (shown, hidden, alpha, attached, location and bounds) that pass their
 * arguments to gdtadv with a fixed numeric selector and 1 as the second argument. The result is
 * returned as is or cast. The Pair casts are unchecked, so a result of another type only fails as
 * a ClassCastException where the Pair is used.
 */
package ad.snapshot;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import yaq.gdtadv;

/**
 * 视图相关判断，具体实现由 gdtadv 按编号分发
 */
public class ViewUtils {

    public static boolean isViewShown(Context context, View view, int minReportingSize, boolean isExact) {
        return gdtadv.getZresult(420, 1, context, view, minReportingSize, isExact);
    }

    public static boolean isViewHidden(Context context, View view, int minReportingSize, boolean isExact) {
        return gdtadv.getZresult(419, 1, context, view, minReportingSize, isExact);
    }

    public static float getViewAlpha(View view) {
        return gdtadv.getFresult(412, 1, view);
    }

    public static Pair<Boolean, Integer> getViewLocation(View view, int flags) {
        // The Boolean and Integer inside the Pair are not checked here; a wrong element type
        // surfaces only when the caller reads first or second.
        return (Pair<Boolean, Integer>) gdtadv.getobjresult(415, 1, view, flags);
    }

    public static boolean isViewAttached(View view) {
        return gdtadv.getZresult(423, 1, view);
    }

    public static Pair<Boolean, Integer> getViewBounds(View view, int viewWidth, int viewHeight) {
        return (Pair<Boolean, Integer>) gdtadv.getobjresult(416, 1, view, viewWidth, viewHeight);
    }
}
