package com.o.ad.adapter;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The mediation layer's hold on the ad SDKs' own activities: the activity an SDK shows its interstitial in, so that
 * the game's close of the ad can finish it.
 */
public class MediationAdapter {
    public static WeakReference<Activity> plaqueActivity;
}
