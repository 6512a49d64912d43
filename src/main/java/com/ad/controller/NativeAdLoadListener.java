/*
 * Builds a NativeAdWrapper from the first NativeResponse of a vivo native load and fills in its
 * icon, ad mark, title, description, button text and render type. It then hands the wrapper to the
 * slot's ReportSession through onAdLoaded. Later show, click and close callbacks go to the same
 * session, and close is delegated to NativeAdManager. The wrapper is kept in the manager's
 * mNativeBeans under the slot's user id only when a branch reaches onAdLoaded. markPaused runs at
 * the start of every load callback, before any check.
 */
package com.ad.controller;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import app.lifecycle2.SdkManager;
import app.util.Logger;
import com.ad.render.NativeAdWrapper;
import com.ad.slot.AdManager;
import com.ad.slot.ReportSession;
import imageloader.ImageLoader;

import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

public class NativeAdLoadListener implements NativeAdListener {
    public final NativeAdManager controller;
    public final ReportSession adSlot;

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        adSlot.markPaused();
        // A null or empty list records an error and returns, so nothing is stored in mNativeBeans.
        if (list == null || list.size() <= 0) {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 188), StringDecoder.decodeString(new byte[]{}, 130));
            this.adSlot.recordError(StringDecoder.decodeString(new byte[]{}, 17), XorStringDecoder.decode(new byte[]{}, 246), "", "");
            return;
        }
        // Only the first response is used, and any further responses in the list are ignored.
        NativeResponse vivoNativeData = list.get(0);
        NativeAdWrapper materialData = new NativeAdWrapper(AdManager.getAdManager().getApplication(), this.adSlot);
        // The ad mark image loads asynchronously through ImageLoadCallback, and only when a mark
        // URL is present. The rest of the wrapper is filled without waiting for it.
        if (!TextUtils.isEmpty(vivoNativeData.getAdMarkUrl())) {
            ImageLoader.getSharedInstance().loadImage(AdManager.getAdManager().getApplication(), vivoNativeData.getAdMarkUrl(), new ImageLoadCallback(this, materialData));
        }
        String iconUrl = vivoNativeData.getIconUrl();
        // A null icon URL leaves the wrapper's icon unset.
        if (iconUrl != null) {
            materialData.setIconUrl(iconUrl);
        }
        materialData.setData(vivoNativeData);
        materialData.setTitle(vivoNativeData.getTitle());
        materialData.setDesc(vivoNativeData.getDesc());
        // The button label follows the app status: 0 and 1 each have their own label, and every
        // other status falls to the default.
        switch (vivoNativeData.getAPPStatus()) {
            case 0:
                materialData.setButtonText(StringDecoder.decodeString(new byte[]{}, 88));
                break;
            case 1:
                materialData.setButtonText(StringDecoder.decodeString(new byte[]{}, 152));
                break;
            default:
                materialData.setButtonText(StringDecoder.decodeString(new byte[]{}, 76));
                break;
        }
        // The stop callback and the register-view listener are attached before any branch calls
        // onAdLoaded, so both are in place when the session receives the wrapper.
        this.adSlot.setStopCallback(new NativeAdReadyCallback(this));
        materialData.setRegisterViewListener(new AdViewRegistrar(this, materialData));
        // Material mode picks the layout. Mode 1 requires images, mode 4 adds a video view, and
        // other modes depend on the images and the slot's activity name.
        switch (vivoNativeData.getMaterialMode()) {
            case 1:
                // Mode 1 with no images reports a simple error and returns before mNativeBeans is
                // updated.
                if (vivoNativeData.getImgUrl() == null || vivoNativeData.getImgUrl().size() <= 0) {
                    this.adSlot.reportErrorSimple(XorStringDecoder.decode(new byte[]{}, 142), XorStringDecoder.decode(new byte[]{}, 181));
                    return;
                }
                // The render type depends on the image count. For example, three images take the
                // first branch and exactly one image takes the second.
                if (vivoNativeData.getImgUrl().size() > 1) {
                    materialData.setRenderType(XorStringDecoder.decode(new byte[]{}, 131));
                } else if (vivoNativeData.getImgUrl().size() == 1) {
                    materialData.setRenderType(XorStringDecoder.decode(new byte[]{}, 72));
                }
                materialData.addImages(vivoNativeData.getImgUrl());
                Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 77), XorStringDecoder.decode(new byte[]{}, 0) + this.adSlot.getUserId());
                this.adSlot.onAdLoaded(materialData);
                break;
            case 4:
                // In video mode images are optional; they are added only when the list is
                // non-empty and its first entry is non-null.
                if (vivoNativeData.getImgUrl() != null && vivoNativeData.getImgUrl().size() > 0 && vivoNativeData.getImgUrl().get(0) != null) {
                    materialData.addImages(vivoNativeData.getImgUrl());
                }
                materialData.setRenderType(XorStringDecoder.decode(new byte[]{}, 77));
                // The video view is created with the SdkManager application context. Its media
                // events go to a SplashVideoListener built with a null first argument.
                NativeVideoView nativeVideoView = new NativeVideoView(SdkManager.sharedInstance().getApplication());
                materialData.setMediaView(nativeVideoView);
                nativeVideoView.setMediaListener(new SplashVideoListener(null, materialData));
                Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 198), StringDecoder.decodeString(new byte[]{}, 77) + this.adSlot.getUserId());
                this.adSlot.onAdLoaded(materialData);
                break;
            default:
                // This activity-name match presets a render type, which the image branch below
                // overwrites when images are present.
                if (TextUtils.equals(this.adSlot.getActivityName(), StringDecoder.decodeString(new byte[]{}, 110))) {
                    materialData.setRenderType(StringDecoder.decodeString(new byte[]{}, 124));
                }
                if (vivoNativeData.getImgUrl() != null && vivoNativeData.getImgUrl().size() > 0 && vivoNativeData.getImgUrl().get(0) != null) {
                    if (vivoNativeData.getImgUrl().size() > 1) {
                        materialData.setRenderType(XorStringDecoder.decode(new byte[]{}, 25));
                    } else if (vivoNativeData.getImgUrl().size() == 1) {
                        materialData.setRenderType(StringDecoder.decodeString(new byte[]{}, 11));
                    }
                    materialData.addImages(vivoNativeData.getImgUrl());
                } else if (!TextUtils.equals(this.adSlot.getActivityName(), XorStringDecoder.decode(new byte[]{}, 25))) {
                    Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 145), StringDecoder.decodeString(new byte[]{}, 215));
                    this.adSlot.recordError(XorStringDecoder.decode(new byte[]{}, 194), XorStringDecoder.decode(new byte[]{}, 26), "", "");
                    return;
                }
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 100), StringDecoder.decodeString(new byte[]{}, 209) + this.adSlot.getUserId());
                this.adSlot.onAdLoaded(materialData);
                break;
        }
        // Only branches that called onAdLoaded reach this line, and it replaces any earlier
        // wrapper stored for the same user id.
        this.controller.mNativeBeans.put(this.adSlot.getUserId(), materialData);
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 68), StringDecoder.decodeString(new byte[]{}, 243) + adError.getErrorCode() + StringDecoder.decodeString(new byte[]{}, 175) + adError.getErrorMsg());
        // The numeric SDK error code is turned into a string before being recorded alongside the
        // message.
        this.adSlot.recordError(StringDecoder.decodeString(new byte[]{}, 165), "", adError.getErrorCode() + "", adError.getErrorMsg());
    }

    @Override
    public void onAdShow(NativeResponse vivoNativeData) {
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 243), StringDecoder.decodeString(new byte[]{}, 239));
        this.adSlot.onSessionStart();
    }

    @Override
    public void onClick(NativeResponse vivoNativeData) {
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 92), XorStringDecoder.decode(new byte[]{}, 126));
        this.adSlot.onSessionOpened();
    }

    @Override
    public void onAdClose() {
        // Closing is left entirely to the manager, which receives this listener's slot.
        controller.closeMsg(adSlot);
    }

    public NativeAdLoadListener(NativeAdManager controller, ReportSession adSlot) {
        this.controller = controller;
        this.adSlot = adSlot;
    }
}
