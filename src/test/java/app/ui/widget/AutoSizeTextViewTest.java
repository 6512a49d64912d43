/*
 * Checks that AutoSizeTextView keeps its text size inside the range its attributes give. With a
 * minimum of 20px and a maximum of 30px, a size of 12px set before layout comes out as 20px once
 * the view has been measured, laid out and drawn.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.Aldatro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoSizeTextViewTest {
    @Test
    public void theTextSizeIsKeptWithinTheSizesTheLayoutGives() {
        // Sizes are given in px, so their values do not depend on screen density.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.minTextSize, "20px")
                .addAttribute(R.attr.maxTextSize, "30px")
                .addAttribute(R.attr.margin, "4px")
                .build();
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication(), attrs);
        // The margin is read from the attributes during construction, before any measuring.
        assertEquals(4f, view.getmMargin(), 0f);
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 12f);
        view.setText("ok");
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 50);
        // Draw runs last, so whichever of measure, layout or draw adjusts the size has already run
        // when the size is checked.
        view.draw(new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)));
        assertEquals(20f, view.getTextSize(), 0f);
    }
}
