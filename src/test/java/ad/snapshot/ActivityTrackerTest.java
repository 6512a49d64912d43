/*
 * Calls ActivityTracker's lifecycle callbacks by hand with a Robolectric activity. Starting the
 * activity should mark the app as foreground and drop listeners that ask to be removed on resume.
 * Stopping it should mark the app as background and drop listeners that ask to be removed on stop.
 */
package ad.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
    /**
     * Builds an Expirable whose two removal answers are fixed when it is created, so each case
     * decides which lifecycle event discards it.
     */
    static ActivityTracker.Expirable entry(final boolean onResume, final boolean onStop) {
        return new ActivityTracker.Expirable() {
            public boolean shouldRemoveOnResume() { return onResume; }
            public boolean shouldRemoveOnStop() { return onStop; }
        };
    }

    @Test
    public void foregroundAndBackgroundDropTheirEntries() {
        ActivityTracker tracker = new ActivityTracker();
        ActivityTracker.Expirable resumeOnly = entry(true, false);
        ActivityTracker.Expirable stopOnly = entry(false, true);
        // The entries go straight into the listeners field in the order resumeOnly then stopOnly,
        // which is the order the list equality checks compare against.
        tracker.listeners.addAll(Arrays.asList(resumeOnly, stopOnly));
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        // After onActivityStarted, only stopOnly remains, so starting an activity is what removes
        // the resume-only entry here.
        tracker.lifecycleCallbacks.onActivityStarted(activity);
        assertTrue(tracker.isAppForeground());
        assertEquals(Arrays.asList(stopOnly), tracker.listeners);

        // Once the one started activity is stopped, the app counts as background and the stop-only
        // entry is dropped too.
        tracker.lifecycleCallbacks.onActivityStopped(activity);
        assertFalse(tracker.isAppForeground());
        assertTrue(tracker.listeners.isEmpty());
    }
}
