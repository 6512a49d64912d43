/*
 * Drives the info row that AppDetailView builds from an app ad. The test checks the row's name and
 * version texts and the title chosen for the ad, then that one child opens a details dialog and
 * that a click on the row reaches the widget listener as a WIDGET click. The listener and ad model
 * fields are set directly on an anonymous subclass before the row is built.
 */
package com.vivo.mobilead.unified.base.view.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdRatingInfo;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppDetailViewTest {
    @Test
    public void theInfoRowShowsTheAppOpensItsDetailsAndReportsItsClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppDetailView view = new AppDetailView(activity) {
        };
        AtomicReference<AdClickEvent> clicked = new AtomicReference<>();
        view.widgetClickListener = (v, event) -> clicked.set(event);
        AdItem2 ad = new AdItem2(null, new AdRatingInfo("http://127.0.0.1/app.apk", "Game", "Tiles", "com.tiles", 2048,
                "1.2", 4.5f), null);
        view.adModel = ad;

        LinearLayout row = view.createInfoLayout(ad, false, "", 100, 100, Color.WHITE, false);
        // Child 0 holds the app name and child 2 holds the version string given to AdRatingInfo.
        assertEquals("Tiles", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("1.2", ((TextView) row.getChildAt(2)).getText().toString());
        assertEquals("Game", view.getAdTitle(ad));

        // Clicking child 4 shows a dialog, which ShadowDialog records as the latest one.
        row.getChildAt(4).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        // Only a click on the row itself, not on child 4, is checked to reach widgetClickListener.
        row.performClick();
        assertEquals(ClickSourceType.WIDGET, clicked.get().getClickSourceType());
    }
}
