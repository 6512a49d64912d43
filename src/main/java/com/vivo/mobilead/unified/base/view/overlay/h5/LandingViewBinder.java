/*
 * Drives the end page of a reward video that is built from a virtual-view template. Named nodes
 * are looked up once and filled with the ad's rating and image data, then shown either as a static
 * background or as a playing inner view. The expected order is bindViews, then setData, then
 * bindContent, load and prepare, then show or showEndPage. Before bindViews every node field is
 * null and the view calls do nothing, and the background and blur paths need the ad stored by
 * setData. The only state shared with asynchronous code is blurBitmap, which a blur callback
 * writes and applyBackground reads. The visibility checks treat 1 as shown, and 2 is used to hide.
 */
package com.vivo.mobilead.unified.base.view.overlay.h5;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdImageInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdRatingInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache3.CacheManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.unified.base.m.view.NativeInnerView;
import com.vivo.mobilead.unified.base.m.view.NativeTextView;
import com.vivo.mobilead.unified.base.m.view.RatingView;
import com.vivo.mobilead.util.BlurUtils;
import app.toast.CheckUtil;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.loader.callback.BitmapCallback;

public class LandingViewBinder {
    private AdItem2 adModel;
    private BackUrlInfo backUrlInfo;
    /**
     * Blurred copy of the ad image, set only from the blur callback; applyBackground uses it while
     * it is non-null and not recycled.
     */
    private Bitmap blurBitmap;
    private ViewBase bgView;
    private RatingView ratingView;
    private NativeText ratingText;
    private ViewBase dividerView;
    private NativeText descText;
    private NativeImage iconImage;
    private Context context;
    private NativeTextView footerView;
    private NativeInnerView innerView;
    /**
     * Package-visible node that serves as the close control: showMain and showCloseView both make
     * it visible, hideCloseButton hides it, and its touch listener triggers the skip.
     */
    NativeText mainView;
    private String sourceTag;
    /**
     * Touch coordinates from setData, passed unchanged to the inner view by bindInner.
     */
    private int touchX;
    private int touchY;
    private ViewBase titleView;
    private NativeText titleText;
    private NativeImage imageView;

    /**
     * Set by show and cleared by hide; hasVideo reads it.
     */
    private boolean showing;
    /**
     * Together with nativeRender and whether innerView is bound, this decides whether show plays
     * the inner view or draws the background.
     */
    private boolean endCardEnabled;
    private boolean nativeRender;

    public LandingViewBinder(Context context) {
        this.context = context;
    }

    /**
     * True only when the node is bound and its visibility is exactly 1.
     */
    public boolean isCloseVisible() {
        ViewBase viewBase = this.mainView;
        return viewBase != null && viewBase.getVisibility() == 1;
    }

    public boolean isTitleVisible() {
        ViewBase viewBase = this.titleView;
        return viewBase != null && viewBase.getVisibility() == 1;
    }

