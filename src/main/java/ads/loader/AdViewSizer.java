package ads.loader;

import android.view.View;
import android.view.ViewGroup;

/** Sizes ad views on layout. */
public final class AdViewSizer {
    private AdViewSizer() {
    }

    /** Whether the network's views are sized on layout: the first commit names no such network, so none is. */
    public static boolean isTargetType(String type) {
        return false;
    }

    /** Once laid out, an ad view that came out with no width takes its parent's width. */
    public static void measureWidthOnLayout(View view) {
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (v.getWidth() == 0 && v.getParent() instanceof View && ((View) v.getParent()).getWidth() > 0) {
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.width = ((View) v.getParent()).getWidth();
                v.setLayoutParams(params);
            }
        });
    }
}
