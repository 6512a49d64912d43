/*
 * Records the latest lifecycle step of each activity in a SparseArray keyed by the activity's hash
 * code. Application lifecycle callbacks, active after register, supply the steps. Created maps to
 * 1, started to 2, resumed to 3, paused to 4 and stopped to 5. Destroyed (6) removes the entry, so
 * the map holds only activities not yet destroyed. Subclasses override onActivityStateChanged and
 * call super to keep the map current.
 */
package com.vivo.unionsdk.activity.tracking.lifecycle;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ActivityLifecycleTracker  {
    //TODO 是否应该使用弱引用?
    protected SparseArray<ActivityInfo> activityInfos = new SparseArray<>();

    /**
     * The application context must be an Application, otherwise the cast throws
     * ClassCastException.
     */
    public void register(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Unregisters the same callback object that register added.
     */
    public void unregister(Context context) {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            onActivityStateChanged(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            onActivityStateChanged(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            onActivityStateChanged(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            onActivityStateChanged(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            onActivityStateChanged(activity, 5);
        }

        // Saving instance state leaves the record unchanged.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            onActivityStateChanged(activity, 6);
        }
    };

    public void onActivityStateChanged(Activity activity, int state) {
        int activityHashCode = activity.hashCode();
        LOG.d(StringDecoder.decode(new byte[]{}, 188), XorStringDecoder.decode(new byte[]{}, 54) + activityHashCode
                + XorStringDecoder.decode(new byte[]{}, 88) + state);
        // Removing a key that is absent does nothing.
        if (state == 6) {
            activityInfos.remove(activityHashCode);
        } else {
            // An existing record is updated in place, while a new activity gets a record that
            // holds the activity and its step.
            if (activityInfos.get(activityHashCode) != null) {
                activityInfos.get(activityHashCode).mState = state;
            } else {
                activityInfos.put(activityHashCode, new ActivityInfo(activity, state));
            }
        }

    }

    /**
     * Returns the map itself, not a copy, so callers see and can change these records.
     */
    public SparseArray<ActivityInfo> getActivityInfos() {
        return activityInfos;
    }
}
