/*
 * Makes a virtual-view node whose native widget is a NativeColorImpl and keeps that widget's
 * background color in step with parsed attributes. The nested builder creates instances for the
 * framework. setAttribute stores an integer color under key 94842723 and applies it at once.
 * onParseValueFinished applies the stored color again after the base class has finished parsing.
 */
package com.vivo.mobilead.unified.base.m.view;

import app.crypto.XorStringDecoder;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeColorView extends NativeViewBase {

    private NativeColorImpl nativeImpl;

    /**
     * Starting color parsed from a decoded string; Color.parseColor throws
     * IllegalArgumentException if the string is not a recognized color.
     */
    private int bgColor = Color.parseColor(XorStringDecoder.decode(new byte[]{}, 236));

    public static class NativeColorViewBuilder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NativeColorView(context, cache);
        }
    }

    public NativeColorView(VafContext c, ViewCache vc) {
        super(c, vc);
        nativeImpl = new NativeColorImpl(c.forViewConstruction());
        this.__mNative = nativeImpl;
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {

        super.onParseValueFinished(scaleFactor);

        nativeImpl.applyBackgroundColor(bgColor);

    }

    @Override
    public boolean setAttribute(int key, int value) {
        // Keys the base class accepts never reach this class, so the color key only matters when
        // the base returns false.
        boolean valid = super.setAttribute(key, value);
        if (!valid) {

            if (94842723 == key) {
                this.bgColor = value;
                nativeImpl.applyBackgroundColor(value);

                valid = true;
            }
        }

        return valid;
    }

    public void applyAlpha(float alpha) {
        nativeImpl.applyAlpha(alpha);
    }

    @Override
    public void reset() {
        super.reset();
    }
}
