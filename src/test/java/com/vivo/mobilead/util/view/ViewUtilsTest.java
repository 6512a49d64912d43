/*
 * Checks that ViewUtils.getVisibleAlphaPercent takes its container into account: a fully opaque
 * view inside a container whose alpha is 0.5 counts as 50 percent visible.
 */
package com.vivo.mobilead.util.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {
    @Test
    public void aViewIsNoMoreVisibleThanItsMoreTransparentContainer() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        container.setAlpha(0.5f);
        View ad = new View(RuntimeEnvironment.getApplication());
        container.addView(ad);
        assertEquals(50, ViewUtils.getVisibleAlphaPercent(ad));
    }
}
