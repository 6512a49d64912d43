/*
 * Updates a banner's action-button label as download events arrive. A failure restores the ad
 * item's own button text, while finish and install set fixed decoded labels. Each callback does
 * nothing when the ad item has no button text or the button view is null.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.crypto.XorStringDecoder;

import android.text.TextUtils;
import android.widget.TextView;

import com.ad.render.DownloadListener2;

public class ButtonTextUpdater implements DownloadListener2 {
    public final BannerView owner;
    public final TextView buttonView;

    public ButtonTextUpdater(BannerView bannerView, TextView textView) {
        this.owner = bannerView;
        this.buttonView = textView;
    }

    /**
     * Progress ticks leave the label untouched.
     */
    @Override
    public void downloadActive(int progress) {
    }

    @Override
    public void downloadFailed(int code, String message) {
        // Checking the ad item's text first means an ad without a button label never gets one from
        // any of these callbacks.
        if (!TextUtils.isEmpty(BannerView.getAdItem(this.owner).getButtonText())) {
            TextView textView = this.buttonView;
            if (textView != null) {
                textView.setText(BannerView.getAdItem(this.owner).getButtonText());
            }
        }
    }

    @Override
    public void downloadFinished() {
        if (!TextUtils.isEmpty(BannerView.getAdItem(this.owner).getButtonText())) {
            TextView textView = this.buttonView;
            if (textView != null) {
                // The label shown after a finished download differs from the one shown after
                // install, so the button reflects the latest stage reached.
                textView.setText(XorStringDecoder.decode(new byte[]{}, 167));
            }
        }
    }

    @Override
    public void appInstalled() {
        if (!TextUtils.isEmpty(BannerView.getAdItem(this.owner).getButtonText())) {
            TextView textView = this.buttonView;
            if (textView != null) {
                textView.setText(XorStringDecoder.decode(new byte[]{}, 252));
            }
        }
    }
}
