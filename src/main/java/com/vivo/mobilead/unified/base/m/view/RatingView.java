/*
 * A template node whose native view is a read-only five-star rating bar that shows a score.
 */
package com.vivo.mobilead.unified.base.m.view;

import android.widget.RatingBar;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** The template's rating node: five stars showing the app's store score. */
public class RatingView extends NativeViewBase {
    public RatingView(VafContext context, ViewCache cache) {
        super(context, cache);
        RatingBar bar = new RatingBar(context.forViewConstruction());
        bar.setNumStars(5);
        // Indicator mode keeps the user from changing the stars.
        bar.setIsIndicator(true);
        __mNative = bar;
    }

    /**
     * The cast relies on the rating bar the constructor set as the native view.
     */
    public void setRating(float rating) {
        ((RatingBar) __mNative).setRating(rating);
    }
}
