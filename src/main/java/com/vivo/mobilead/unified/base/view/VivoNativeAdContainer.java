package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdClickListener;
import com.vivo.mobilead.unified.base.view.widget.AdButtonClickView;
import com.vivo.mobilead.unified.base.view.widget.AdClickRootView;
import com.vivo.mobilead.unified.base.view.widget.AdPlainView;
import com.vivo.mobilead.util.AdStateUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.core.callback.BitmapCallback;

/** The container a self-rendered native ad's views are put in, so that the SDK sees its clicks and its showing. */
public class VivoNativeAdContainer extends FrameLayout {
    public VivoNativeAdContainer(Context context) {
        super(context);
    }

    /** An ad of the ad list: its title, and its button's text where a web ad sets its own (the others are hidden). */
    public AdClickRootView showAd(AdItem2 ad, String imageUrl, AdClickListener listener) {
        boolean ownText = AdStateUtils.getState(getContext(), ad) == 3 && AdStateUtils.isConfigTextEnabled(ad.getAdConfig());
        return showAd(ad.getTitle(), imageUrl, ownText ? ad.getAdConfig().getCustomText() : null, listener);
    }

    /**
     * Shows an ad in the SDK's widgets: its image (through the SDK's image loader) under its click area, which shows
     * its title, and its button; a click on either is reported (ClickReporter) and handed to the listener.
     */
    public AdClickRootView showAd(String title, String imageUrl, String button, AdClickListener listener) {
        AdPlainView image = new AdPlainView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().load(imageUrl, new BitmapCallback() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                image.setImageBitmap(bitmap);
            }

            @Override
            public void onFail(VivoAdError error) {
            }
        });
        AdClickRootView area = new AdClickRootView(getContext());
        area.setText(title);
        area.setGravity(Gravity.CENTER_HORIZONTAL);
        area.setOnADWidgetClickListener(listener);
        addView(area, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        AdButtonClickView action = new AdButtonClickView(getContext(), 0);
        action.setText(button);
        action.setOnADWidgetClickListener(listener);
        addView(action, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return area;
    }
}
