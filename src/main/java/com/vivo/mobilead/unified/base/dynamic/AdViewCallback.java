package com.vivo.mobilead.unified.base.dynamic;

import com.vivo.ad.model.ClickArea;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Told by a template's interaction node of a tap, a shake, or a click on one of the ad's areas. */
public interface AdViewCallback {
    void onTemplateClick(ViewBase view, boolean autoDownload, String area, int rawX, int rawY, int x, int y);

    void onShakeTrigger(ViewBase view, boolean autoDownload, String area, int type, double strength, int rawX, int rawY,
                        int x, int y);

    void onAreaClick(ViewBase view, ClickArea clickArea, boolean autoDownload);
}
