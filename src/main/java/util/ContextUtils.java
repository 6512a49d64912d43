package util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** The activity that a context is, or wraps; null when there is none. */
public class ContextUtils {
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
