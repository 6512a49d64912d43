package com.ad.slot;

/**
 * Callback interface for ad status changes.
 */
public interface AdListener {

    void onAdLoaded(AdRequest adRequest);

    void onAdShown(AdRequest adRequest);

    void onAdFailed(AdRequest adRequest, AdRecord entity);

    void onClicked(AdRequest adRequest);

    void onAdClosed(AdRequest adRequest);
}
