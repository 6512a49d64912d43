/*
 * Receives the result of loading a banner image and applies it to the NativeAdView2 it was built
 * for. On success, the bitmap is cached on the banner and shown in the given ImageView. On a null
 * bitmap or an error, the container gets a fallback background color instead. Both paths first
 * check the banner's ad data and drop the result if it is gone.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import imageloader.ImageLoader;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.widget2.RatioFrameLayout;

import app.util.Logger;

public class ImageLoadCallback2 implements ImageLoader.ImageCallback {
    public final NativeAdView2 bannerView;
    public final RatioFrameLayout container;
    public final ImageView imageView;

    public ImageLoadCallback2(NativeAdView2 bannerView, RatioFrameLayout container, ImageView imageView) {
        this.bannerView = bannerView;
        this.container = container;
        this.imageView = imageView;
    }

    /**
     * 图片加载成功回调
     *
     * @param url 图片URL
     */
    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // With no ad data on the banner, the bitmap is only logged and is neither cached nor
        // shown.
        if (NativeAdView2.getAdData(bannerView) == null) {
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 127), StringDecoder.decodeString(new byte[]{}, 169));
            return;
        }
        // A null bitmap is handled like a load error: the container gets a fallback background
        // rather than showing an empty image.
        if (bitmap == null) {
            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 117), StringDecoder.decodeString(new byte[]{}, 3));
            container.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 49)));
        } else {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 206), StringDecoder.decodeString(new byte[]{}, 184));
            NativeAdView2.setCachedBitmap(bannerView, bitmap);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 图片加载失败回调
     *
     * @param url          图片URL
     * @param errorMessage 错误信息
     */
    @Override
    public void onError(String url, String errorMessage) {
        if (NativeAdView2.getAdData(bannerView) == null) {
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 217), XorStringDecoder.decode(new byte[]{}, 139));
        } else {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 158), StringDecoder.decodeString(new byte[]{}, 235) + errorMessage);
            container.setBackgroundColor(Color.parseColor(XorStringDecoder.decode(new byte[]{}, 82)));
        }
    }
}
