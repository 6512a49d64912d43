/*
 * Checks that AlriTiaView reads its text and stroke colour from attributes and counts a 3000 ms
 * countdown down to its listener; its private fields are read by reflection, and time is advanced
 * on the main looper.
 */
package com.alritia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.Aldatro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlriTiaViewTest {
    @Test
    public void theRingTakesItsStyleAndCountsDownToItsListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlriTiaView view = new AlriTiaView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "Skip").addAttribute(R.attr.strokeColor, "#FF00FF00").build());
        // Both fields are private, so they are read through reflection after setAccessible.
        Field text = AlriTiaView.class.getDeclaredField("text");
        Field stroke = AlriTiaView.class.getDeclaredField("strokeColor");
        text.setAccessible(true);
        stroke.setAccessible(true);
        assertEquals("Skip", text.get(view));
        // The attribute string #FF00FF00 is stored as the int 0xFF00FF00.
        assertEquals(0xFF00FF00, stroke.get(view));

        int[] finished = {0};
        view.setListener(() -> finished[0]++);
        view.setTotalMillis(3000);
        view.startCountdown(0);
        // At 1500 ms of the 3000 the label reads 1 and the listener has not run; after 3500 ms in
        // total it has run exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("1", text.get(view));
        assertEquals(0, finished[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, finished[0]);
    }
}
