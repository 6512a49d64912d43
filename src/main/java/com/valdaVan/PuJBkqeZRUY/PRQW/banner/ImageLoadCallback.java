/*
 * Receives the result of the asynchronous background image load that BannerView.fillBackground
 * starts when no bitmap is preloaded. It holds the banner, the media container, and the empty
 * placeholder image view created there. When the banner's report session is null, each callback
 * only writes a log line and leaves the views alone. Otherwise, a loaded bitmap is cached on the
 * banner and shown in the placeholder, while a null bitmap or an error paints the container a
 * plain color instead.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import imageloader.ImageLoader;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.Logger;

/**
 * 图片异步加载回调：
 * 加载成功时保存并显示背景位图，失败时使用纯色背景
 */
public class ImageLoadCallback  implements ImageLoader.ImageCallback {
    public final BannerView banner;
    public final FrameLayout container;
    public final  ImageView imageView;
    public ImageLoadCallback(BannerView banner, FrameLayout container, ImageView imageView) {
        this.banner = banner;
        this.container = container;
        this.imageView = imageView;
    }
    
    /**
     * 图片加载完成，设置图片；位图为空时使用纯色背景
     * @param url 图片的URL
     * @param bitmap 加载得到的Bitmap对象
     */
    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        if (BannerView.getReportSession(this.banner) == null) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 26),  StringDecoder.decode(new byte[]{}, 70));
        } else  {
            if (bitmap == null) {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 55));
                container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 0)));
            } else {
                Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 192));
                // Caching the bitmap on the banner lets BannerView.close recycle it later; the
                // image view is then set from that cached field.
                BannerView.setBackgroundBitmap(this.banner, bitmap);
                this.imageView.setImageBitmap(BannerView.getBackgroundBitmap(this.banner));
            }
        }
    }
    
    /**
     * 图片加载失败，记录错误信息并显示默认背景色
     * @param url 图片的URL
     * @param errorMsg 错误信息
     */
    @Override
    public void onError (String url, String errorMsg) {
        if (BannerView.getDescInfo(this.banner) == null) {
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 57), XorStringDecoder.decode(new byte[]{}, 107));
        } else {
            // The error message is appended to the log text before the fallback color is applied,
            // so the reason for the plain background appears in the log.
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 229), XorStringDecoder.decode(new byte[]{}, 144) + errorMsg);
            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 89)));
        }
    }
}
