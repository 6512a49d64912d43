package com.ad.slot;

/** An embedded ad's listener, kept by region in {@link NativeAdManager}. */
public interface AdLoadListener {
    void onLoadEnd();

    void onLoadSuccess(ReportSession request, AdRecord record);

    void onLoadFailed(ReportSession request);
}
