/*
 * Keeps one process-wide integer state and a list of listeners: setState tells every listener
 * about a change, and addListener replays the current state to a new listener. It owns a
 * ForegroundActivityTracker. register hooks that tracker into the app lifecycle and seeds it with
 * earlier activity records, and getTopActivity asks the tracker for its current activity.
 */
package com.vivo.unionsdk.activity.tracking;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.tracking.lifecycle.ForegroundActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityStateManager {

    /**
     * Starts at 1, which is also the first value every replay sends.
     */
    private int state = 1;
    private List<ActivityStateListener> listeners = new ArrayList<>();

    private ForegroundActivityTracker tracker;

    /**
     * Only Holder calls this, so one tracker exists per process.
     */
    private ActivityStateManager() {
        tracker = new ForegroundActivityTracker();
    }

    public static ActivityStateManager getInstance() {
        return Holder.getInstance();
    }

    public int getState() {
        return state;
    }

    public void removeListener(ActivityStateListener listener) {
        listeners.remove(listener);
    }

    // 提供一个state变化的重播能力
    private void replayStateTo(final ActivityStateListener listener) {
        // Read on the caller's thread, so the replay shows the state at add time even if setState
        // runs before the posted task.
        final int currentState = this.state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Replays the steps up to the snapshot: 4 sends 1, 2, 3, 4; 3 or 5 sends 1, 2, 3;
                // 2 or 6 sends 1, 2; any other value sends only 1.
                listener.onStateChanged(1);
                if (currentState == 2 ||  currentState == 6) {
                    listener.onStateChanged(2);
                }

                if (currentState == 3 || currentState == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }

                if (currentState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }


    public void register(Context context, SparseArray<ActivityInfo> activityInfos) {
        tracker.register(context);
        tracker.restoreActivities(activityInfos);
    }

    public Activity getTopActivity() {
        return tracker.getCurrentActivity();
    }

    public void addListener(ActivityStateListener listener) {
        // A repeat add is not stored twice, but it still gets a full replay.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        replayStateTo(listener);
    }

    public void setState(int state) {
        // Setting the same value only logs, and no listener is called.
        if (this.state == state) {
            LOG.d(XorStringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 215) + state);
            return;
        }

        this.state = state;
        LOG.d(StringDecoder.decode(new byte[]{}, 66), XorStringDecoder.decode(new byte[]{}, 182) + state);
        // Iterating over a copy lets a listener remove itself inside onStateChanged without
        // breaking the loop.
        List<ActivityStateListener> listeners = new ArrayList<>(this.listeners);
        for (ActivityStateListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    /**
     * The instance is built when Holder is first loaded.
     */
    public static class Holder {
        private static final ActivityStateManager INSTANCE = new ActivityStateManager();

        public static ActivityStateManager getInstance() {
            return INSTANCE;
        }
    }

}
