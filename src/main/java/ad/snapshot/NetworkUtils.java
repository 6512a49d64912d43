/*
 * Classifies the active network as Wi-Fi, mobile or unknown, reading the context from the shared
 * AppConfig singleton.
 */
package ad.snapshot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import attrIds54.EventCategory;
import core.AppConfig;

public class NetworkUtils {
    /** The kind of the active network, UNKNOWN when there is none or no context. */
    public static EventCategory getCurrentNetType() {
        Context context = AppConfig.getInstance().getContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected is also reported as unknown.
        if (info == null || !info.isConnected()) {
            return EventCategory.UNKNOWN;
        }
        // Any connected type other than Wi-Fi, such as ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? EventCategory.WIFI : EventCategory.MOBILE;
    }
}