    /**
     * Each node is found by decoded name and kept only when it has the expected type, so a
     * template without a node turns that feature into a no-op. The typed fields, innerView among
     * them, keep their earlier value when not found, while titleView, bgView and dividerView are
     * always overwritten, possibly with null. Title and background start at visibility 0.
     */
    public void bindViews(final RewardVideoView rewardVideoView, final ViewBase virtualView) {
        if (virtualView == null) {
            return;
        }
        this.titleView = virtualView.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 226));
        this.bgView = virtualView.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 249));
        if (titleView != null) {
            titleView.setVisibility(0);
        }
        if (bgView != null) {
            bgView.setVisibility(0);
        }
        ViewBase innerNode = virtualView.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 29));
        if (innerNode instanceof NativeInnerView) {
            this.innerView = (NativeInnerView) innerNode;
        }
        ViewBase headerNode = virtualView.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 102));
        if (headerNode != null) {
            // The title text, image and node to hide are searched only under the header node, not
            // in the whole tree.
            ViewBase titleNode = headerNode.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 206));
            if (titleNode instanceof NativeText) {
                this.titleText = (NativeText) titleNode;
            }
            ViewBase imageNode = headerNode.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 233));
            if (imageNode instanceof NativeImage) {
                this.imageView = (NativeImage) imageNode;
            }
            ViewBase hiddenNode = headerNode.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 177));
            if (hiddenNode != null) {
                hiddenNode.setVisibility(2);
            }
        }
        ViewBase mainNode = virtualView.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 37));
        if (mainNode instanceof NativeText) {
            final NativeText mainText = (NativeText) mainNode;
            this.mainView = mainText;
            View nativeView = mainText.getNativeView();
            if (nativeView != null) {
                nativeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // 1 when the text accepts either kind of click, otherwise 0.
                        int nativeClickedState = mainText.isClickable() || mainText.isClick2() ? 1 : 0;
                        // ACTION_DOWN is consumed only when the text is clickable, so that the
                        // following ACTION_UP reaches this listener; a text that is not clickable
                        // returns false for every event. Only ACTION_UP on a clickable text
                        // triggers the skip, and it is consumed even when there is no reward view.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            if (nativeClickedState != 0) {
                                return true;
                            }
                            return false;
                        } else if (motionEvent.getAction() != MotionEvent.ACTION_UP || nativeClickedState == 0) {
                            return false;
                        } else {
                            if (rewardVideoView == null) {
                                return true;
                            }
                            rewardVideoView.onSkipClick();
                            return true;
                        }
                    }
                });
            }
            // A default label is filled in only when the template left the text empty.
            if (com.vivo.advv.TextUtils.isEmpty(mainText.getText())) {
                mainText.setText(XorStringDecoder.decode(new byte[]{}, 95));
            }
        }
        ViewBase footerNode = virtualView.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 144));
        if (footerNode instanceof NativeTextView) {
            this.footerView = (NativeTextView) footerNode;
        }
        ViewBase ratingNode = virtualView.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 159));
        if (ratingNode instanceof RatingView) {
            this.ratingView = (RatingView) ratingNode;
        }
        ViewBase ratingTextNode = virtualView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 111));
        if (ratingTextNode instanceof NativeText) {
            this.ratingText = (NativeText) ratingTextNode;
        }
        ViewBase descNode = virtualView.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 74));
        if (descNode instanceof NativeText) {
            this.descText = (NativeText) descNode;
        }
        ViewBase iconNode = virtualView.findViewBaseByName(XorStringDecoder.decode(new byte[]{}, 3));
        if (iconNode instanceof NativeImage) {
            this.iconImage = (NativeImage) iconNode;
        }
        // Kept whatever its node type, since only its visibility is changed later.
        this.dividerView = virtualView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 14));
    }

    /**
     * Static accessors that let the anonymous callbacks below reach private state.
     */
    public static Context getContext(LandingViewBinder landingViewBinder) {
        return landingViewBinder.context;
    }

    public static Bitmap setBlurBitmap(LandingViewBinder landingViewBinder, Bitmap bitmap) {
        landingViewBinder.blurBitmap = bitmap;
        return bitmap;
    }

    public static boolean isContextFinishing(LandingViewBinder landingViewBinder, Context context) {
        return landingViewBinder.isFinishing(context);
    }

    public static void requestBlur(LandingViewBinder landingViewBinder, Bitmap bitmap) {
        landingViewBinder.blurBackground(bitmap);
    }

    public void setInnerIndex(int index) {
        if (innerView != null) {
            innerView.setIndex(index);
        }
    }

    public void setInnerPaused(boolean paused) {
        if (innerView != null) {
            innerView.setPaused(paused);
        }
    }

    public void setInnerMuted(boolean muted) {
        if (innerView != null) {
            innerView.setMuted(muted);
        }
    }

    public void setInnerFullscreen(boolean fullscreen) {
        if (innerView != null) {
            innerView.setFullscreen(fullscreen);
        }
    }

    /**
     * adItem2 must be non-null, since prepare is called on it. The blur starts only when the ad
     * has no background URL, and the touch coordinates are kept for bindInner.
     */
    public void setData(AdItem2 adItem2, String sourceTag, BackUrlInfo backUrlInfo, int touchX, int touchY) {
        this.adModel = adItem2;
        this.backUrlInfo = backUrlInfo;
        this.sourceTag = sourceTag;
        adItem2.prepare();
        this.touchX = touchX;
        this.touchY = touchY;
        loadBackground();
    }

    private void loadBackground() {
        if (TextUtils.isEmpty(this.adModel.getBackgroundUrl())) {
            loadBlurFromModel(this.adModel);
        }
    }

    /**
     * With rating info, fills the rating widgets and leaves them visible; without it, hides the
     * rating, rating text, divider, description and icon. Texts and the icon are filled only when
     * the template left them empty.
     */
    public void bindContent(Context context) {
        AdItem2 adItem2 = this.adModel;
        if (adItem2 == null) {
            return;
        }
        AdRatingInfo ratingInfo = adItem2.getRatingInfo();
        if (ratingInfo != null) {
            float rating = ratingInfo.getScore();
            // The score is clamped to the range 4.0 to 5.0: 3.2 shows as 4.0, 5.6 as 5.0, and 4.5
            // stays as it is.
            if (rating < 4.0f) {
                rating = 4.0f;
            }
            if (rating > 5.0f) {
                rating = 5.0f;
            }
            if (ratingView != null) {
                ratingView.setRating(rating);
            }
            NativeText nativeText = this.ratingText;
            if (nativeText != null && com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                this.ratingText.setText(String.valueOf(rating));
            }
            NativeText nativeText2 = this.descText;
            if (nativeText2 != null && com.vivo.advv.TextUtils.isEmpty(nativeText2.getText())) {
                String description = ratingInfo.getDescription();
                if (!com.vivo.advv.TextUtils.isEmpty(description)) {
                    this.descText.setText(description + XorStringDecoder.decode(new byte[]{}, 209));
                }
            }
            NativeImage nativeImage = this.iconImage;
            if (nativeImage != null && com.vivo.advv.TextUtils.isEmpty(nativeImage.getSrc())) {
                Drawable drawable = ResourceUtils.getDrawable(context, XorStringDecoder.decode(new byte[]{}, 82));
                this.iconImage.setImageDrawable(drawable, true);
            }
            // Returning here skips the hiding steps below, which apply only to ads without rating
            // info.
            return;
        }
        ViewBase viewBase = this.ratingView;
        if (viewBase != null) {
            viewBase.setVisibility(2);
        }
        if (ratingText != null) {
            ratingText.setVisibility(2);
        }
        if (dividerView != null) {
            dividerView.setVisibility(2);
        }
        ViewBase viewBase3 = this.descText;
        if (viewBase3 != null) {
            viewBase3.setVisibility(2);
        }
        ViewBase viewBase4 = this.iconImage;
        if (viewBase4 != null) {
            viewBase4.setVisibility(2);
        }
    }

    /**
     * Uses the ad, source tag, back URL and touch point stored by setData.
     */
    public void bindInner() {
        if (innerView != null) {
            innerView.bind(this.adModel, this.sourceTag, this.backUrlInfo, this.touchX, this.touchY);
        }
    }

    public void notifyNative() {
        if (footerView != null) {
            footerView.bindAd(this.adModel);
        }
    }

    public void showMain() {
        NativeText nativeText = this.mainView;
        if (nativeText != null) {
            nativeText.setVisibility(1);
        }
    }

    public void showCloseView() {
        NativeText nativeText = this.mainView;
        if (nativeText != null) {
            nativeText.setVisibility(1);
        }
    }

    public void pauseInner() {
        if (innerView != null) {
            innerView.pause();
        }
    }

    /**
     * Shows the title and background and hides the inner view, then picks a bitmap: the live
     * blurred copy first, else the cached ad image, else a bundled resource. It needs the ad
     * stored by setData. If no bitmap is found nothing is drawn, and a missing background node
     * ends the method once the bitmap has been chosen.
     */
    public void applyBackground() {
        if (titleView != null) {
            titleView.setVisibility(1);
        }
        if (bgView != null) {
            bgView.setVisibility(1);
        }
        ViewBase viewBase3 = this.innerView;
        if (viewBase3 != null) {
            viewBase3.setVisibility(2);
        }
        AdImageInfo imageInfo = this.adModel.getImageInfo();
        // An empty URL skips the cache lookup and goes straight to the bundled resource.
        String imageUrl = "";
        if (imageInfo != null) {
            imageUrl = imageInfo.getUrl();
        }
        Bitmap bitmap = this.blurBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            if (TextUtils.isEmpty(imageUrl)) {
                bitmap = null;
            } else {
                bitmap = CacheManager.getInstance().getBitmap(imageUrl);
            }
            if (bitmap == null) {
                bitmap = ResourceUtils.loadBitmap(this.context, XorStringDecoder.decode(new byte[]{}, 83));
            }
        } else {
            bitmap = this.blurBitmap;
        }
        if (bitmap != null) {
            // On a portrait screen a 720x1280 bitmap is tiled through a shader, while a 1280x720
            // one is set as a plain background image; a square bitmap is tiled in either
            // orientation.
            Paint paint = null;
            // Tile the image only when its shape matches the screen orientation
            if (CheckUtil.isPortrait(this.context)) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            } else if (bitmap.getHeight() <= bitmap.getWidth()) {
                paint = new Paint();
                paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
            ViewBase viewBase4 = this.bgView;
            if (viewBase4 == null) {
                return;
            }
            if (paint != null) {
                viewBase4.setShaderPaint(paint);
            } else {
                viewBase4.setBackgroundImg(bitmap);
            }
        }
    }

    /**
     * Progress is set to 0 right before start, so each call starts the inner view at progress 0.
     */
    public void startInner() {
        if (titleView != null) {
            titleView.setVisibility(1);
        }
        if (bgView != null) {
            bgView.setVisibility(2);
        }
        if (innerView != null) {
            innerView.setVisibility(1);
            this.innerView.setProgress(0);
            this.innerView.start();
        }
    }

    public void hideTitle() {
        if (titleView != null) {
            titleView.setVisibility(2);
        }
    }

    /**
     * A null bitmap hides the image node rather than clearing it, and a null or empty title keeps
     * the existing text.
     */
    public void setImage(String title, Bitmap bitmap) {
        if (bitmap != null) {
            ImageBase imageBase = this.imageView;
            if (imageBase != null) {
                imageBase.setBitmap(bitmap);
            }
        } else {
            ViewBase viewBase = this.imageView;
            if (viewBase != null) {
                viewBase.setVisibility(2);
            }
        }
        if (this.titleText != null && !TextUtils.isEmpty(title)) {
            this.titleText.setText(title);
        }
    }

    public void setInnerListener(WebCallback webCallback) {
        if (innerView != null) {
            innerView.setCallback(webCallback);
        }
    }

    public void releaseInner() {
        if (innerView != null) {
            innerView.release();
        }
    }

    public void destroyInner() {
        if (innerView != null) {
            innerView.destroy();
        }
    }

    /**
     * Only ads of style 2, 8 or 12 that have image info are blurred. When needsImageLoad is true,
     * the image is fetched through ImageLoader and blurred in its callback; otherwise the cached
     * bitmap is passed on, and blurBackground ignores a null one.
     */
    private void loadBlurFromModel(AdItem2 adItem2) {
        int adStyle = adItem2.getAdStyle();
        AdImageInfo imageInfo = adItem2.getImageInfo();
        if (imageInfo == null) {
            return;
        }
        final String url = imageInfo.getUrl();
        if (adStyle != 2 && adStyle != 8 && adStyle != 12) {
            return;
        }
        if (adItem2.needsImageLoad()) {
            ImageLoader.getInstance().load(url, new BitmapCallback() {
                @Override
                public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                    LandingViewBinder.requestBlur(LandingViewBinder.this, bitmap);
                }
            });
        } else {
            blurBackground(CacheManager.getInstance().getBitmap(url));
        }
    }

    /**
     * Blurs only a live bitmap, only when the ad has rating info with a non-zero blur mode, and
     * only when the bitmap's shape fits the screen. For example, on a portrait screen 1080x1920 is
     * blurred and 1920x1080 is skipped. The result is only stored in blurBitmap, so it appears at
     * the next applyBackground.
     */
    private void blurBackground(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (this.adModel.getRatingInfo() == null) {
                return;
            }
            if (this.adModel.getRatingInfo().getBlurMode() != 0) {
                boolean portrait = CheckUtil.isPortrait(this.context);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                boolean orientationMatches = true;
                if (portrait ? width > height : width < height) {
                    orientationMatches = false;
                }
                if (orientationMatches) {
                    BlurUtils.blur(bitmap, 1.0f, 20, new BlurUtils.BlurCallback() {
                        @Override
                        public void onBlurred(Bitmap bitmap2) {
                            // The result is dropped when the activity is finishing or the blurred
                            // bitmap is null or recycled.
                            if (!LandingViewBinder.isContextFinishing(LandingViewBinder.this, LandingViewBinder.getContext(LandingViewBinder.this)) && bitmap2 != null && !bitmap2.isRecycled()) {
                                LandingViewBinder.setBlurBitmap(LandingViewBinder.this, bitmap2);
                            }
                        }

                        @Override
                        public void onFailed() {
                            LogUtils.error(StringDecoder.decodeString(new byte[]{}, 36), StringDecoder.decodeString(new byte[]{}, 118));
                        }
                    });
                }
            }
        }
    }

    /**
     * Any context that is not an Activity is treated as not finishing.
     */
    private boolean isFinishing(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    public void setEndCardEnabled(boolean endCardEnabled) {
        this.endCardEnabled = endCardEnabled;
    }

    /** The end page is drawn by the template itself (its background) rather than by its inner H5 view. */
    public void setNativeRender(boolean nativeRender) {
        this.nativeRender = nativeRender;
    }

    /** Loads the end page's inner view with the ad. */
    public void load() {
        bindInner();
    }

    /** Gives the end page's button the ad's text. */
    public void prepare() {
        notifyNative();
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * The inner view plays only when nativeRender is false, endCardEnabled is true and innerView
     * is bound. Any other combination, such as a template without the inner node, draws the
     * background instead.
     */
    public void show() {
        showing = true;
        if (nativeRender || !endCardEnabled || innerView == null) {
            applyBackground();
        } else {
            startInner();
        }
    }

    /**
     * The close control is left as it is; hideCloseButton hides it separately.
     */
    public void hide() {
        showing = false;
        hideTitle();
        if (innerView != null) {
            innerView.setVisibility(2);
        }
        if (bgView != null) {
            bgView.setVisibility(2);
        }
    }

    /** The end page after the video, with its close button. */
    public void showEndPage() {
        // The close control is made visible after the page, whichever display path show took.
        show();
        showCloseView();
    }

    public void hideCloseButton() {
        if (mainView != null) {
            mainView.setVisibility(2);
        }
    }

    /** The end page shows its inner view's video. */
    public boolean hasVideo() {
        // Repeats the condition under which show takes the inner-view path, and also requires the
        // page to be showing.
        return showing && !nativeRender && endCardEnabled && innerView != null;
    }

    /**
     * Only clears the inner view's pause flag; it does not call start.
     */
    public void resumeVideo() {
        setInnerPaused(false);
    }

    public void setShowSource(int source) {
        setInnerIndex(source);
    }
}
