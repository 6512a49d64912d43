/*
 * Base type for an analytics backend. Subclasses must implement initialization, the activity
 * lifecycle hooks, two shapes of payment report and three event overloads. trackEvent is the only
 * hook that does not have to be overridden. The base class holds no state.
 */
package analytics2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class AnalyticsProvider {

    public AnalyticsProvider() {

    }


    public abstract boolean init(Context ctx);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void pay(double revenue, String currency, int tria, double value, int type);

    public abstract void pay(double cash, double coin, int source);

    public abstract void event(Context ctx, String event, HashMap<String, String> data);

    public abstract void event(Context ctx, String event);

    public abstract void onDestroy(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void event(Context ctx, String event, String labelValue);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Does nothing by default, so a subclass that ignores attributed events need not override it.
     */
    public void trackEvent(Context activity, String event, HashMap<String, String> attr) {
       
    }

}
