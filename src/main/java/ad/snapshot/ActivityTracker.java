/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks and prunes
 * registered Expirable entries on each change. The lifecycleCallbacks object keeps the hash code
 * of the most recently started or resumed activity in activityCount, where 0 means none is
 * tracked. A change away from 0 marks a move to the foreground, and a stop of that same activity
 * marks a move to the background. Each change first updates status and then runs a removal pass
 * over listeners on the main thread through MainThread.runAtFront. isAppForeground asks AppState
 * only while status is still UNKNOWN, so context must be set before that first call.
 */
package ad.snapshot;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityTracker {

    /**
     * Holds the shared instance, which the JVM creates once, when this class is first initialized,
     * without explicit locking.
     */
    public static class InstanceHolder {

        public static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }

    /**
     * An entry in listeners decides for itself whether it is dropped when the app comes to the
     * foreground or goes to the background; returning false keeps it for later passes.
     */
    public interface Expirable {

        boolean shouldRemoveOnResume();

        boolean shouldRemoveOnStop();

    }

    public static class State {
        public static int UNKNOWN = -1;
        public static int BACKGROUND = 0;
        public static int FOREGROUND = 1;
    }

    public Context context;

    public static ActivityTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Stays -1 until the first resumed activity that has an intent, then becomes 0 or 1 depending
     * on whether that intent had source bounds; once set, it is never recalculated.
     */
    public volatile int intentState = -1;

    /**
     * True only while an Expirable's removal check is running inside one of the two removal
     * passes.
     */
    public volatile boolean processing;

    public final List<Expirable> listeners = new ArrayList<>();

    public volatile Activity currentActivity;

    /**
     * Holds the hash code of the last started or resumed activity, or 0 when none is tracked.
     */
    public int activityCount;

    public volatile int status = State.UNKNOWN;


    public final void onEvent(String event, Activity activity) {
    }

    /**
     * Marks the app as foregrounded at once, then walks listeners on the main thread and drops
     * each entry whose shouldRemoveOnResume returns true; removing through the iterator lets the
     * list shrink during the walk without a ConcurrentModificationException.
     */
    public final void removeResumeEntries() {
        status = State.FOREGROUND;
        MainThread.runAtFront(new Runnable() {
            @Override
            public void run() {
                for (Iterator<Expirable> iterator = listeners.iterator(); iterator.hasNext(); ) {
                    Expirable expirable = iterator.next();
                    processing = true;
                    if (expirable.shouldRemoveOnResume()) {
                        iterator.remove();
                    }
                    processing = false;
                }
            }
        });
    }

    /**
     * Same pass as removeResumeEntries but for the move to the background, asking each entry
     * shouldRemoveOnStop instead.
     */
    public final void removeStopEntries() {
        status = State.BACKGROUND;
        MainThread.runAtFront(new Runnable() {
            @Override
            public void run() {
                for (Iterator<Expirable> iterator = listeners.iterator(); iterator.hasNext(); ) {
                    Expirable expirable = iterator.next();
                    processing = true;
                    if (expirable.shouldRemoveOnStop()) {
                        iterator.remove();
                    }
                    processing = false;
                }
            }
        });
    }

    public boolean isAppForeground() {
        // Resolve the initial state lazily from the context
        if (status == State.UNKNOWN) {
            status = AppState.isForeground(context) ? State.FOREGROUND : State.BACKGROUND;
        }
        return status == State.FOREGROUND;
    }

    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
      new Application.ActivityLifecycleCallbacks() {

          @Override
          public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
              onEvent(StringDecoder.decodeString(new byte[]{}, 175), activity);
          }

          @Override
          public void onActivityStarted(Activity activity) {
              onEvent(XorStringDecoder.decode(new byte[]{}, 204), activity);

              // A stored value of 0 means no activity was tracked, so starting one moves the app
              // to the foreground; e.g. after a stop has reset it to 0, the next start stores the
              // new hash and runs removeResumeEntries.
              int activityCount_ = activityCount;
              activityCount = activity != null ? activity.hashCode() : activityCount;

              if (activityCount_ == 0) {
                  removeResumeEntries();
              }
          }

          @Override
          public void onActivityResumed(Activity activity) {
              onEvent(StringDecoder.decodeString(new byte[]{}, 110), activity);

              currentActivity = activity;
              // Repeats the start logic so that a resume alone still records the activity and
              // triggers the foreground pass if activityCount was 0.
              int activityCount_ = activityCount;
              activityCount = (activity != null) ? activity.hashCode() : activityCount;

              if (activityCount_ == 0) {
                  removeResumeEntries();
              }

              // Check intentState
              if (intentState < 0) {
                  // Without an intent nothing can be learned, so intentState stays -1 and the
                  // check repeats on the next resume.
                  if (currentActivity == null || currentActivity.getIntent() == null) {
                      return;
                  }
                  // getSourceBounds returns the on-screen rectangle the sender attached to the
                  // intent, if any; null gives 0 and a rectangle gives 1.
                  intentState = currentActivity.getIntent().getSourceBounds() == null ? 0 : 1;
              }
          }

          @Override
          public void onActivityPaused(Activity activity) {
              onEvent(StringDecoder.decodeString(new byte[]{}, 152), activity);

              // Fills an empty slot with the pausing activity so that its later stop still matches
              // in onActivityStopped and reports the move to the background.
              if (activityCount == 0 && activity != null) {
                  activityCount = activity.hashCode();
              }
          }

          @Override
          public void onActivityStopped(Activity activity) {
              onEvent(StringDecoder.decodeString(new byte[]{}, 199), activity);

              // Clears currentActivity only when the stopping activity is the one last resumed, so
              // an older activity stopping after a newer one resumed keeps the newer reference.
              if (currentActivity == activity) {
                  currentActivity = null;
              }

              // Only the activity whose hash is stored counts. E.g. A starts (stores hashA), B
              // starts (stores hashB), A stops: no change; B stops: activityCount becomes 0 and
              // removeStopEntries runs.
              if (activity != null && activity.hashCode() == activityCount) {
                  activityCount = 0;
                  removeStopEntries();
              }
          }

          @Override
          public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
              // Do nothing
          }

          @Override
          public void onActivityDestroyed(Activity activity) {
              onEvent(StringDecoder.decodeString(new byte[]{}, 161), activity);
          }
      };
}
