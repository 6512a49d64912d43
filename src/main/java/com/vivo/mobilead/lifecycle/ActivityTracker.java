/*
 * Tracks the app's activities through lifecycle callbacks registered on the Application, as a
 * single process-wide instance. A list of activity simple class names, in creation order and
 * without duplicates, acts as an approximate back stack whose last name is treated as the top. A
 * resume marks the app foreground and a pause of the top activity marks it background; both notify
 * the optional listener and the ad manager. When a destroy empties the list, the cache cleaner
 * runs. The list is unsynchronized and is reached from the main-thread callbacks.
 */
package com.vivo.mobilead.lifecycle;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.CacheCleaner;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.PageListener;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class ActivityTracker {
    private final static String TAG = XorStringDecoder.decode(new byte[]{39}, 70);
    private Activity currentActivity;
    /**
     * Keyed by simple class name, so two live instances of one class share one entry, and
     * destroying either removes it.
     */
    private final LinkedList<String> activityNames = new LinkedList<>();
    private boolean foreground = false;
    private ActivityStateListener listener;

    /**
     * This is the live list, not a copy, so changes made by callers affect top detection.
     */
    public LinkedList<String> getActivityNames() {
        return activityNames;
    }

    public boolean isForeground() {
        return foreground;
    }

    public interface ActivityStateListener {
        void onForeground();

        void onBackground();
    }

    public static ActivityTracker getInstance() {
        return ActivityTracker.InstanceHolder.get();
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // When A launches B, A pauses while still last in the list, so foreground drops to
            // false until B resumes.
            if (ActivityTracker.this.isTopActivity(activity)) {
                foreground = false;
                if (listener != null) {
                    listener.onBackground();
                }
                AdManager2.getInstance().onPause();
                AdManager2.getInstance().setForeground(foreground);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (ActivityTracker.this.callback != null) {
                callback.onPageDestroyed();
                throw null;
            }
            removeActivityName(activity);
            // An empty list means no tracked activity is left, so cached data is cleared.
            if (activityNames.size() == 0) {
                LogUtils.info(getTag(), StringDecoder.decodeString(new byte[]{}, 206));
                CacheCleaner.clean();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Every resume sets foreground without a top check; the resumed activity stays in
            // currentActivity until another activity resumes.
            foreground = true;
            if (listener != null) {
                listener.onForeground();
            }
            AdManager2.getInstance().onResume();
            AdManager2.getInstance().setForeground(foreground);
            currentActivity = activity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only creation adds names, so activities created before register are never in the
            // list.
            addActivityName(activity);
        }
    };

    private ActivityTracker() {
        Handler mMainHandler = new Handler(Looper.getMainLooper());
        new LinkedHashMap<>();
    }

    /**
     * The holder class defers construction until the first get, and class initialization
     * guarantees a single instance.
     */
    public static class InstanceHolder {
        private static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker get() {
            return INSTANCE;
        }
    }

    /**
     * A null application is ignored and nothing is registered.
     */
    public void register(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setListener(ActivityStateListener listener) {
        this.listener = listener;
    }


    private void removeActivityName(Activity activity) {
        // Anonymous activity classes have an empty simple name and are skipped.
        if (activity == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String name = activity.getClass().getSimpleName();
        activityNames.remove(name);
    }

    private PageListener callback;

    public static String getTag() {
        return TAG;
    }

    private void addActivityName(Activity activity) {
        if (activity == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String name = activity.getClass().getSimpleName();
        // A repeat name keeps its first position: creating A, B, then A again leaves [A, B], so B
        // still counts as the top.
        if (!activityNames.contains(name)) {
            activityNames.add(name);
        }
    }

    /**
     * 是否为栈顶Activity
     *
     * @param activity activity
     */
    public boolean isTopActivity(Activity activity) {
        // With nothing tracked or an unnamed activity this reports true, so a pause in those cases
        // still signals background.
        if (activityNames.size() == 0 || activity == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return true;
        }
        String name = activity.getClass().getSimpleName();
        return name.equals(activityNames.get(activityNames.size() - 1));
    }

    public String getTopActivityName() {
        // Returns an empty string when no activity is tracked.
        if (activityNames.isEmpty()) {
            return "";
        }
        return activityNames.getLast();
    }
}
