/*
 * Checks PromoManager's reads of the applied remote config and the device. getBodyText gives the
 * Aldatro activity class name unless game_activity names another, and age_rating becomes an int,
 * with 0 when it is not a number. The orientation follows the resource qualifier, and openUrl
 * starts a view intent only for a non-empty URL.
 */
package app.config6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.api.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PromoManagerTest {
    @Test
    public void theGameActivityIsTheLauncherUnlessTheConfigNamesOne() {
        // age_rating "x" is not a number, so getScreenPixelsOrDefault falls back to 0.
        RemoteConfig.apply("{\"\": [{\"\": {\"age_rating\": \"x\"}}]}");
        assertEquals("com.Aldatro.AldatroActivity", PromoManager.getInstance().getBodyText());
        assertEquals(0, PromoManager.getInstance().getScreenPixelsOrDefault());
        // Applying a second config replaces the first, and PromoManager reflects the new values on
        // its next reads: the game activity changes and "2" becomes 2.
        RemoteConfig.apply("{\"\": [{\"\": {\"game_activity\": \"com.example.Game\", \"age_rating\": \"2\"}}]}");
        assertEquals("com.example.Game", PromoManager.getInstance().getBodyText());
        assertEquals(2, PromoManager.getInstance().getScreenPixelsOrDefault());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeIsOrientationZero() {
        assertEquals(0, PromoManager.getInstance().getOrientationMode());
    }

    @Test
    @Config(qualifiers = "port")
    public void portraitIsOrientationOne() {
        assertEquals(1, PromoManager.getInstance().getOrientationMode());
    }

    @Test
    public void openUrlViewsTheUrlAndSkipsAnEmptyOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty URL starts no activity.
        PromoManager.getInstance().openUrl(activity, "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        PromoManager.getInstance().openUrl(activity, "https://example.com/terms");
        // A non-empty URL starts a VIEW intent whose data is that exact URL.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/terms", started.getDataString());
    }
}
