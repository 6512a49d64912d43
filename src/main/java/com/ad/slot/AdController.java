package com.ad.slot;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.bridge.GameBridge;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.lifecycle2.SdkManager;
import app.util.ThreadUtils2;

/**
 * Between the ads and the game: each slot's load, open, failure and close go to the game object through
 * {@link GameBridge#send}; a failed load is loaded again, as often as the slot's params allow. It also counts the
 * started activities ({@link ActivityLifecycleTracker}) to know when the game comes back and its ads need a check.
 */
public class AdController {
    static final long RETRY_DELAY_MS = 2000L;
    private static AdController instance;

    private int pendingCount;
    private int displayCount;
    private boolean needsCheck;
    private boolean requesting;
    private final HashMap<Integer, Integer> failures = new HashMap<>();
    private final List<BaseAd> positionListeners = new ArrayList<>();

    public static synchronized AdController getDefault() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    /** Counts the activities from the application's creation on. */
    public void start(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
    }

    public static boolean checkAllowed(AdController controller, String activityName) {
        return !TextUtils.isEmpty(activityName);
    }

    public static int getPendingCount(AdController controller) {
        return controller.pendingCount;
    }

    public static void incrementPendingCount(AdController controller) {
        controller.pendingCount++;
    }

    public static void decrementPendingCount(AdController controller) {
        controller.pendingCount--;
    }

    public static int getDisplayCount(AdController controller) {
        return controller.displayCount;
    }

    public static boolean isNeedsCheck(AdController controller) {
        return controller.needsCheck;
    }

    public static void setNeedsCheck(AdController controller, boolean needsCheck) {
        controller.needsCheck = needsCheck;
    }

    public static boolean isRequesting(AdController controller) {
        return controller.requesting;
    }

    /** Once the game is back from the background, the banners show and load again. */
    public void checkAndShowAd() {
        if (!needsCheck) {
            return;
        }
        needsCheck = false;
        AdManager.getAdManager().resumeLoading();
    }

    /** Registers the slot its JSON param describes (afresh, if it is gone) and loads it. */
    public void loadAd(String adParam) {
        AdManager manager = AdManager.getAdManager();
        if (manager.getAdParamByName(adParam) == null) {
            manager.addAdParam(adParam);
        } else {
            manager.loadAd(adParam);
        }
    }

    public Activity findCurrentActivity() {
        return SdkManager.sharedInstance().getLastActivity();
    }

    public void dispatchLoadResult(ReportSession session) {
        failures.remove(session.getUserId());
        send("onAdLoadResult", session, null);
    }

    /** The ad opened (no error) or could not open. */
    public void dispatchOpenResult(ReportSession session, AdRecord error) {
        send("onAdOpenResult", session, error);
    }

    /**
     * Tells the game, then loads the slot again while the failures stay below the load attempts its params allow and
     * its session has not finished.
     */
    public void dispatchFailResult(ReportSession session, AdRecord error) {
        send("onAdFailResult", session, error);
        int id = session.getUserId();
        int failed = failures.merge(id, 1, Integer::sum);
        if (failed < session.getLoadAttempts()) {
            AdFailTask retry = new AdFailTask(this, session, new JSONObject(session.getParams()).toString());
            ThreadUtils2.runOnMainThreadDelayed(() -> {
                if (!session.finished) { // a slot the game closed, or whose session ended, is not loaded again
                    retry.run();
                }
            }, RETRY_DELAY_MS);
        } else {
            failures.remove(id);
        }
    }

    public void dispatchCloseResult(ReportSession session) {
        if (displayCount > 0) {
            displayCount--;
        }
        send("onAdCloseResult", session, null);
    }

    public void handleRender(ReportSession session) {
        requesting = false;
    }

    public void handleShow(ReportSession session) {
        displayCount++;
        dispatchOpenResult(session, null);
    }

    public void handleStatusChange(ReportSession session) {
        requesting = session.getStatus() == ReportSession.statusActive;
    }

    /** A slot the game closed is finished: its status and its close reach the game once. */
    public void notifyStatusUpdate(ReportSession session) {
        session.markFinished();
    }

    public void hideOverlayFor(String adType) {
        AdManager manager = AdManager.getAdManager();
        FrameLayout container = manager.getAdContainer(adType);
        if (container != null) {
            manager.hideLayout(container, true);
        }
    }

    public void removePositionListener(BaseAd ad) {
        positionListeners.remove(ad);
    }

    private static void send(String method, ReportSession session, AdRecord error) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", session.getUserId()).put("session", session.getSessionNumber()).put("status", session.getStatus());
            if (session.getCloseType() != 0) {
                json.put("closeType", session.getCloseType());
            }
            if (error != null) {
                json.put("error", new JSONObject(error.toJson()));
            }
        } catch (Exception e) {
            // plain values
        }
        GameBridge.send(method, json.toString());
    }
}
