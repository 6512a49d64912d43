/*
 * Download listener that keeps an ad's action-button label in step with the download state. A
 * failure puts back the ad's own button text, while finishing and installing put in two decoded
 * labels. Every label goes through NativeAdView2.formatButtonText before it is set, and progress
 * updates change nothing.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.crypto.XorStringDecoder;

import android.text.TextUtils;
import android.widget.TextView;

import com.ad.render.DownloadListener2;

public class DownloadStatusListener implements DownloadListener2 {
    public final NativeAdView2 buttonAdView;
    public final TextView buttonView;

    public DownloadStatusListener(NativeAdView2 buttonAdView, TextView buttonView) {
        this.buttonAdView = buttonAdView;
        this.buttonView = buttonView;
    }

    @Override
    public void downloadActive(int progress) {
    }

    @Override
    public void downloadFailed(int progress, String eventName) {
        // Ads without button text keep their button untouched in every state, and a null
        // buttonView is skipped as well.
        if (TextUtils.isEmpty(NativeAdView2.getAdData(buttonAdView).getButtonText())) {
            return;
        }
        if (buttonView != null) {
            // A failed download reverts the label to the ad's configured button text.
            buttonView.setText(NativeAdView2.formatButtonText(buttonAdView,NativeAdView2.getAdData(buttonAdView).getButtonText()));
        }
    }

    @Override
    public void downloadFinished() {
        if (TextUtils.isEmpty(NativeAdView2.getAdData(buttonAdView).getButtonText())) {
            return;
        }
        if (buttonView != null) {
            // Replaces the ad's own text with the decoded finished label.
            buttonView.setText(NativeAdView2.formatButtonText(buttonAdView,XorStringDecoder.decode(new byte[]{}, 155)));
        }
    }

    @Override
    public void appInstalled() {
        if (TextUtils.isEmpty(NativeAdView2.getAdData(buttonAdView).getButtonText())) {
            return;
        }
        if (buttonView != null) {
            // Same guard as the other states, with the decoded installed label.
            buttonView.setText(NativeAdView2.formatButtonText(buttonAdView,XorStringDecoder.decode(new byte[]{}, 45)));
        }
    }
}
