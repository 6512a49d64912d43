/*
 * Initialises the SDK, then brings a plain Robolectric activity to resumed. While it is resumed,
 * the tracker must report it as the current activity and as foreground, and downloads must be
 * allowed. After only a pause, foreground and download permission must both be false.
 */
package com.vivo.mobilead.lifecycle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.mobilead.manager.AdManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
    @Test
    public void theSdkKnowsWhetherTheAppIsInFrontFromItsPages() {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();

        assertTrue(AdManager2.getInstance().isDownloadAllowed());
        assertSame(page.get(), ActivityTracker.getInstance().getCurrentActivity());
        assertTrue(ActivityTracker.getInstance().isForeground());

        // Only pause is called, not stop or destroy, so losing focus is enough to count as
        // background.
        page.pause();
        assertFalse(AdManager2.getInstance().isDownloadAllowed());
        assertFalse(ActivityTracker.getInstance().isForeground());
    }
}
