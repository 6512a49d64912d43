/*
 * Builds a text for a popup and launches it: the text starts with the app name, gets an extra
 * piece when the promo orientation mode is non-zero, then pieces for matching splash-name entries,
 * and ends with a closing piece chosen by the same orientation test. The text goes into the intent
 * as a string extra before PopupActivity is started from the stored activity.
 */
package com.pay.sdk;

import app.res.ResourceIds;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.milelia.PopupActivity;

import app.util.Logger;

import app.config6.PromoManager;

public class PermissionDialogTask implements Runnable {

    public final SplashManager helper;
    public final Activity activity;

    public PermissionDialogTask(SplashManager helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent popActivity = new Intent(activity, PopupActivity.class);

        StringBuffer buffer = new StringBuffer();
        buffer.append(activity.getResources().getString(ResourceIds.appNameRes));

        int orientation = PromoManager.getInstance().getOrientationMode();
        if (orientation != 0) {
            buffer.append(StringDecoder.decodeString(new byte[]{}, 222));
        }

        // Each entry is tested against three substrings in order and only the first match adds
        // text; an entry matching none adds nothing.
        for (int i = 0; i < PromoManager.getInstance().getSplashNames().length; i++) {
            String permission = PromoManager.getInstance().getSplashNames()[i];
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 237), StringDecoder.decodeString(new byte[]{}, 170) + permission);

            // The first test applies only below Android 10 (API 29); on newer devices such entries
            // fall through to the other two tests.
            if (permission.contains(StringDecoder.decodeString(new byte[]{}, 2)) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)) {
                // The last entry gets a different piece, so with three matching entries the first
                // two add the non-final text and the third adds the final one.
                if (i == PromoManager.getInstance().getSplashNames().length - 1) buffer.append(StringDecoder.decodeString(new byte[]{}, 89));
                else buffer.append(StringDecoder.decodeString(new byte[]{}, 230));
            } else if (permission.contains(XorStringDecoder.decode(new byte[]{}, 80))) {
                if (i == PromoManager.getInstance().getSplashNames().length - 1) buffer.append(StringDecoder.decodeString(new byte[]{}, 14));
                else buffer.append(XorStringDecoder.decode(new byte[]{}, 28));
            } else if (permission.contains(XorStringDecoder.decode(new byte[]{}, 211))) {
                if (i == PromoManager.getInstance().getSplashNames().length - 1) buffer.append(StringDecoder.decodeString(new byte[]{}, 168));
                else buffer.append(StringDecoder.decodeString(new byte[]{}, 30));
            }
        }

        if (orientation == 0) buffer.append(StringDecoder.decodeString(new byte[]{}, 32));
        else buffer.append(XorStringDecoder.decode(new byte[]{}, 14));

        popActivity.putExtra(StringDecoder.decodeString(new byte[]{}, 151), buffer.toString());
        activity.startActivity(popActivity);
    }
}
