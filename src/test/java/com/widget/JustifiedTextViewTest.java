/*
 * Lays out and draws a JustifiedTextView holding three paragraphs on a 300-pixel-wide canvas, then
 * reads back the text draw calls that Robolectric's shadow canvas records to see where each glyph
 * landed.
 */
package com.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class JustifiedTextViewTest {
    // A line that ends its paragraph keeps its own width, the second-to-last line too.
    @Test
    public void aParagraphsLastLineIsNotSpreadAcrossTheWidth() {
        JustifiedTextView view = new JustifiedTextView(RuntimeEnvironment.getApplication());
        view.setText("aaa\nbb\ncccc");
        // An EXACTLY width gives every line the same 300-pixel target, while AT_MOST height lets
        // the view pick its own height for the layout call.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 300, view.getMeasuredHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The legacy canvas shadow records each drawText call with its text and x position, which
        // is how the drawn layout is inspected.
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        List<Float> bs = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            if ("b".equals(drawn.getDrawnTextEvent(i).text)) {
                bs.add(drawn.getDrawnTextEvent(i).x);
            }
        }
        // A count of 2 holds only if each b of "bb" is drawn as its own event.
        assertEquals(2, bs.size());
        // The second b must sit exactly one b-width after the first, so no extra gap was spread
        // between them.
        assertEquals(bs.get(0) + view.getPaint().measureText("b"), bs.get(1), 0.01f);
    }
}
