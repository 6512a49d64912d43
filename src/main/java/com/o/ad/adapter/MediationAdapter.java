package com.o.ad.adapter;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The mediation layer's hold on the ad SDKs' own activities: the activity an SDK shows its interstitial in, so that
 * the game's close of the ad can finish it.
 */
public class MediationAdapter {
    public static WeakReference<Activity> plaqueActivity;
    /** The reward video activities of the mediated SDKs (vivo's own, TT's, GDT's); none is linked in this build. */
    public static WeakReference<Activity> rewardActivity;
    public static WeakReference<Activity> ttVideoActivity;
    public static WeakReference<Activity> gdtVideoActivity;
}
