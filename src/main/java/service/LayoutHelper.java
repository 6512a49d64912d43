/*
 * Decides whether an ad may show and applies a layout to its view; ServiceImplTable registers
 * LayoutHelperImpl.
 */
package service;

import android.view.View;

public interface LayoutHelper {
    boolean canShow(String adType, String packageName, String adSource, boolean isDownloadType, boolean flag);

    void applyLayout(View view, int adId, String adType, String packageName);
}
