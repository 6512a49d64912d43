/*
 * Exposes the app's name string resource id from the generated R class.
 */
package app.res;

import com.Aldatro.R;

public final class ResourceIds {
    public static final int appNameRes = R.string.app_name;
}
