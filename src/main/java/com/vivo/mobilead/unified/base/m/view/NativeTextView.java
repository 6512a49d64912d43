/*
 * Drives a RoundedImageTextView from virtual-view attributes and binds an ad's state-dependent
 * label and background to it. The setAttribute and setRPAttribute overloads store values in
 * fields, convert dimensions to pixels, or hand expression values to mViewCache for later
 * resolution. onParseValueFinished then pushes these onto the native view: scale type, size
 * limits, border, text color, paint flags, lines, ellipsize, gravity and spacing. After that it
 * shows the fallback text. bindAd reads the four state texts, the background color and the image
 * URL stored by the setters, picks one text from the ad's state, and loads the background image or
 * falls back to a color.
 */
package com.vivo.mobilead.unified.base.m.view;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem2;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdStateUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.loader.callback.BitmapCallback;

import java.io.File;

public class NativeTextView extends NativeViewBase {

    private RoundedImageTextView nativeView;

    /**
     * Zero counts as unset: bindAd then substitutes a decoded default color.
     */
    private int bgColor;
    /**
     * Filled when a literal value arrives under textId; bindAd loads it as the background image
     * and uses the plain color when it is empty.
     */
    private String bgImageUrl;

    // text that is shown once parsing has finished
    private String primaryFallbackText;
    /**
     * 4278190080 is 0xFF000000, fully opaque black in ARGB, used until key -1063571914 delivers an
     * integer color.
     */
    private int textColor = (int)4278190080L;

    /**
     * Created by setRealText the first time a line height applies and reused for every later text.
     */
    protected NativeText.VVLineHeightSpannableStringBuilder lineHeightText;
    //是否将text字段设置为HTML文本
    private boolean htmlEnabled = false;

    private int paintFlags;

    /**
     * Zero or less leaves the native line count untouched in onParseValueFinished.
     */
    private int maxLines;

    private float spacingMultiplier = 1F;

    private float spacingExtra = 0F;

    /**
     * NaN means unset; setRealText then sets the text without a line-height span.
     */
    private float lineHeight = Float.NaN;

    /**
     * Index into ImageBase.IMAGE_SCALE_TYPE, applied in onParseValueFinished.
     */
    public int scaleTypeIndex = 1;

    /**
     * Index into TextUtils.TruncateAt.values(); the default 0 selects START, and an index past the
     * last constant throws when onParseValueFinished reads it.
     */
    private int ellipsizeIndex;

    /**
     * Integer.MAX_VALUE marks no limit, so onParseValueFinished only applies a width or height
     * that a setter has changed.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;

    /**
     * -1 means unset; any other value is applied with setMaxEms, and maxWidth and maxHeight are
     * then skipped entirely.
     */
    private int maxEms = -1;

