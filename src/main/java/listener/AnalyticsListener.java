/*
 * The contract an analytics plug-in fulfils. It covers the application and activity lifecycle,
 * custom events with an optional label, attributes or value, and page and level tracking. It also
 * covers payments, purchases, item use and bonuses, profile sign-in and sign-off, and debug and
 * OpenGL settings. A subclass must implement every abstract method, while the five methods at the
 * end have empty bodies and are optional.
 */
package listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics plug-in that {@code com.talmetec.dispatch.EventDispatcher} loads by class name and hands every event,
 * level, payment, profile and lifecycle step to. The steps a plug-in may leave out do nothing here.
 */
public abstract class AnalyticsListener {

    public abstract boolean init(Context context);

    /**
     * The two application hooks receive the Application itself rather than an Activity, so a
     * plug-in can act before any activity exists.
     */
    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String label);

    /**
     * The event overloads differ in what comes with the id: nothing, one label string, or a map of
     * string attributes; eventValue adds an int value to the attributes.
     */
    public abstract void event(Context context, String eventId, HashMap<String, String> attributes);

    public abstract void eventValue(Context context, String eventId, HashMap<String, String> attributes, int value);

    public abstract void onPageStart(String pageName);

    public abstract void onPageEnd(String pageName);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String reason);

    public abstract void failLevel(String level, String reason);

    public abstract void setPlayerLevel(int level);

    /**
     * The pay overloads differ in what a payment bought: an amount of coin, or a count of one item
     * at a unit price; both take an int source.
     */
    public abstract void pay(double money, double coin, int source);

    public abstract void pay(double money, String itemId, int count, double price, int source);

    public abstract void buy(String itemId, int count, double price);

    public abstract void use(String itemId, int count, double price);

    /**
     * bonus mirrors pay without money: either coin alone, or a count of one item at a price, each
     * with a source.
     */
    public abstract void bonus(double coin, int source);

    public abstract void bonus(String itemId, int count, double price, int source);

    public abstract void profileSignIn(String userId);

    /**
     * The second overload names the provider that the user id comes from, alongside the id.
     */
    public abstract void profileSignIn(String provider, String userId);

    public abstract void profileSignOff();

    public abstract void setDebugMode(boolean debuggable);

    /**
     * GL10 is the OpenGL ES 1.x interface from javax.microedition.khronos.
     */
    public abstract void setOpenGLContext(GL10 gl);

    public abstract void setFirstLaunchEvent(Context context, List<String> events);

    public void setAccountId(String accountId) {
    }

    public void crashUpload(String name, HashMap<String, Object> params) {
    }

    public void realTimeUpload(String name, HashMap<String, Object> params) {
    }

    public void trackCommonParameter(Map<String, Object> params) {
    }

    public void trackCustomParameter(String parameter) {
    }
}
