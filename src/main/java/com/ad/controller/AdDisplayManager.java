package com.ad.controller;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import app.config6.PromoManager;
import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import app.lifecycle2.SdkManager;
import app.toast.CheckUtil;
import app.util.Logger;
import app.util.ThreadUtils2;

import ad.view.helper.AdSdkManager;

import com.ad.slot.AdContext;
import com.ad.slot.AdEventType;
import com.ad.slot.AdManager;
import com.ad.slot.ReportSession;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

/**
 * Loads, shows and closes vivo splash ads for report sessions, keyed by each session's user id.
 * loadSplash may hold back the very first request until three seconds after SDK initialisation.
 * fetchSplashAD then builds the ad parameters and starts loading with a VivoSplashListener made
 * from this manager, the session and the place id. Later, openSplash looks up the view stored
 * under the session's id, and openAd places a view into the given AdContext or the shared ad
 * container; closeAd drops the stored view and empties that container. A null session or a user id
 * of -1 counts as no session: fetching then shows a promo placeholder, and closing reports a close
 * event on its own.
 */
public class AdDisplayManager{
    private static final String TAG = null;
    /**
     * Read by openAd only when no AdContext is given; closeAd sets it from the array and then
     * resets it to null.
     */
    View mAdView = null;
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * Cleared by the first loadSplash call, so only that call can be delayed.
     */
    private boolean isFirstTime = true;
    /**
     * Ad views keyed by session user id; openSplash reads entries and closeAd removes them.
     */
    SparseArray<View> mAdViewArray = new SparseArray<>();

    final void closeAd(String placeId, ReportSession sess) {
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 70));
        // With a real session, its stored view is taken out of the array before the session is
        // finished; without one, the close is sent as a standalone state event carrying the place
        // id.
        if (sess != null && sess.getUserId() != -1) {
            mAdView = mAdViewArray.get(sess.getUserId());
            mAdViewArray.remove(sess.getUserId());
            sess.finishSession();
        } else {
            ReportSession.sendStateEvent(XorStringDecoder.decode(new byte[]{}, 134), AdEventType.AD_CLOSE, placeId);
        }
        // The shared container is emptied in both cases, so no splash view stays on screen.
        AdManager.getAdManager().getAdContainer(StringDecoder.decode(new byte[]{}, 249)).removeAllViews();
        mAdView = null;
    }

    final void fetchSplashAD(Activity activity, String placeId, ReportSession sess, AdContext context) {
        // Without a session, a promo view fills the container at full size while the ad loads.
        if (sess == null || sess.getUserId() == -1) {
            View promoView = PromoManager.getInstance().createPromoViewNoBar(activity, PromoManager.getInstance().isUseFallbackFlag());
            AdManager.getAdManager().getAdContainer(XorStringDecoder.decode(new byte[]{}, 190)).addView(promoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 154) + (sess != null ? sess.getUserId() : -1));
        AdParams.Builder builder = new AdParams.Builder(placeId);
        // The fetch gives up after 3000 ms.
        builder.setFetchTimeout(3000);
        // Orientation 2 is requested for a landscape activity and 1 for a portrait one, as judged
        // by CheckUtil.isPortrait.
        if (!CheckUtil.isPortrait(activity)) {
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }
        vivoSplashAd = new UnifiedVivoSplashAd(activity, new VivoSplashListener(this, sess, placeId, context),
                builder.build());
        // Results are delivered through the VivoSplashListener created above.
        vivoSplashAd.loadAd();
    }

    final void openAd(View view, ReportSession sess, AdContext context) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 157) + (sess != null ? sess.getUserId() : -1));
        // The container is cleared first, so the promo placeholder or an earlier ad is replaced
        // rather than stacked.
        AdManager.getAdManager().getAdContainer(XorStringDecoder.decode(new byte[]{}, 58)).removeAllViews();
        // An AdContext receives the passed view; otherwise mAdView, not the passed view, goes into
        // the shared container, and an exception there is only printed.
        if (context != null) {
            context.addADView(view, XorStringDecoder.decode(new byte[]{}, 171));

        } else {
            if (mAdView != null) {

                try {
                    AdManager.getAdManager().getAdContainer(StringDecoder.decode(new byte[]{}, 114)).addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 152));
            }
        }
    }

    public void loadSplash(String placeId, ReportSession sess, AdContext context) {
        if (isFirstTime) {
            Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 208));
            isFirstTime = false;
            // The first splash waits until the SDK has been initialised for 3 seconds.
            long delay = System.currentTimeMillis() - AdSdkManager.getInstance().getInitTime();
            if (delay < 3000 && delay > 0) {
                ThreadUtils2.runOnMainThreadDelayed(new SplashAdTask(this, placeId, sess, context), 3000 - delay);
                return;
            }
        }
        // Later calls, and a first call outside the window, fetch immediately on the top activity.
        fetchSplashAD(SdkManager.sharedInstance().getTopActivity(), placeId, sess, context);
    }

    public void openSplash(ReportSession sess, AdContext context) {
        // sess must not be null here; when no view is stored, an error is recorded on the session
        // and nothing is shown.
        View view = mAdViewArray.get(sess.getUserId());
        if (view != null) {
            openAd(view, sess, context);
        } else {
            sess.recordError(XorStringDecoder.decode(new byte[]{}, 142), XorStringDecoder.decode(new byte[]{}, 179), "", "");
        }
    }

    /**
     * Lifecycle hooks that do nothing for this manager.
     */
    public void onPause() {

    }

    public void onResume() {

    }

    public void clearTimeOutAd(ReportSession clrTimeoutSess) {

    }
}
