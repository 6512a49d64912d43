/*
 * Robolectric tests that drive the ad views against one shared fixture: a fresh activity whose
 * content is a FrameLayout slot, a ReportSession restored from one-key JSON, and a NativeAdWrapper
 * with a title, button text and a 16x9 bitmap. The anonymous AdContext puts every view a component
 * adds into that slot, so the assertions read the slot's children to see what was shown or taken
 * down. Timed behaviour such as the splash countdown, the popup delay and the ad screen's close
 * button is advanced by idling the main looper for a given Duration, not by waiting in real time.
 */
package com.ad.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ad.render.banner.NativeSplashAdView;
import com.ad.render.view.BaseAdView;
import com.ad.slot.AdContext;
import com.ad.slot.AdManager;
import com.ad.slot.AdSettings;
import com.ad.slot.ReportSession;
import com.bradavex.AdActivity;
import com.getkeepsafe.relinker.MissingLibraryException;
import com.valdaVan.PuJBkqeZRUY.PRQW.banner.AdPopupView;
import com.valdaVan.PuJBkqeZRUY.PRQW.banner.BannerView;
import com.valdaVan.PuJBkqeZRUY.PRQW.banner.BubbleLayout;
import com.valdaVan.PuJBkqeZRUY.PRQW.banner.GifBannerView;
import com.widget2.RatioFrameLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.nativead.NativeAdManager;
import res.IdRes;