    public static class NativeTextBuilder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NativeTextView(context, cache);
        }
    }

    public NativeTextView(VafContext c, ViewCache vc) {
        super(c, vc);

        nativeView = new RoundedImageTextView(c.forViewConstruction());
        this.__mNative = nativeView;

        StringLoader stringLoader = c.getStringLoader();
        // These ids come from the StringLoader at construction; setAttribute checks them only
        // after the fixed literal keys have failed to match.
        textId = stringLoader.getStringId(XorStringDecoder.decode(new byte[]{}, 79), false);
        eventId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 149), false);
        bgColorId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 16), false);
        bgImageId = stringLoader.getStringId(XorStringDecoder.decode(new byte[]{}, 95), false);
        primaryTextId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 236), false);
        secondaryTextId = stringLoader.getStringId(XorStringDecoder.decode(new byte[]{}, 150), false);
        tertiaryTextId = stringLoader.getStringId(XorStringDecoder.decode(new byte[]{}, 42), false);
        quaternaryTextId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 151), false);

    }

    //textView
    public static RoundedImageTextView getNativeView(NativeTextView view){
        // Static accessor that bindAd's image callbacks use to reach the widget of the enclosing
        // instance.
        return view.nativeView;
    }

    /**
     * Applies everything gathered by the setters in one pass; it must run after the attributes are
     * set, since it only reads fields.
     */
    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);

        // Gravity is mirrored for right-to-left layouts before its bits are translated into
        // Android flags below.
        if (this.isRtl()) {
            this.mGravity = RtlHelper.resolveRtlGravity(this.mGravity);
        }

        nativeView.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleTypeIndex));

        if (maxEms != -1) {
            this.nativeView.setMaxEms(maxEms);
        } else {

            if (maxWidth != Integer.MAX_VALUE) {
                nativeView.setMaxWidth((int) (maxWidth * mScaleFactor));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                nativeView.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }

        // Border width and the four corner radii are multiplied by mScaleFactor; the radii are
        // truncated to int, so 2.5 becomes 2.
        nativeView.setBorder(0, borderWidth * mScaleFactor);
        nativeView.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        nativeView.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        nativeView.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        nativeView.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));

        nativeView.setTextColor(textColor);

        // style bits: 1 bold, 2 italic, 4 underline, 8 strike-through
        int paintFlagSet = Paint.ANTI_ALIAS_FLAG;
        // Anti-alias is always kept; for example, paintFlags 5 yields ANTI_ALIAS | FAKE_BOLD |
        // UNDERLINE.
        if ((paintFlags & 1) != 0) {
            paintFlagSet |= Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if ((paintFlags & 8) != 0) {
            paintFlagSet |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((paintFlags & 4) != 0) {
            paintFlagSet |= Paint.UNDERLINE_TEXT_FLAG;
        }
        nativeView.setPaintFlags(paintFlagSet);

        // Bit 2 changes the typeface style through setTypefaceWithStyle instead of adding a paint
        // flag.
        if ((paintFlags & 2) != 0) {
            nativeView.setTypefaceWithStyle(null, Typeface.BOLD_ITALIC);
        }

        // setLines fixes the line count; key 390232059 instead calls setMaxLines directly while
        // parsing.
        if (maxLines > 0) {
            nativeView.setLines(maxLines);
        }

        if (ellipsizeIndex >= 0) {
            nativeView.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeIndex]);
        }


        // Each axis is checked in priority order, so only the first set bit counts: horizontal 1,
        // 2, 4 and vertical 8, 0x10, 0x20. For example, mGravity 0x24 gives CENTER_HORIZONTAL |
        // CENTER_VERTICAL, and 0 leaves gravity 0.
        int gravity = 0;

        if ((this.mGravity & 1) != 0) {
            gravity = Gravity.LEFT;
        } else if ((this.mGravity & 2) != 0) {
            gravity = Gravity.RIGHT;
        } else if ((this.mGravity & 4) != 0) {
            gravity = Gravity.CENTER_HORIZONTAL;
        }
        if ((this.mGravity & 8) != 0) {
            gravity |= Gravity.TOP;
        } else if ((this.mGravity & 0x10) != 0) {
            gravity |= Gravity.BOTTOM;
        } else if ((this.mGravity & 0x20) != 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }
        nativeView.setGravity(gravity);
        // Extra spacing goes first and the multiplier second, matching the native setter's
        // parameter order.
        nativeView.setLineSpacingWithMultiplier(spacingExtra, spacingMultiplier);

        // An empty or null fallback still calls setRealText with an empty string, which clears any
        // earlier text.
        if (!TextUtils.isEmpty(primaryFallbackText)) {
            setRealText(primaryFallbackText);
        } else {
            setRealText("");
        }

    }

    /**
     * String values for keys the base class declines. Expression values (Utils.isEL) are put into
     * mViewCache with the type code given for each key, so they are resolved later. Literal values
     * are stored in fields.
     */
    @Override
    public boolean setAttribute(int key, String value) {
        boolean valid = super.setAttribute(key, value);

        if (!valid) {
            // A literal is kept as primaryFallbackText, which onParseValueFinished later shows.
            if (3556653 == key) {
                if (Utils.isEL(value)) {
                    valid = true;
                    mViewCache.put(this, 3556653, value, 2);
                } else {
                    primaryFallbackText = value;
                    valid = true;
                }
            } else if (-675792745 == key) {
                // accepted without being stored
                valid = true;
            } else if (-1003668786 == key) {//borderWidth
                // Like the next three keys, the string form is always deferred to the cache, even
                // when it is a literal; the numeric overloads set the field directly.
                mViewCache.put(this, key, value, 1);
                valid = true;
            } else if (-1063571914 == key) {
                mViewCache.put(this, key, value, 3);
                valid = true;
            } else if (-1048634236 == key) {
                mViewCache.put(this, key, value, 8);
                valid = true;
            } else if (-515807685 == key) {//lineHeight
                mViewCache.put(this, key, value, 1);
                valid = true;
            } else if (textId == key) {
                if (Utils.isEL(value)) {
                    valid = true;
                    mViewCache.put(this, key, value, 2);
                } else {
                    bgImageUrl = value;
                    valid = true;
                }
            } else if (eventId == key) {
                // A literal under eventId is reported as handled but dropped; only expressions are
                // kept.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }
                valid = true;
            } else if (bgColorId == key) {
                // Both background keys are deferred to the cache whatever the value; the integer
                // overload is what sets bgColor.
                valid = true;
                mViewCache.put(this, key, value, 3);
            } else if (bgImageId == key) {
                valid = true;
                mViewCache.put(this, key, value, 3);
            } else if (primaryTextId == key) {
                // The four state texts follow one rule: an expression is cached, and a literal is
                // stored for bindAd to choose from.
                if (Utils.isEL(value)) {
                    valid = true;
                    mViewCache.put(this, key, value, 2);
                } else {
                    primaryText = value;
                    valid = true;
                }
            } else if (secondaryTextId == key) {
                if (Utils.isEL(value)) {
                    valid = true;
                    mViewCache.put(this, key, value, 2);
                } else {
                    secondaryText = value;
                    valid = true;
                }
            } else if (tertiaryTextId == key) {
                if (Utils.isEL(value)) {
                    valid = true;
                    mViewCache.put(this, key, value, 2);
                } else {
                    tertiaryText = value;
                    valid = true;
                }
            } else if (quaternaryTextId == key) {
                if (Utils.isEL(value)) {
                    valid = true;
                    mViewCache.put(this, key, value, 2);
                } else {
                    quaternaryText = value;
                    valid = true;
                }
            }
        }

        return valid;
    }

    /**
     * Integer rp values for the width and height limits, line height and border width, each stored
     * as the rp2px result.
     */
    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean valid = super.setRPAttribute(key, value);
        if (!valid) {
            if (key == 400381634) {
                maxWidth = rp2px(value);
                valid = true;
            } else if (key == -906066005) {
                maxHeight = rp2px(value);
                valid = true;
            } else if (key == -515807685) {//lineHeight
                lineHeight = rp2px(value);
                valid = true;
            } else if (key == -1003668786) {//borderWidth
                borderWidth = rp2px(value);
                valid = true;
            }

        }
        return valid;
    }

    /**
     * Builds the displayed text. When htmlEnabled is set, the text is parsed as HTML first. When
     * lineHeight is set, it is wrapped in the reused span builder with a height of lineHeight
     * times mScaleFactor; for example, 20 times 1.5 gives 30.
     */
    public void setRealText(String text) {
        CharSequence charSequence = text;
        if (htmlEnabled) {
            charSequence = Html.fromHtml(text);
        }
        if (!Float.isNaN(lineHeight)) {
            if (lineHeightText == null) {
                lineHeightText = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            lineHeightText.setContent(charSequence, this.lineHeight * this.mScaleFactor);
            this.nativeView.setText(lineHeightText);
        } else {
            this.nativeView.setText(charSequence);
        }
    }

    /**
     * Text ids and literal texts for ad states 1 to 4, filled by setAttribute and chosen by
     * bindAd.
     */
    private int primaryTextId;
    private String primaryText;

    private int secondaryTextId;
    private String secondaryText;

    private int tertiaryTextId;
    private String tertiaryText;

    private int quaternaryTextId;
    private String quaternaryText;

    private int textId;

    private int eventId;

    private int bgColorId;
    private int bgImageId;

    /**
     * Held in pixels, converted by dp2px or rp2px depending on which setter delivered it.
     */
    private int borderWidth;

    /**
     * Returns without changes if the ad, the VafContext or its construction Context is null. The
     * state from AdStateUtils.getState selects the text: 1 gives primaryText, 2 secondaryText and
     * 4 quaternaryText. State 3 gives the config's custom text when that is enabled and non-empty,
     * otherwise tertiaryText. Any other state leaves an empty string.
     */
    public void bindAd(AdItem2 adItem2){
        if(adItem2 == null){
            return;
        }

        if(mContext == null) {
            return;
        }

        Context context = mContext.forViewConstruction();
        if(context == null) {
            return;
        }

        String localText = "";
        int place = AdStateUtils.getState(context, adItem2);
        if(place == 1){
            localText = primaryText;
        }else if(place == 2){
            localText = secondaryText;
        }else if(place == 3){
            AdConfig adConfig = adItem2.getAdConfig();
            //根据配置关联字段确定是否需要获取
            if (AdStateUtils.isConfigTextEnabled(adConfig)) {
                if (adConfig != null) {
                    String configText = adConfig.getCustomText();
                    if (!TextUtils.isEmpty(configText)) {
                        localText = configText;
                    }
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(localText)) {
                localText = tertiaryText;
            }

        }else if(place == 4){
            localText = quaternaryText;
        }

        // Also kept as the fallback, so a later onParseValueFinished shows the same text again.
        primaryFallbackText = localText;

        String localUrl = bgImageUrl;


        int defaultBgColor = bgColor;
        // Because zero means unset, an explicit fully transparent color of 0 is also replaced by
        // the default.
        if(defaultBgColor == 0){
            defaultBgColor = ColorUtils.parseColor(XorStringDecoder.decode(new byte[]{}, 35));
        }
        // With no image URL, the color background is applied straight away.
        if(com.vivo.advv.TextUtils.isEmpty(localUrl)){
            nativeView.setTvBg(defaultBgColor);
        }else{
            final int defaultBg = defaultBgColor;
            // On success the color background is cleared to 0 before the image is set; on failure
            // the default color captured in defaultBg is restored.
            ImageLoader.getInstance().load(localUrl, new BitmapCallback() {

                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    super.onBitmapLoaded(url, bitmap);
                    getNativeView(NativeTextView.this).setTvBg(0);
                    getNativeView(NativeTextView.this).setPicBg(bitmap);
                }

                @Override
                public void onDataLoaded(String url, byte[] data, File file) {
                    super.onDataLoaded(url, data, file);
                    getNativeView(NativeTextView.this).setTvBg(0);
                    getNativeView(NativeTextView.this).decodeImage(data, file);
                }

                @Override
                public void onFailed(VivoAdError error) {
                    getNativeView(NativeTextView.this).setTvBg(defaultBg);
                }
            });
        }


        //文字的填充
        setRealText(localText);



    }

    /**
     * Only line height and border width accept float rp values; any other key keeps the base
     * result.
     */
    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean valid = super.setRPAttribute(key, value);
        if (!valid) {

            if (key == -515807685) {//lineHeight
                lineHeight = rp2px(value);
                valid = true;
            } else if (key == -1003668786) {//borderWidth
                borderWidth = rp2px(value);
                valid = true;
            }

        }
        return valid;
    }

    /**
     * Integer attributes: dimensions go through Utils.dp2px and the rest are stored raw for
     * onParseValueFinished. Key 390232059 instead reaches the widget at once, and bgImageId is
     * accepted with no effect.
     */
    @Override
    public boolean setAttribute(int key, int value) {
        boolean valid = super.setAttribute(key, value);
        if (!valid) {
            if (-1003668786 == key) {//borderWidth
                borderWidth = Utils.dp2px(value);
                valid = true;
            } else if (-1063571914 == key) {
                this.textColor = value;
                valid = true;
            } else if (-1048634236 == key) {
                this.paintFlags = value;
                valid = true;
            } else if (102977279 == key) {
                this.maxLines = value;
                valid = true;
            } else if (1554823821 == key) {
                this.ellipsizeIndex = value;
                valid = true;
            } else if (506010071 == key) {
                // Any positive value enables HTML parsing; zero or a negative value disables it.
                this.htmlEnabled = value > 0;
                valid = true;
            } else if (-667362093 == key) {
                // The integer is widened to float, so 2 becomes a multiplier of 2.0.
                this.spacingMultiplier = value;
                valid = true;
            } else if (-1118334530 == key) {
                this.spacingExtra = value;
                valid = true;
            } else if (390232059 == key) {
                nativeView.setMaxLines(value);
                valid = true;
            } else if (-515807685 == key) {//lineHeight
                lineHeight = Utils.dp2px(value);
                valid = true;
            } else if (400381634 == key) {
                maxWidth = Utils.dp2px(value);
                valid = true;
            } else if (-906066005 == key) {
                maxHeight = Utils.dp2px(value);
                valid = true;
            } else if (-1081163577 == key) {
                maxEms = value;
                valid = true;
            } else if (-1877911644 == key) {
                scaleTypeIndex = value;
                valid = true;
            } else if (bgColorId == key) { //背景色
                // Read by bindAd as the fallback background color, where 0 is replaced by the
                // default.
                bgColor = value;
                valid = true;
            } else if (bgImageId == key) {
                valid = true;
            }
        }

        return valid;
    }

    /**
     * Float attributes for spacing, border width, line height and the HTML flag; any other key
     * keeps the base result.
     */
    @Override
    public boolean setAttribute(int key, float value) {
        boolean valid = super.setAttribute(key, value);
        if (!valid) {
            if (-667362093 == key) {
                this.spacingMultiplier = value;
                valid = true;
            } else if (-1118334530 == key) {
                this.spacingExtra = value;
                valid = true;
            } else if (-1003668786 == key) {//borderWidth
                // The border width is rounded before dp2px, so 1.5 becomes 2.
                borderWidth = Utils.dp2px(Math.round(value));
                valid = true;
            } else if (-515807685 == key) {//lineHeight
                lineHeight = Utils.dp2px(value);
                valid = true;
            } else if (506010071 == key) {
                // Same rule as the integer overload: anything above zero, such as 0.5, enables
                // HTML.
                this.htmlEnabled = value > 0;
                valid = true;
            }
        }

        return valid;
    }
}
