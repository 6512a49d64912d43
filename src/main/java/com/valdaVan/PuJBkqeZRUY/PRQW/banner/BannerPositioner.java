/*
 * Repositions a banner ad inside a FrameLayout on each global layout pass by writing top and left
 * margins into its layout params. A pass runs only when the view's measured size has changed since
 * the last pass. It then picks anchor percentages from one of three sources: the explicit
 * constructor anchors, a preset chosen by matching the ad's session token against decoded
 * constants, or the fixed fallback margins. Each computed margin centres the view on its anchor
 * point by subtracting half the view's current size. The lastWidth and lastHeight fields carry
 * state between passes.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import com.ad.sdk.render.banner.BannerAdView;
import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.util.Logger;

public class BannerPositioner implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BannerAdView target;

    /**
     * Anchor percentages, where -1 means the anchor is unset. horizontalAnchor drives topMargin
     * after being inverted to 100 minus the value, and verticalAnchor drives leftMargin.
     */
    public final int horizontalAnchor;
    public final int verticalAnchor;

    public final int width;
    public final int height;

    /**
     * Pixels per percentage point, so an anchor of 50 with a ratio of 10.0 places the centre at
     * 500.
     */
    public final float horizontalRatio;
    public final float verticalRatio;

    public final int fallbackTopMargin;
    public final int fallbackLeftMargin;

    /**
     * Size seen on the previous pass. Both start at 0, so a view still measured as 0x0 is skipped.
     */
    public int lastHeight;
    public int lastWidth;

    public int topMargin;
    public int leftMargin;

    public BannerPositioner(
            BannerAdView adView,
            int hAnchor,
            int vAnchor,
            int adWidth,
            int adHeight,
            float hRatioScale,
            float vRatioScale,
            int topMargin,
            int leftMargin
    ) {
        target = adView;
        horizontalAnchor = hAnchor;
        verticalAnchor = vAnchor;
        width = adWidth;
        height = adHeight;
        horizontalRatio = hRatioScale;
        verticalRatio = vRatioScale;
        fallbackTopMargin = topMargin;
        fallbackLeftMargin = leftMargin;
        lastHeight = 0;
        lastWidth = 0;
    }

    @Override
    public void onGlobalLayout(){

        // setLayoutParams at the end requests another layout. Without this check, every pass would
        // schedule the next one even when nothing changed.
        if (lastHeight == target.getHeight() && lastWidth == target.getWidth()) {
            return;
        }

        int hRatio = horizontalAnchor;
        int vRatio = verticalAnchor;


        // The size is recorded before the margins are computed, so the half-size offsets use the
        // current measurement.
        lastHeight = target.getHeight();
        lastWidth = target.getWidth();

        Logger.logDebugWithTrace(
                XorStringDecoder.decode(new byte[]{}, 139),
                XorStringDecoder.decode(new byte[]{}, 206) + target.adParam.getSessionToken() + this
        );
        Logger.logDebugWithTrace(
                StringDecoder.decodeString(new byte[]{}, 176),
                XorStringDecoder.decode(new byte[]{}, 47) + width
        );
        Logger.logDebugWithTrace(
                XorStringDecoder.decode(new byte[]{}, 173),
                StringDecoder.decodeString(new byte[]{}, 171) + height
        );
        Logger.logDebugWithTrace(
                XorStringDecoder.decode(new byte[]{}, 158),
                XorStringDecoder.decode(new byte[]{}, 128) + vRatio
        );
        Logger.logDebugWithTrace(
                StringDecoder.decodeString(new byte[]{}, 55),
                XorStringDecoder.decode(new byte[]{}, 46) + hRatio
        );
        Logger.logDebugWithTrace(
                XorStringDecoder.decode(new byte[]{}, 132),
                StringDecoder.decodeString(new byte[]{}, 90) + lastWidth
        );
        Logger.logDebugWithTrace(
                StringDecoder.decodeString(new byte[]{}, 94),
                StringDecoder.decodeString(new byte[]{}, 18) + lastHeight
        );


        // -1 means no explicit anchor was given
        if (hRatio != -1 || vRatio != -1) {

            // If only the other anchor was given, this one defaults to the centre.
            if(hRatio == -1){
                hRatio = 50;
            }

            // Example: anchor 30 becomes 70. With horizontalRatio 20.0 and a height of 100,
            // topMargin is 1400 - 50 = 1350. The result can go negative near the edges.
            hRatio = 100 - hRatio;

            topMargin = (int) (hRatio * horizontalRatio) - (lastHeight / 2);


            if(vRatio == -1){
                vRatio = 50;
            }

            // Unlike the top margin, this value is not inverted. Example: 50 * 10.8 - 320/2 = 540
            // - 160 = 380.
            leftMargin = (int) (vRatio * verticalRatio) - (lastWidth / 2);

        } else if (StringDecoder.decodeString(new byte[]{}, 152).equals(target.adParam.getSessionToken())){

            // Orientation comes from the configured ad size, not the measured view size. The 20
            // preset is applied unmodified, without the 100-minus step.
            if (height > width) {
                hRatio = 20;
                vRatio = 50;
            } else {
                hRatio = 50;
                vRatio = 20;
            }

            topMargin = (int) (hRatio * horizontalRatio) - (lastHeight / 2);

            leftMargin = (int) (vRatio * verticalRatio) - (lastWidth / 2);

        } else if (XorStringDecoder.decode(new byte[]{}, 200).equals(target.adParam.getSessionToken())){

            // Same as the preset above, but the 80 lands on the axis the configured size picks.
            if (height > width) {
                hRatio = 80;
                vRatio = 50;
            } else {
                hRatio = 50;
                vRatio = 80;
            }

            topMargin = (int) (hRatio * horizontalRatio) - (lastHeight / 2);

            leftMargin = (int) (vRatio * verticalRatio) - (lastWidth / 2);

        }
        else if (
                target.adParam.getSessionToken().equals(XorStringDecoder.decode(new byte[]{}, 87))

        ) {
            hRatio = 50;
            vRatio = 50;
            topMargin = (int) (hRatio * horizontalRatio) - (lastHeight / 2);
            leftMargin = (int) (vRatio * verticalRatio) - (lastWidth / 2);
        }
        else {

            // Fallback margins are applied as given, with no centring. The ratios logged below
            // then remain the raw anchors, -1.
            topMargin = fallbackTopMargin;
            leftMargin = fallbackLeftMargin;

        }


        ViewGroup.LayoutParams rawParams = target.getLayoutParams();


        // Margins are copied only into FrameLayout params. With any other params type, the fields
        // hold the new values but the view keeps its old placement.
        if (rawParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) rawParams).topMargin = topMargin;

            ((FrameLayout.LayoutParams) rawParams).leftMargin = leftMargin;

        }

        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 128), XorStringDecoder.decode(new byte[]{}, 8) + vRatio);
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 174), XorStringDecoder.decode(new byte[]{}, 227) + hRatio);
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 65), XorStringDecoder.decode(new byte[]{}, 99) + leftMargin);
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 112), StringDecoder.decodeString(new byte[]{}, 231) + topMargin);
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 101), XorStringDecoder.decode(new byte[]{}, 163) + rawParams.width);
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 214), StringDecoder.decodeString(new byte[]{}, 233) + rawParams.height);
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 200), StringDecoder.decodeString(new byte[]{}, 50) + lastWidth);
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 8), StringDecoder.decodeString(new byte[]{}, 171) + lastHeight);


        // Reassigning the params is what makes the new margins take effect.
        target.setLayoutParams(rawParams);
    }
}
