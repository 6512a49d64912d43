/*
 * Keeps the ad's action button text in step with the ad app's download: progress shows as a
 * percentage, and an install, a failure or a finish puts the ad item's own button text back.
 */
package com.ad.render.view;

import android.widget.TextView;

import com.ad.render.DownloadListener2;

/** Shows the ad app's download progress on the ad's action button. */
public class ButtonDownloadListener implements DownloadListener2 {
    public final NativeAdView view;
    public final TextView button;

    public ButtonDownloadListener(NativeAdView view, TextView button) {
        this.view = view;
        this.button = button;
    }

    @Override
    public void appInstalled() {
        button.setText(view.adItem.getButtonText());
    }

    @Override
    public void downloadActive(int progress) {
        // The value is shown as given, with no range check: 42 becomes "42%".
        button.setText(progress + "%");
    }

    @Override
    public void downloadFailed(int code, String message) {
        button.setText(view.adItem.getButtonText());
    }

    @Override
    public void downloadFinished() {
        button.setText(view.adItem.getButtonText());
    }
}
