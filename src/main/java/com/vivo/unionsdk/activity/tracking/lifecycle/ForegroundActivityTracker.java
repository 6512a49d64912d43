/*
 * Builds on the lifecycle records to pick a current activity and to push codes into
 * ActivityStateManager. A resumed activity that ActivityFilter accepts becomes the top, and any
 * other resumed activity becomes the fallback. Certain events then call setState: the first event
 * on an empty map, a pause or stop of the top activity, the top activity resuming, and the map
 * becoming empty. None of these calls happen while the manager is at 1. The tracker also listens
 * to the manager until it sees 2, then catches the manager up from its own records.
 */
package com.vivo.unionsdk.activity.tracking.lifecycle;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.activity.tracking.ActivityStateListener;
import com.vivo.unionsdk.activity.tracking.ActivityStateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ForegroundActivityTracker extends ActivityLifecycleTracker implements ActivityStateListener {
    /**
     * Both hash codes start at 0 until an activity is picked.
     */
    private int topHashCode;
    private int fallbackHashCode;

    /**
     * Adds only keys not already tracked; a restored record in step 3 becomes top, and if several
     * are, the last one in key order wins.
     */
    public void restoreActivities(SparseArray<ActivityInfo> infoDict) {
        for (int i = 0; i < infoDict.size(); i++) {
            int key = infoDict.keyAt(i);
            LOG.d(XorStringDecoder.decode(new byte[]{}, 206), XorStringDecoder.decode(new byte[]{}, 209) + key);
            if (activityInfos.get(key) == null) {
                activityInfos.put(key, infoDict.valueAt(i));
                if (infoDict.valueAt(i).mState == 3) {
                    topHashCode = key;
                }
            }
        }
        // Registering replays the manager's state on the UI thread, and that replay can reach
        // onStateChanged(2).
        ActivityStateManager.getInstance().addListener(this);
    }

    // Prefers the tracked top activity and falls back to the last other resumed one
    public Activity getCurrentActivity() {
        // If the top activity was destroyed its record is gone, so the fallback is used, and null
        // is returned when neither is tracked.
        ActivityInfo info = activityInfos.get(topHashCode);
        LOG.d(XorStringDecoder.decode(new byte[]{}, 244), XorStringDecoder.decode(new byte[]{}, 34) + topHashCode
                + XorStringDecoder.decode(new byte[]{}, 148) + info);
        if (info != null) {
            return info.mActivity;
        } else if (activityInfos.get(fallbackHashCode) != null) {
            return activityInfos.get(fallbackHashCode).mActivity;
        }
        return null;
    }

    @Override
    public void onActivityStateChanged(Activity activity, int state) {
        int activityHashCode = activity.hashCode();
        // Checked before super adds this event, so it is true only for an event that arrives while
        // the map is empty.
        boolean newTask = activityInfos.size() == 0;
        boolean isAlert = false;
        boolean isLaunch = false;
        if (state == 3) {
            if (ActivityFilter.matches(activity.getClass().getCanonicalName())) {
                LOG.d(StringDecoder.decode(new byte[]{}, 29), XorStringDecoder.decode(new byte[]{}, 148));
                topHashCode = activityHashCode;
            } else {
                LOG.d(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 111));
                fallbackHashCode = activityHashCode;
            }
        } else if (topHashCode == activityHashCode && state == 5) {
            isLaunch = true;
            LOG.d(XorStringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 212));
        } else if (topHashCode == activityHashCode && state == 4) {
            isAlert = true;
            LOG.d(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 112));
        }

        LOG.i(StringDecoder.decode(new byte[]{}, 131), XorStringDecoder.decode(new byte[]{}, 38) + activityHashCode
                + StringDecoder.decode(new byte[]{}, 208) + state);
        // The map must be updated before the checks below, since the size test at the end reads
        // it.
        super.onActivityStateChanged(activity, state);
        // While the manager is at 1, records are still kept but nothing is pushed.
        if (ActivityStateManager.getInstance().getState() == 1) {
            return;
        }

        // Order matters: for a first created event on an empty map, this sends 3, and the map then
        // holds one entry, so 6 is not sent.
        if (newTask) {
            ActivityStateManager.getInstance().setState(3);
        }
        if (isLaunch) {
            ActivityStateManager.getInstance().setState(7);
        }

        // A pause of the top activity sends 5; otherwise a filtered activity resuming sends 4.
        if (isAlert) {
            ActivityStateManager.getInstance().setState(5);
        } else if (state == 3 && ActivityFilter.matches(activity.getClass().getCanonicalName())) {
            ActivityStateManager.getInstance().setState(4);
        }

        // Destroying the last tracked activity empties the map and sends 6.
        if (activityInfos.size() == 0) {
            ActivityStateManager.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // On 2 the tracker stops listening and sends 3 if any activity is tracked, then 4 if the
        // top activity is still tracked.
        if (state == 2) {
            ActivityStateManager.getInstance().removeListener(this);
            if (activityInfos.size() > 0) {
                ActivityStateManager.getInstance().setState(3);
            }

            if (activityInfos.get(topHashCode) != null) {
                ActivityStateManager.getInstance().setState(4);
            }
        }
    }
}