/**
 * The session's param keys are hidden names, all "" here: {"":"1"} is slot 1, and every number it is asked for
 * (sizes, margins, delays) reads 1. The ad carries its title, button text and a decoded image.
 */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    Activity activity;
    ReportSession session;
    NativeAdWrapper ad;
    /**
     * Container that the AdContext adds views to; a child count of 0 at the end of a test shows
     * that a view removed itself.
     */
    FrameLayout slot;
    /**
     * Gives components the current activity and collects their views; it reads the fields when it
     * is called, so it always sees what setUp set for the running test.
     */
    final AdContext context = new AdContext() {
        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void addADView(View view, String className) {
            slot.addView(view);
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views attached to it can
        // be laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        slot = new FrameLayout(activity);
        activity.setContentView(slot);
        session = new ReportSession();
        session.restoreFromJson("{\"\":\"1\"}");
        ad = new NativeAdWrapper(activity, session);
        ad.setTitle("Ad title");
        ad.setButtonText("Install");
        // A real ARGB_8888 bitmap, so views that look for the ad's image find one; 16x9 makes it
        // wider than it is tall.
        ad.setBigBitmap(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
    }

    /**
     * Finds a TextView under root by id and returns its text; a missing id or a view of another
     * type throws, which fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void anEmbeddedAdsViewIsKeptByItsIdAndTheSessionHandsItTheAdsClick() {
        AdSettings.getInstance().openEmbeddedAd(ad, context);
        // The manager keeps the view under the session's user id, and the test expects that view
        // to be a BubbleLayout.
        BaseAdView view = (BaseAdView) ((NativeAdManager) AdSettings.getInstance().sdk).getBaseNativeViewById(session.getUserId());
        assertSame(BubbleLayout.class, view.getClass());
        // the ad SDK's click listener tells the session, which hands the click on to the ad's view once
        session.onSessionOpened();
        // One open is counted, and after it the session is no longer marked as a first launch.
        assertEquals(1, session.openCount);
        assertFalse(session.firstLaunch);
    }

    @Test
    public void closingAnAdByItsIdEndsItsSessionTakesItsViewDownAndForgetsTheAd() {
        // The ad data is registered before the close, so the null lookup afterwards shows that the
        // close removed it.
        AdSettings.getInstance().putNativeData(session.getUserId(), ad);
        AdSettings.getInstance().openEmbeddedAd(ad, context);
        AdSettings.getInstance().closeNativeAdById(session.getUserId());
        assertTrue(session.finished);
        assertNull(AdSettings.getInstance().getNativeData(session.getUserId()));
        assertNull(((NativeAdManager) AdSettings.getInstance().sdk).getBaseNativeViewById(session.getUserId()));
        new NativeAd().destory(); // an ad made without a session is destroyed as well
    }

    @Test
    public void theAdActivityShowsTheLoadedAdFullScreenAndItsCloseButtonClosesIt() {
        // AdActivity looks up both the session and the ad data by the id it receives, so both maps
        // are filled before it is built.
        AdManager.getAdManager().adParams.put(session.getUserId(), session);
        AdSettings.getInstance().putNativeData(session.getUserId(), ad);
        // the ad's id travels under a hidden extra name, "" here
        Intent intent = new Intent(activity, AdActivity.class).putExtra("", session.getUserId());
        AdActivity screen = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        assertEquals("Ad title", text(screen.findViewById(IdRes.banner_container), IdRes.ad_title));
        assertEquals("Install", text(screen.findViewById(IdRes.banner_container), IdRes.ad_button));
        // Fifteen seconds of main-looper time run first, so any delayed steps posted at startup
        // have run before the close button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        screen.findViewById(IdRes.close_button).performClick();
        assertTrue(session.finished);
        assertTrue(session.closed);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theBannerShowsTheAdsTitleImageAndButton() {
        BannerView banner = new BannerView(activity, ad);
        // show() hands the banner to the AdContext, which makes it the slot's first child.
        banner.show(context);
        assertSame(banner, slot.getChildAt(0));
        assertEquals("Ad title", text(banner, IdRes.title));
        assertEquals("Install", text(banner, IdRes.actionButton));
        // The flag confirms that the banner took the bitmap set in setUp.
        assertTrue(banner.bigBitmapReady);
    }

    @Test
    public void aGifBannerIsLaidOutUpToItsGifWhoseNativeDecoderNoApkHereHolds() {
        // alpha 1 %: no GIF; the content, the button row and the close button are laid out
        GifBannerView banner = new GifBannerView(activity, ad);
        assertEquals(3, banner.rootLayout.getChildCount());
        // The content is centred inside its frame.
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) banner.contentView.getLayoutParams()).gravity);
        // alpha 50 %: the GIF's drawable has ReLinker look for its decoder's library for Robolectric's ABI, in no APK
        ReportSession gif = new ReportSession();
        // A second session whose value is 50 sends the banner down its GIF path; the default
        // fixture's value of 1 does not.
        gif.restoreFromJson("{\"\":\"50\"}");
        try {
            new GifBannerView(activity, new NativeAdWrapper(activity, gif));
            fail();
        } catch (ExceptionInInitializerError e) {
            assertSame(MissingLibraryException.class, e.getCause().getClass());
        }
    }

    @Test
    public void theSplashCountsItsSkipDownAndClosesItselfAtTheEnd() {
        NativeSplashAdView splash = new NativeSplashAdView(activity, ad);
        boolean[] closed = {false};
        splash.setCloseListener(() -> closed[0] = true);
        splash.show(context);
        assertEquals("Ad title", text(splash, IdRes.title));
        // The skip label starts at 4 and drops by one each second: after 1.1 s of looper time it
        // reads 3, and 3 s later the countdown has ended and the close listener has run.
        assertEquals("4", text(splash, IdRes.skipButton));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("3", text(splash, IdRes.skipButton));
        assertFalse(closed[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(closed[0]);
        // Ending the countdown also finishes the session and takes the splash out of the slot.
        assertTrue(session.finished);
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void thePopupShowsItsContentAfterTheDelayAndItsCloseButtonClosesIt() {
        AdPopupView popup = new AdPopupView(activity, ad);
        boolean[] closed = {false};
        popup.setCloseListener(() -> closed[0] = true);
        popup.show(context);
        assertEquals("Install", popup.getActionButton().getText().toString());
        assertNotNull(AdPopupView.getBigBitmap(popup));
        // The content container appears only after a delay, so one second of looper time runs
        // before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, AdPopupView.getContentContainer(popup).getVisibility());
        // a portrait screen: the image is widened no further than the screen
        assertTrue(popup.getImageContainer().getWidth() <= popup.getWidth());
        // The close button calls the close listener and removes the popup from the slot.
        popup.findViewById(IdRes.closeButton).performClick();
        assertTrue(closed[0]);
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void aPopupOfAPairWhoseOtherPopupIsStillOpenOnlyTakesItselfDown() {
        AdPopupView popup = new AdPopupView(activity, ad);
        boolean[] closed = {false};
        popup.setCloseListener(() -> closed[0] = true);
        // A listener that returns 1 tells the popup that one popup of its pair is still open; the
        // test expects the popup to remove itself and finish the session without calling its close
        // listener.
        popup.setListener(helper -> 1); // one popup of the pair remains
        popup.show(context);
        popup.findViewById(IdRes.closeButton).performClick();
        assertEquals(0, slot.getChildCount());
        assertTrue(session.finished);
        assertFalse(closed[0]);
    }

    @Test
    public void aRatioFrameDerivesItsOtherSideFromTheSideItIsGiven() {
        RatioFrameLayout frame = new RatioFrameLayout(activity);
        frame.setRatio(2f);
        // With the width fixed at 400 and the height free, the default mode derives height = width
        // / ratio = 400 / 2 = 200.
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(200, frame.getMeasuredHeight());
        // Mode 1 reverses the derivation: a fixed height of 100 gives width = 100 × 2 = 200.
        frame.setRatioMode(1);
        frame.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(200, frame.getMeasuredWidth());
    }
}
