/*
 * Checks three template pieces in a Robolectric context. The tests cover the label NativeTextView
 * shows for a web ad versus an app ad, NativeStateImage switching between two bitmaps, and the
 * scale that VafViewUtils.computeScale gives for express ad widths. The ad helper builds an
 * AdItem2 whose config carries the custom text Details; an app ad differs only in having an
 * AdRatingInfo.
 */
package com.vivo.mobilead.unified.base.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdRatingInfo;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.m.vaf.VafViewUtils;
import com.vivo.mobilead.unified.base.m.view.NativeStateImage;
import com.vivo.mobilead.unified.base.m.view.NativeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateNodesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final VafContext vaf = new VafContext(context);

    private static AdItem2 ad(AdRatingInfo app) {
        AdConfig config = new AdConfig(1, 0, 2, 0, false, 30, 30, null);
        config.setCustomText("Details");
        return new AdItem2(config, app, null);
    }

    private static String text(NativeTextView node) {
        // The node's native view is a group whose second child, index 1, is the TextView holding
        // the label.
        return ((TextView) NativeTextView.getNativeView(node).getChildAt(1)).getText().toString();
    }

    @Test
    public void theButtonNodeShowsTheMediaTextOnlyForAWebAd() {
        NativeTextView webButton = new NativeTextView(vaf, new ViewCache());
        webButton.bindAd(ad(null));
        assertEquals("Details", text(webButton));

        NativeTextView appButton = new NativeTextView(vaf, new ViewCache());
        // Passing an AdRatingInfo makes this an app ad, for which the node shows an empty label
        // instead of the config's custom text.
        appButton.bindAd(ad(new AdRatingInfo("http://127.0.0.1/app.apk", "t", "App", "com.example.notinstalled", 10)));
        assertEquals("", text(appButton));
    }

    @Test
    public void theMuteNodeSwitchesBetweenItsTwoImages() {
        NativeStateImage mute = new NativeStateImage(vaf, new ViewCache());
        // The two bitmaps have different sizes, and assertSame checks object identity rather than
        // pixels, so each state must hand over its own bitmap.
        Bitmap muted = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap loud = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        mute.setBitmaps(new Bitmap[]{muted, loud});
        ImageView view = (ImageView) mute.getNativeView();
        mute.selectFirstState();
        assertSame(muted, ((BitmapDrawable) view.getDrawable()).getBitmap());
        mute.selectSecondState();
        assertSame(loud, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void theExpressScaleKeepsTheAskedWidthWithinTheScreenAndTheStyle() {
        // Screen width in dp is pixels divided by density.
        float screenDp = context.getResources().getDisplayMetrics().widthPixels
                / context.getResources().getDisplayMetrics().density;
        // With no express width set, the expected scale is 360 over the rounded screen dp width in
        // int division. For example, 360/360 gives 1 and 360/411 gives 0.
        assertEquals(360 / Math.round(screenDp), VafViewUtils.computeScale(new AdParams.Builder("p").build(), context, 0),
                0.01f);
        // An asked width of 5000, far wider than the screen, gives a scale of exactly 1.
        assertEquals(1f, VafViewUtils.computeScale(new AdParams.Builder("p").setNativeExpressWidth(5000).build(), context, 0),
                0.001f);
        // With the last argument 7 and an asked width of 50, the expected scale is 131 over the
        // rounded screen dp width in float division, about 0.364 on a 360 dp screen, and it is not
        // derived from the 50.
        assertEquals(131 / (float) Math.round(screenDp),
                VafViewUtils.computeScale(new AdParams.Builder("p").setNativeExpressWidth(50).build(), context, 7), 0.01f);
    }
}
