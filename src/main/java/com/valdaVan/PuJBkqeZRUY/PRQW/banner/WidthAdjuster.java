package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.toast.DensityUtil2;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.widget2.RatioFrameLayout;

import app.util.Logger;

/**
 * Adjusts popup view width before drawing to fit content
 */
public class WidthAdjuster implements ViewTreeObserver.OnPreDrawListener {
    public final RatioFrameLayout view;
    public final AdPopupView host;

    public WidthAdjuster(AdPopupView host, RatioFrameLayout view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        if (AdPopupView.getDisplayCount(host) > 1) {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }

        // fix popup view width
        ViewGroup.LayoutParams lParams2 = AdPopupView.getContentView(host).getLayoutParams();
        if (lParams2 != null) {
            int paddingStart2 = AdPopupView.getContentView(host).getPaddingLeft();
            int paddingEnd2 = AdPopupView.getContentView(host).getPaddingRight();

            int contentPopupWidth2;
            if (AdPopupView.getAdType(host) >= 9 && (AdPopupView.getAdType(host) <= 17)) {
                contentPopupWidth2 = paddingStart2 + view.getWidth() + paddingEnd2 + 2 * DensityUtil2.dp2px(host.getContext(), 10f);
            } else {
                contentPopupWidth2 = paddingStart2 + view.getWidth() + paddingEnd2;
            }
            int maxPopupWidth2 = 9 * AdPopupView.getRootView(host).getHeight() / 10;

            ViewGroup.LayoutParams vgp2 = view.getLayoutParams();
            Logger.logDebug(
                XorStringDecoder.decode(new byte[] {}, 94),
                StringDecoder.decodeString(new byte[] {}, 204) + contentPopupWidth2 + XorStringDecoder.decode(new byte[] {}, 146) + view.getHeight() + StringDecoder.decodeString(new byte[] {}, 119) + view.getRatio()
            );
            Logger.logDebug(
                StringDecoder.decodeString(new byte[] {}, 171),
                StringDecoder.decodeString(new byte[] {}, 133) + contentPopupWidth2 + XorStringDecoder.decode(new byte[] {}, 117) + maxPopupWidth2);

            if (contentPopupWidth2 < maxPopupWidth2) {
                if (AdPopupView.getAdType(host) >= 9 && AdPopupView.getAdType(host) <= 17) {
                    vgp2.width = maxPopupWidth2 - paddingStart2 - paddingEnd2 - 2 * DensityUtil2.dp2px(host.getContext(), 10f);
                } else {
                    vgp2.width = maxPopupWidth2 - paddingStart2 - paddingEnd2;
                }
                Logger.logDebug(
                    XorStringDecoder.decode(new byte[] {}, 195),
                    XorStringDecoder.decode(new byte[] {}, 2) + vgp2.width);
                view.setRatio((float) vgp2.width / view.getHeight());
                view.setLayoutParams(vgp2);
                contentPopupWidth2 = maxPopupWidth2;
            } else {
                // keep current ratio
                float ratio = (float) view.getWidth() / view.getHeight();
                if (view.getRatio() != 0 && (ratio > view.getRatio() + 1 || ratio < view.getRatio() - 1)) {
                    Log.d(
                        StringDecoder.decodeString(new byte[] {}, 242),
                        XorStringDecoder.decode(new byte[] {}, 155) + view.getRatio());
                    vgp2.width = (int) (view.getHeight() * view.getRatio());
                    view.setRatio(0);
                    view.setLayoutParams(vgp2);
                    if (AdPopupView.getAdType(host) >= 9 && AdPopupView.getAdType(host) <= 17) {
                        contentPopupWidth2 = vgp2.width + paddingStart2 + paddingEnd2 + 2 * DensityUtil2.dp2px(host.getContext(), 10f);
                    } else {
                        contentPopupWidth2 = vgp2.width + paddingStart2 + paddingEnd2;
                    }
                } else if (view.getRatio() == 0) {
                    Log.d(
                        XorStringDecoder.decode(new byte[] {}, 23),
                        XorStringDecoder.decode(new byte[] {}, 13) + view.getRatio());
                    vgp2.width = (int) (view.getHeight() * 1.6);
                    view.setRatio(1.6f);
                    view.setLayoutParams(vgp2);
                    Log.d(
                        StringDecoder.decodeString(new byte[] {}, 241),
                        XorStringDecoder.decode(new byte[] {}, 211) + vgp2.width + StringDecoder.decodeString(new byte[] {}, 245) + vgp2.height);
                    if (AdPopupView.getAdType(host) >= 9 && AdPopupView.getAdType(host) <= 17) {
                        contentPopupWidth2 = vgp2.width + paddingStart2 + paddingEnd2 + 2 * DensityUtil2.dp2px(host.getContext(), 10f);
                    } else {
                        contentPopupWidth2 = vgp2.width + paddingStart2 + paddingEnd2;
                    }
                } else if (view.getRatio() == 0) {
                    Logger.logDebugWithTrace(
                        XorStringDecoder.decode(new byte[] {}, 200),
                        XorStringDecoder.decode(new byte[] {}, 137) + view.getRatio());
                    vgp2.width = (int) (view.getHeight() * 1.6);
                    view.setRatio(1.6f);
                    view.setLayoutParams(vgp2);
                    Logger.logDebugWithTrace(
                        XorStringDecoder.decode(new byte[] {}, 104),
                        XorStringDecoder.decode(new byte[] {}, 128) + vgp2.width + XorStringDecoder.decode(new byte[] {}, 157) + vgp2.height);
                    if (AdPopupView.getAdType(host) >= 9 && AdPopupView.getAdType(host) <= 17) {
                        contentPopupWidth2 = vgp2.width + paddingStart2 + paddingEnd2 + 2 * DensityUtil2.dp2px(host.getContext(), 10f);
                    } else {
                        contentPopupWidth2 = vgp2.width + paddingStart2 + paddingEnd2;
                    }
                } else if (view.getRatio() == 0) {
                    Logger.logDebugWithTrace(
                        XorStringDecoder.decode(new byte[] {}, 154),
                        XorStringDecoder.decode(new byte[] {}, 181) + view.getRatio());
                    vgp2.width = (int) (view.getHeight() * 1.6);
                    view.setRatio(1.6f);
                    view.setLayoutParams(vgp2);

                    Logger.logDebugWithTrace(
                        XorStringDecoder.decode(new byte[] {}, 227),
                        StringDecoder.decodeString(new byte[] {}, 185) + vgp2.width + StringDecoder.decodeString(new byte[] {}, 37) + vgp2.height);
                    if (AdPopupView.getAdType(host) >= 9 && AdPopupView.getAdType(host) <= 17) {
                        contentPopupWidth2 = vgp2.width + paddingStart2 + paddingEnd2 + 2 * DensityUtil2.dp2px(host.getContext(), 10f);
                    } else {
                        contentPopupWidth2 = vgp2.width + paddingStart2 + paddingEnd2;
                    }
                }
            }
            lParams2.width = contentPopupWidth2;
            lParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
            AdPopupView.getContentView(host).setLayoutParams(lParams2);
        }
        AdPopupView.incrementDisplayCount(host);
        return false;
    }
}
