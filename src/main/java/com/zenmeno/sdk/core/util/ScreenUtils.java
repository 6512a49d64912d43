/*
 * Static helpers that set or clear the background of an activity's content view and read the
 * display size in pixels. Both background methods do nothing for a null activity or a missing
 * content view. They post the change to the view's queue, so it runs later on the UI thread. The
 * size getters return 0 for a null context.
 */
package com.zenmeno.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

public class ScreenUtils {
    public static void clearBackground(final Activity activity) {
        if (activity == null) {
            return;
        }

        final View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }

        contentView.post(new Runnable() {
            @Override
            public void run() {
                // Setting null removes the background, so whatever lies behind the content view
                // shows through.
                contentView.setBackground(null);
            }
        });
    }

    public static void setBackground(final Activity activity, final Drawable drawable) {
        if (activity == null) {
            return;
        }

        final View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }

        contentView.post(new Runnable() {
            @Override
            public void run() {
                contentView.setBackground(drawable);
            }
        });
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        // Reads the width from the resources' display metrics, in pixels. LoadingTextDrawable
        // centres its text from this value.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
