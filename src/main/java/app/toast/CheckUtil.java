/*
 * Static helpers that read orientation and connectivity from a Context, and detach a view from its
 * parent.
 */
package app.toast;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

/** Screen orientation, network state, and taking a finished view off the screen. */
public class CheckUtil {
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both end in false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void destroyView(View view) {
        // A view with no parent, or with a parent that is not a ViewGroup, is left untouched, so
        // repeated calls do nothing after the first.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void onViewReleased(View view) {
        destroyView(view);
    }
}
