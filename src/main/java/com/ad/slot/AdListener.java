/*
 * Declares the callbacks for an ad's lifecycle, each receiving its ReportSession; failures also
 * receive an AdRecord.
 */
package com.ad.slot;

/**
 * Callback interface for ad status changes.
 */
public interface AdListener {

    void onAdLoaded(ReportSession adRequest);

    void onAdShown(ReportSession adRequest);

    void onAdFailed(ReportSession adRequest, AdRecord entity);

    void onClicked(ReportSession adRequest);

    void onAdClosed(ReportSession adRequest);
}
