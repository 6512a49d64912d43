/*
 * Pre-draw listener that sizes a popup's content view to fit its RatioFrameLayout child plus
 * horizontal padding. When the content is narrower than 90% of the root view's shorter side, the
 * child is widened up to that limit; otherwise its width is reset from its stored ratio. Every
 * pass reads state through AdPopupView's static accessors and increments the host's display count
 * at the end, and once that count exceeds 1 the listener unregisters itself. Ad types 9 to 17
 * inclusive reserve an extra 10dp on each side.
 */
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
    /**
     * view is the ratio-aware child whose width is adjusted; host supplies the popup's content
     * view, root view, ad type and display count.
     */
    public final RatioFrameLayout view;
    public final AdPopupView host;

    public WidthAdjuster(AdPopupView host, RatioFrameLayout view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        // Unregistering does not return early, so this pass still resizes the views and bumps the
        // count.
        if (AdPopupView.getDisplayCount(host) > 1) {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }

        // fix popup view width
        ViewGroup.LayoutParams contentParams = AdPopupView.getContentView(host).getLayoutParams();
        // With no layout params, no resizing happens, but the display count is still incremented
        // below.
        if (contentParams != null) {
            int paddingStart = AdPopupView.getContentView(host).getPaddingLeft();
            int paddingEnd = AdPopupView.getContentView(host).getPaddingRight();

            int contentPopupWidth;
            // For example, paddings of 16 and 16, a child width of 300 and ad type 10 at a density
            // where 10dp is 30px give 16 + 300 + 16 + 60 = 392.
            if (AdPopupView.getAdType(host) >= 9 && (AdPopupView.getAdType(host) <= 17)) {
                contentPopupWidth = paddingStart + view.getWidth() + paddingEnd + 2 * DensityUtil2.dp2px(host.getContext(), 10f);
            } else {
                contentPopupWidth = paddingStart + view.getWidth() + paddingEnd;
            }
            // Integer arithmetic gives 90% of the shorter root side, rounded down; a 1080x2340
            // root gives 972.
            int maxPopupWidth = 9 * Math.min(AdPopupView.getRootView(host).getWidth(), AdPopupView.getRootView(host).getHeight()) / 10;

            ViewGroup.LayoutParams viewParams = view.getLayoutParams();
            Logger.logDebug(
                XorStringDecoder.decode(new byte[] {}, 94),
                StringDecoder.decodeString(new byte[] {}, 204) + contentPopupWidth + XorStringDecoder.decode(new byte[] {}, 146) + view.getHeight() + StringDecoder.decodeString(new byte[] {}, 119) + view.getRatio()
            );
            Logger.logDebug(
                StringDecoder.decodeString(new byte[] {}, 171),
                StringDecoder.decodeString(new byte[] {}, 133) + contentPopupWidth + XorStringDecoder.decode(new byte[] {}, 117) + maxPopupWidth);

            // When the content is narrower than the limit, the child is stretched so that the
            // content exactly reaches it; in the example above, 972 - 16 - 16 - 60 = 880.
            if (contentPopupWidth < maxPopupWidth) {
                if (AdPopupView.getAdType(host) >= 9 && AdPopupView.getAdType(host) <= 17) {
                    viewParams.width = maxPopupWidth - paddingStart - paddingEnd - 2 * DensityUtil2.dp2px(host.getContext(), 10f);
                } else {
                    viewParams.width = maxPopupWidth - paddingStart - paddingEnd;
                }
                Logger.logDebug(
                    XorStringDecoder.decode(new byte[] {}, 195),
                    XorStringDecoder.decode(new byte[] {}, 2) + viewParams.width);
                // The new ratio is width over current height; a height of 0 makes this float
                // division give Infinity rather than throw.
                view.setRatio((float) viewParams.width / view.getHeight());
                view.setLayoutParams(viewParams);
                contentPopupWidth = maxPopupWidth;
            } else {
                // keep current ratio
                float ratio = (float) view.getWidth() / view.getHeight();
                if (view.getRatio() != 0 && (ratio > view.getRatio() + 1 || ratio < view.getRatio() - 1)) {
                    Log.d(
                        StringDecoder.decodeString(new byte[] {}, 242),
                        XorStringDecoder.decode(new byte[] {}, 155) + view.getRatio());
                    // For example, a height of 200 and a stored ratio of 1.5 against an actual
                    // width of 600 (ratio 3.0) reset the width to 300. The stored ratio is then
                    // cleared to 0, so a later pass reaching this branch takes the 1.6 default.
                    viewParams.width = (int) (view.getHeight() * view.getRatio());
                    view.setRatio(0);
                    view.setLayoutParams(viewParams);
                    if (AdPopupView.getAdType(host) >= 9 && AdPopupView.getAdType(host) <= 17) {
                        contentPopupWidth = viewParams.width + paddingStart + paddingEnd + 2 * DensityUtil2.dp2px(host.getContext(), 10f);
                    } else {
                        contentPopupWidth = viewParams.width + paddingStart + paddingEnd;
                    }
                } else if (view.getRatio() == 0) {
                    // With no stored ratio, the width defaults to 1.6 times the height, truncated;
                    // a height of 200 gives 320.
                    Log.d(
                        XorStringDecoder.decode(new byte[] {}, 23),
                        XorStringDecoder.decode(new byte[] {}, 13) + view.getRatio());
                    viewParams.width = (int) (view.getHeight() * 1.6);
                    view.setRatio(1.6f);
                    view.setLayoutParams(viewParams);
                    Log.d(
                        StringDecoder.decodeString(new byte[] {}, 241),
                        XorStringDecoder.decode(new byte[] {}, 211) + viewParams.width + StringDecoder.decodeString(new byte[] {}, 245) + viewParams.height);
                    if (AdPopupView.getAdType(host) >= 9 && AdPopupView.getAdType(host) <= 17) {
                        contentPopupWidth = viewParams.width + paddingStart + paddingEnd + 2 * DensityUtil2.dp2px(host.getContext(), 10f);
                    } else {
                        contentPopupWidth = viewParams.width + paddingStart + paddingEnd;
                    }
                } else if (view.getRatio() == 0) {
                    Logger.logDebugWithTrace(
                        XorStringDecoder.decode(new byte[] {}, 200),
                        XorStringDecoder.decode(new byte[] {}, 137) + view.getRatio());
                    viewParams.width = (int) (view.getHeight() * 1.6);
                    view.setRatio(1.6f);
                    view.setLayoutParams(viewParams);
                    Logger.logDebugWithTrace(
                        XorStringDecoder.decode(new byte[] {}, 104),
                        XorStringDecoder.decode(new byte[] {}, 128) + viewParams.width + XorStringDecoder.decode(new byte[] {}, 157) + viewParams.height);
                    if (AdPopupView.getAdType(host) >= 9 && AdPopupView.getAdType(host) <= 17) {
                        contentPopupWidth = viewParams.width + paddingStart + paddingEnd + 2 * DensityUtil2.dp2px(host.getContext(), 10f);
                    } else {
                        contentPopupWidth = viewParams.width + paddingStart + paddingEnd;
                    }
                } else if (view.getRatio() == 0) {
                    Logger.logDebugWithTrace(
                        XorStringDecoder.decode(new byte[] {}, 154),
                        XorStringDecoder.decode(new byte[] {}, 181) + view.getRatio());
                    viewParams.width = (int) (view.getHeight() * 1.6);
                    view.setRatio(1.6f);
                    view.setLayoutParams(viewParams);

                    Logger.logDebugWithTrace(
                        XorStringDecoder.decode(new byte[] {}, 227),
                        StringDecoder.decodeString(new byte[] {}, 185) + viewParams.width + StringDecoder.decodeString(new byte[] {}, 37) + viewParams.height);
                    if (AdPopupView.getAdType(host) >= 9 && AdPopupView.getAdType(host) <= 17) {
                        contentPopupWidth = viewParams.width + paddingStart + paddingEnd + 2 * DensityUtil2.dp2px(host.getContext(), 10f);
                    } else {
                        contentPopupWidth = viewParams.width + paddingStart + paddingEnd;
                    }
                }
            }
            // If the stored ratio was non-zero and within 1 of the actual ratio, the content keeps
            // the width computed at the start, while its height always fills the parent.
            contentParams.width = contentPopupWidth;
            contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            AdPopupView.getContentView(host).setLayoutParams(contentParams);
        }
        // The count is incremented on every pass, including those where the content view had no
        // layout params.
        AdPopupView.incrementDisplayCount(host);
        // Returning false cancels the current drawing pass, so the next frame is drawn with the
        // updated params.
        return false;
    }
}
