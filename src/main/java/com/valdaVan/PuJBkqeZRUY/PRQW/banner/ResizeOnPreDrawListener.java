/*
 * One-shot pre-draw hook that resizes the holder's first view and sets its image container height
 * to 100 pixels before that view is next drawn.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Shrinks the first view to four fifths of its width before it is drawn.
 */
public class ResizeOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final SplashAdView2 holder;

    public ResizeOnPreDrawListener(SplashAdView2 holder) {
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        // Unregistering first makes this run once; otherwise each draw pass would shrink the width
        // again.
        holder.getFirstView().getViewTreeObserver().removeOnPreDrawListener(this);
        int layoutWidth = holder.getFirstView().getWidth();
        holder.getFirstView().getHeight();
        ViewGroup.LayoutParams layoutParams = holder.getFirstView().getLayoutParams();
        // Integer arithmetic truncates: a width of 1079 gives 4316 / 5 = 863.
        layoutParams.width = layoutWidth * 4 / 5;
        holder.getFirstView().getImageContainer().getLayoutParams().height = 100;
        // Setting the params again makes the container request a layout with the new height.
        holder.getFirstView().getImageContainer().setLayoutParams(holder.getFirstView().getImageContainer().getLayoutParams());
        // Resize the first view.
        holder.getFirstView().setLayoutParams(layoutParams);
        // Returning true lets the current draw proceed.
        return true;
    }
}
