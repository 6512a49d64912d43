/*
 * Places a native ad view inside a FrameLayout by percentages each time the view's measured size
 * changes. On every layout pass it compares the view's size with the last size seen. When the size
 * differs, it logs the inputs and turns the percent pair into top and left margins that centre the
 * view on the point. It then writes those margins back into the view's layout params. Both
 * percents at -1 pick a preset spot chosen by the session token, while a single -1 falls back to
 * 50.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import com.ad.render.banner.NativeAdView;
import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.util.Logger;

public class LayoutPositioner implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NativeAdView targetView;
    /**
     * The first percent drives topMargin and this one drives leftMargin; -1 marks either as unset.
     */
    public final int xPercent;
    public final int yPercent;
    public final int screenWidth;
    public final int screenHeight;
    public int topMargin;
    public int leftMargin;
    /**
     * xScale multiplies the top percent and yScale the left percent to get pixel offsets before
     * centring.
     */
    public final float xScale;
    public final float yScale;
    /**
     * Last seen size. Starting at zero means the first layout with a nonzero size triggers
     * positioning. Because the size is unchanged after the params are set, the layout pass that
     * setLayoutParams requests does not reposition again.
     */
    public int targetHeight;
    public int targetWidth;

    public LayoutPositioner(NativeAdView targetView, int xPercent, int yPercent, int screenWidth, int screenHeight, float xScale, float yScale) {
        this.targetView = targetView;
        this.xPercent = xPercent;
        this.yPercent = yPercent;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.xScale = xScale;
        this.yScale = yScale;
        this.targetHeight = 0;
        this.targetWidth = 0;
    }

    @Override
    public void onGlobalLayout() {
        if (this.targetHeight != this.targetView.getHeight() || this.targetWidth != this.targetView.getWidth()) {
            int xPos = this.xPercent;
            int yPos = this.yPercent;
            this.targetHeight = this.targetView.getHeight();
            this.targetWidth = this.targetView.getWidth();
            
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 31), 
                    XorStringDecoder.decode(new byte[]{}, 146) + this.targetView.adParam.getSessionToken() + this);
            
            
            String wLog = StringDecoder.decodeString(new byte[]{}, 40);
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 58), wLog + this.screenWidth);
            
            String hLog = XorStringDecoder.decode(new byte[]{}, 132);
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 13), hLog + this.screenHeight);
            
            String yLog = XorStringDecoder.decode(new byte[]{}, 45);
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 133), yLog + yPos);
            
            String xLog = StringDecoder.decodeString(new byte[]{}, 97);
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 205), xLog + xPos);
            
            
            String twLog = XorStringDecoder.decode(new byte[]{}, 237);
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 180), twLog + this.targetWidth);
            
            String thLog = StringDecoder.decodeString(new byte[]{}, 89);
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 46), thLog + this.targetHeight);
            
            // Both unset: a preset is picked by comparing the session token with two decoded
            // values. If neither matches, the margins keep their previous values, which are zero
            // on the first run.
            if (xPos == -1 && yPos == -1) {
                if (StringDecoder.decodeString(new byte[]{}, 125).equals(this.targetView.adParam.getSessionToken())) {
                    xPos = 50;
                    yPos = 20;
                    // When height exceeds width the pair swaps, so the first preset's top and left
                    // percents become 20 and 50 instead of 50 and 20.
                    if (this.screenHeight > this.screenWidth) {
                        xPos = 20;
                        yPos = 50;
                    }
                    // Subtracting half the view's size centres it on the point. With xScale 10 and
                    // a 100-pixel-tall view, percent 20 gives a top margin of 200 - 50 = 150.
                    this.topMargin = (int) ((float) xPos * this.xScale) - this.targetHeight / 2;
                    this.leftMargin = (int) ((float) yPos * this.yScale) - this.targetWidth / 2;
                } else if (XorStringDecoder.decode(new byte[]{}, 222).equals(this.targetView.adParam.getSessionToken())) {
                    xPos = 50;
                    yPos = 80;
                    if (this.screenHeight > this.screenWidth) {
                        xPos = 80;
                        yPos = 50;
                    }
                    this.topMargin = (int) ((float) xPos * this.xScale) - this.targetHeight / 2;
                    this.leftMargin = (int) ((float) yPos * this.yScale) - this.targetWidth / 2;
                }
            } else {
                if (xPos == -1) {
                    xPos = 50;
                }
                // The top percent is counted from the opposite edge here. With xPos 30, xScale 10
                // and a 100-pixel-tall view, the margin is 70 × 10 - 50 = 650.
                this.topMargin = (int) ((float) (100 - xPos) * this.xScale) - this.targetHeight / 2;
                if (yPos == -1) {
                    yPos = 50;
                }
                this.leftMargin = (int) ((float) yPos * this.yScale) - this.targetWidth / 2;
            }

            // Margins change only for FrameLayout params; other params are set back unchanged,
            // which still requests a new layout.
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) lp).topMargin = this.topMargin;
                ((FrameLayout.LayoutParams) lp).leftMargin = this.leftMargin;
            }
            this.targetView.setLayoutParams(lp);
        }
    }
}
