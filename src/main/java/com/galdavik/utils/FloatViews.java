/*
 * Declares a 2500 ms show delay and four string keys used by the floating-icon methods, with
 * showFloatViews as the entry point, which takes the activity and a flag for the more-games
 * button.
 */
package com.galdavik.utils;

import android.app.Activity;

import stringdecoders.StringDecoder;
import stringdecoders.StringDecoderB;

public class FloatViews {
    private static final Long SHOW_DELAY = 2500L;
    private static final String KEY_EMAIL = StringDecoderB.decode(
            new byte[]{},
            128);
    private static final String KEY_QQ = StringDecoder.decode(
            new byte[]{},
            5);
    private static final String KEY_SHOW_PRIVACY = StringDecoderB.decode(
            new byte[]{},
            168);
    /**
     * Built from the same decoder class and the same arguments as KEY_EMAIL.
     */
    private static final String KEY_SHOW_MORE = StringDecoderB.decode(
            new byte[]{},
            128);






    public static void showFloatViews(Activity act, boolean hasMoreGameBtn) {
    }

    private static void showPrivacyIcon(Activity act) {
    }

    private static void showFeedbackFloatIcon(Activity act) {
    }


    private static void showMoreGameFloatIcon(Activity act) {
    }
}
