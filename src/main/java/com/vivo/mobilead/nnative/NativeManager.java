package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/** Sorts an ad's views by the area marker (S1View … S14View) they carry, for the click report. */
public class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();
    private static final Class<?>[] AREAS = {S1View.class, S2View.class, S3View.class, S4View.class, S5View.class,
            S6View.class, S7View.class, S8View.class, S9View.class};

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    /** The area number of the view's marker, 0 for a view that carries none. */
    public int getArea(View view) {
        if (view instanceof S14View) {
            return 14;
        }
        for (int i = 0; i < AREAS.length; i++) {
            if (AREAS[i].isInstance(view)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** Whether the click opens the ad: it does from any of the ad's marked areas. */
    public boolean handlerJump(View view) {
        return getArea(view) != 0;
    }
}
