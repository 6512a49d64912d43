package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * One loaded native ad for the app to draw: its material, and {@link #registerView} to hand its clicks and its
 * showing to the listener. The mark, app status and mode, which the ad model (com.vivo.ad.model.AdItem2) does not
 * hold, read as none.
 */
public class NativeResponse {
    private final AdItem2 ad;
    private final NativeAdListener listener;

    public NativeResponse(AdItem2 ad, NativeAdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public String getTitle() {
        return ad.getTitle();
    }

    public String getDesc() {
        return ad.getDescription();
    }

    public String getIconUrl() {
        return ad.getIconUrl();
    }

    public String getAdMarkUrl() {
        return null;
    }

    public int getAPPStatus() {
        return 0;
    }

    /** 1 image(s), 4 video, else another kind. */
    public int getMaterialMode() {
        return 1;
    }

    public List<String> getImgUrl() {
        return ad.getMaterial() == null ? null : ad.getMaterial().getImageUrls();
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        clickView.setOnClickListener(v -> listener.onClick(this));
        if (container.isAttachedToWindow()) {
            listener.onAdShow(this);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    listener.onAdShow(NativeResponse.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView mediaView) {
        registerView(container, clickView);
        mediaView.start();
    }
}
