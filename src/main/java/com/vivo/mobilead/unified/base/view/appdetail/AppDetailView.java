/*
 * Builds the parts of an app-detail ad card: a row with rating, heat and file size; an info row
 * with app name, version and three underlined links that open a tabbed dialog; an ad logo badge;
 * and an action button that can carry that badge. initSizes fills static pixel sizes that the
 * layout builders read (gap4Dp, gap6Dp), so it has to run before them. A link click stores its tab
 * index in selectedItem, reports the click, then opens the dialog on that tab. The button report
 * methods add values read from adInfo to the strings the superclass returns, and images that load
 * asynchronously are applied on the UI thread through post.
 */
package com.vivo.mobilead.unified.base.view.appdetail;

import app.crypto.StringDecoder;
import app.toast.DensityUtil2;
import crypto.StringPool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdRatingInfo;
import com.vivo.ad.view.TagView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.widget.AdBannerClickView;
import com.vivo.mobilead.unified.base.view.widget.AdClickContainer;
import com.vivo.mobilead.unified.base.view.widget.AdClickPanel;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.ErrorReporter;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.imageload.loader.callback.ImageCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.view.ViewUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * The size fields are static, so every instance shares the values from the latest initSizes call,
 * computed with that caller's context and scale.
 */
public abstract class AppDetailView extends BaseAppDetailView {
    /**
     * Tab index, 0, 1 or 2, written by a link's click listener just before showPopup reads it.
     */
    private int selectedItem;
    /**
     * Read by the three button-report methods; it is not assigned in this class.
     */
    protected AdBannerClickView adInfo;
    /**
     * Replaced with a new dialog on each showPopup call.
     */
    private com.vivo.ad.view.AppInfoDialog popupView;
    protected static int size44Dp;
    protected static int size66Dp;
    protected static int size60Dp;
    protected static int size212Dp;
    protected static int size100Dp;
    protected static int size783Dp;
    protected static int size50Dp;
    protected static int size144Dp;
    protected static int size53Dp;
    protected static int gap3Dp;
    protected static int gap8Dp;
    protected static int gap12Dp;
    protected static int gap8_67Dp;
    protected static int gap4Dp;
    protected static int size98Dp;
    protected static int gap5Dp;
    protected static int size71Dp;
    protected static int gap13Dp;
    protected static int gap6Dp;
    protected static int size37Dp;
    protected static int gap10Dp;

    public AppDetailView(Context context) {
        super(context);
    }

    public AppDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each field is its named dp size times the inherited scale, converted to pixels; with scale
     * 1.5, gap8Dp holds the pixel size of 12dp and size100Dp that of 150dp.
     */
    @Override
    public void initSizes(AdItem2 adItem, AdParams adParams) {
        // 初始化尺寸相关的变量
        gap3Dp = DensityUtil2.dip2px(context, scale * 3f);
        gap4Dp = DensityUtil2.dip2px(context, scale * 4f);
        gap5Dp = DensityUtil2.dip2px(context, scale * 5f);
        gap6Dp = DensityUtil2.dip2px(context, scale * 6f);
        gap8Dp = DensityUtil2.dip2px(context, scale * 8f);
        gap8_67Dp = DensityUtil2.dip2px(context, scale * 8.67f);
        gap10Dp = DensityUtil2.dip2px(context, scale * 10f);
        gap12Dp = DensityUtil2.dip2px(context, scale * 12f);
        gap13Dp = DensityUtil2.dip2px(context, scale * 13f);
        DensityUtil2.dip2px(context, scale * 16f);
        size37Dp = DensityUtil2.dip2px(context, scale * 37);
        size44Dp = DensityUtil2.dip2px(context, scale * 44f);
        size50Dp = DensityUtil2.dip2px(context, scale * 50);
        size53Dp = DensityUtil2.dip2px(context, scale * 53);
        size60Dp = DensityUtil2.dip2px(context, scale * 60);
        size66Dp = DensityUtil2.dip2px(context, scale * 66f);
        size71Dp = DensityUtil2.dip2px(context, scale * 71);
        size98Dp = DensityUtil2.dip2px(context, scale * 98);
        size100Dp = DensityUtil2.dip2px(context, scale * 100);
        size144Dp = DensityUtil2.dip2px(context, scale * 144);
        size212Dp = DensityUtil2.dip2px(context, scale * 212);
        size783Dp = DensityUtil2.dip2px(context, scale * 783);
    }

    /**
     * Returns null for null info. If the model has rating visible, the row gets an icon, the
     * score, a divider, the heat text and a second divider; the file-size text is always added
     * last.
     */
    @Override
    public LinearLayout createSizeInfoLayout(final AdRatingInfo info) {
        if (info == null) return null;
        int factor = 9;

        LinearLayout sizeLayout = new LinearLayout(context);
        sizeLayout.setOrientation(LinearLayout.HORIZONTAL);
        sizeLayout.setGravity(Gravity.CENTER_VERTICAL);

        if (adModel.isRatingVisible()) {

            Bitmap bitmap = ResourceUtils.loadBitmap(context, StringDecoder.decodeString(new byte[]{}, 232));

            ImageView point = new ImageView(context);
            // The icon is square, 9dp times scale on each side.
            int pointWidth = DensityUtil2.dp2px(context, scale * factor);
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(pointWidth, pointWidth);
            point.setImageBitmap(bitmap);
            sizeLayout.addView(point, pointParams);

            TextView score = new TextView(getContext());
            score.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 60)));
            score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 10);
            // Rounds the score to one decimal: 4.26 becomes round(42.6) = 43, then 43 / 10f = 4.3.
            score.setText(String.valueOf(Math.round(info.getScore() * 10) / 10f));
            LinearLayout.LayoutParams scoreParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            scoreParams.setMargins(DensityUtil2.dip2px(getContext(), scale * 1), 0, 0, 0);
            sizeLayout.addView(score, scoreParams);
            View shadow = new View(getContext());
            shadow.setBackgroundColor(Color.parseColor(StringPool.decode(new byte[]{},42)));
            // Divider 1dp wide and gap6Dp tall, with gap6Dp of margin on each side, so initSizes
            // must already have run.
            LinearLayout.LayoutParams shadowLayoutParams = new LinearLayout.LayoutParams(DensityUtil2.dip2px(getContext(), 1),gap6Dp);
            shadowLayoutParams.setMargins(gap6Dp, 0, gap6Dp, 0);
            sizeLayout.addView(shadow,shadowLayoutParams);
            TextView tv_heat = new TextView(getContext());
            tv_heat.setTextColor(Color.parseColor(StringPool.decode(new byte[]{},243)));
            tv_heat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 10);
            String heatValue = getHeatText(info);
            tv_heat.setText(heatValue);
            tv_heat.setLines(1);

            Drawable cartDrawable = ResourceUtils.getDrawable(context, StringPool.decode(new byte[]{}, 236));
            if(cartDrawable!=null) {
                // setCompoundDrawables draws nothing useful without bounds, so they are set first,
                // treating the drawable's minimum width and intrinsic height as dp values and
                // converting them to pixels.
                cartDrawable.setBounds(0, 0, DensityUtil2.dip2px(getContext(), cartDrawable.getMinimumWidth()), DensityUtil2.dip2px(getContext(), cartDrawable.getIntrinsicHeight()));
                tv_heat.setCompoundDrawables(cartDrawable, null, null, null);
                tv_heat.setCompoundDrawablePadding(gap4Dp);
            }

            sizeLayout.addView(tv_heat);
            View shadow2 = new View(getContext());
            shadow2.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{},85)));
            LinearLayout.LayoutParams shadowLayoutParams2 = new LinearLayout.LayoutParams(DensityUtil2.dip2px(getContext(), 1),gap6Dp);
            shadowLayoutParams2.setMargins(gap6Dp, 0, gap6Dp, 0);
            sizeLayout.addView(shadow2,shadowLayoutParams2);
        }

        TextView sizeText = new TextView(context);
        sizeText.setTextColor(Color.parseColor(StringPool.decode(new byte[]{}, 213)));
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 10);
        // The file size is divided by 1024 before the decoded suffix is appended.
        sizeText.setText((info.getFileSize() / 1024) + StringDecoder.decodeString(new byte[]{}, 179));
        sizeText.setLines(1);
        sizeLayout.addView(sizeText);

        return sizeLayout;
    }

    /**
     * Static bridge so the anonymous link listeners can reach the private showPopup of the outer
     * instance.
     */
    private static void showPopupFor(AppDetailView view) {
        view.showPopup();
    }

    /**
     * Does nothing without an ad model, or when the hosting Activity is finishing, so no dialog is
     * shown over a closing Activity.
     */
    private void showPopup() {
        if (adModel == null) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        String appendCode = "";

        AdParams adParams = this.adParams;
        if (adParams != null) {
            // appendCode stays empty when adParams is null.
            appendCode = adParams.getSourceAppend();
        }

        popupView = new com.vivo.ad.view.AppInfoDialog(getContext(), adModel, appendCode);
        if (!popupView.isShowing()) {
            try {
                // Opens on the tab chosen by the last link click; any exception here is logged and
                // not thrown to the caller.
                popupView.showTab(selectedItem);
            } catch (Exception e) {
                LogUtils.logError(e);
            }
        }
    }

    /**
     * Picks the title by precedence: app ads use the rating info, then extra info, then material;
     * without any of these, or for a null item, the result is an empty string.
     */
    public String getAdTitle(AdItem2 adItem) {
        if (adItem != null) {
            if (com.vivo.mobilead.util.AdTypeUtils.isAppAd(adItem)) {
                return adItem.getRatingInfo().getTitle();
            } else if (adItem.getExtraInfo() != null) {
                return adItem.getExtraInfo().getTitle();
            } else if (adItem.getMaterial() != null) {
                return adItem.getMaterial().getTitle();
            }
        }
        return "";
    }

    /**
     * Returns null when the item or its rating info is missing. Child order is: title and divider
     * if the title is non-empty, version and divider if the version is non-empty, then the first
     * link, divider, second link, divider, third link. isFrameLayout picks which clickable
     * container class holds them.
     */
    public LinearLayout createInfoLayout(final AdItem2 adItem, boolean isFrameLayout, final String appendCode, int titleWidth, int versonWidth, int textColor, boolean useShader) {
        if (adItem == null || adItem.getRatingInfo() == null) {
            return null;
        } else {
            final AdRatingInfo info = adItem.getRatingInfo();

            com.vivo.ad.view.ClickableLinearLayout container;
            if (isFrameLayout) {
                container = new AdClickPanel(context);
            } else {
                container = new AdClickContainer(context);
            }
            container.setOrientation(LinearLayout.HORIZONTAL);

            String title = info.getAppName();
            String verson = info.getVersionName();
            //分隔线
            LinearLayout.LayoutParams separateParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every divider shares these params: 0.5dp wide, 10dp times scale tall, with gap4Dp of
            // margin on each side.
            int dis = DensityUtil2.dip2px(context, scale * 10);
            separateParams.height = dis;
            separateParams.width = DensityUtil2.dip2px(context, 0.5f);
            separateParams.leftMargin = separateParams.rightMargin = gap4Dp;

            // Cast to int, so the size is truncated: scale 1.5 gives 13.5, which becomes 13.
            int textSize = (int) (scale * 9);

            if (!TextUtils.isEmpty(title)) {
                TextView tv_title = new TextView(context);
                tv_title.setIncludeFontPadding(false);
                tv_title.setSingleLine();
                tv_title.setEllipsize(TextUtils.TruncateAt.END);
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                tv_title.setTextColor(textColor);
                tv_title.setMaxWidth(titleWidth);
                tv_title.setText(title);

                container.addView(tv_title);
                if (useShader)
                    tv_title.setShadowLayer(4, 0, 4, 0x4d000000);
                View separate01 = new View(context);
                separate01.setBackgroundColor(textColor);
                container.addView(separate01, separateParams);
            }
            if (!TextUtils.isEmpty(verson)) {
                TextView tv_verson = new TextView(context);
                tv_verson.setIncludeFontPadding(false);
                tv_verson.setSingleLine();
                tv_verson.setEllipsize(TextUtils.TruncateAt.END);
                tv_verson.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                tv_verson.setTextColor(textColor);
                tv_verson.setMaxWidth(versonWidth);
                // The version is shown after a decoded prefix.
                tv_verson.setText(StringDecoder.decodeString(new byte[]{}, 175) + verson);

                container.addView(tv_verson);
                if (useShader)
                    tv_verson.setShadowLayer(4, 0, 4, 0x4d000000);
                View separate02 = new View(context);
                separate02.setBackgroundColor(textColor);
                container.addView(separate02, separateParams);

            }
            TextView tv_first_link = new TextView(context);
            tv_first_link.setIncludeFontPadding(false);
            tv_first_link.setSingleLine();
            tv_first_link.setEllipsize(TextUtils.TruncateAt.END);
            tv_first_link.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            tv_first_link.setTextColor(textColor);
            tv_first_link.setText(StringPool.decode(new byte[]{}, 234));
            // ORing in the flag underlines the text and keeps the paint's other flags.
            tv_first_link.setPaintFlags(tv_first_link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv_first_link.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 0 selects the dialog's first tab; the click is reported with this item
                    // and appendCode before the dialog opens.
                    selectedItem = 0;
                    ErrorReporter.report(adItem, appendCode);
                    showPopupFor(AppDetailView.this);
                }
            });
            container.addView(tv_first_link);
            // 第一个分隔线
            View separate02 = new View(context);
            separate02.setBackgroundColor(textColor);
            container.addView(separate02, separateParams);

            TextView tv_second_link = new TextView(context);
            tv_second_link.setIncludeFontPadding(false);
            tv_second_link.setSingleLine();
            tv_second_link.setEllipsize(TextUtils.TruncateAt.END);
            tv_second_link.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            tv_second_link.setTextColor(textColor);
            tv_second_link.setText(StringPool.decode(new byte[]{}, 69));
            tv_second_link.setPaintFlags(tv_second_link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv_second_link.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the first link, but with tab index 1.
                    selectedItem = 1;
                    ErrorReporter.report(adItem, appendCode);
                    showPopupFor(AppDetailView.this);
                }
            });
            container.addView(tv_second_link);
            // 第二个分隔线
            View separate03 = new View(context);
            separate03.setBackgroundColor(textColor);
            container.addView(separate03, separateParams);

            TextView tv_third_link = new TextView(context);
            tv_third_link.setIncludeFontPadding(false);
            tv_third_link.setSingleLine();
            tv_third_link.setEllipsize(TextUtils.TruncateAt.END);
            tv_third_link.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            tv_third_link.setTextColor(textColor);
            tv_third_link.setText(StringDecoder.decodeString(new byte[]{}, 177));
            tv_third_link.setPaintFlags(tv_third_link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv_third_link.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the first link, but with tab index 2.
                    selectedItem = 2;
                    ErrorReporter.report(adItem, appendCode);
                    showPopupFor(AppDetailView.this);
                }
            });
            container.addView(tv_third_link);

            // Clicks on the container go to the inherited widget listener; the links handle their
            // own clicks.
            container.setOnADWidgetClickListener(widgetClickListener);

            // The links get the same shadow as the title and version, but only when useShader is
            // set.
            if (useShader) {
                tv_third_link.setShadowLayer(4, 0, 4, 0x4d000000);
                tv_second_link.setShadowLayer(4, 0, 4, 0x4d000000);
                tv_first_link.setShadowLayer(4, 0, 4, 0x4d000000);
            }
            return container;
        }
    }

    /**
     * Replaces the inherited logoLayout reference on every call. The outside variant has a colored
     * background with 4dp corners, 2dp padding and an 11.3dp icon; the inside variant has no
     * background, 6dp padding and an 8dp icon.
     */
    public RelativeLayout createLogoLayout(boolean isOutside) {
        int logoPadding = DensityUtil2.dip2px(getContext(), isOutside ? 2 : 6);
        logoLayout = new RelativeLayout(getContext());
        if (isOutside) {
            float elevation = DensityUtil2.dip2px(getContext(), 4);
            // setCornerRadii takes an x and y radius for each of the four corners, so eight equal
            // values round all corners by 4dp.
            float[] outerR = new float[]{elevation, elevation, elevation, elevation, elevation, elevation, elevation, elevation};
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor(StringPool.decode(new byte[]{}, 223)));
            gd.setCornerRadii(outerR);

            logoLayout.setBackgroundDrawable(gd);
        }
        logoLayout.setPadding(logoPadding, logoPadding, logoPadding, logoPadding);
        logoLayout.setContentDescription(StringDecoder.decodeString(new byte[]{}, 189));
        ImageView logoImg = new ImageView(getContext());
        Drawable logo = ResourceUtils.getDrawable(getContext(), isOutside ? StringDecoder.decodeString(new byte[]{}, 169) : StringPool.decode(new byte[]{}, 10));
        logoImg.setImageDrawable(logo);
        int logoHW = DensityUtil2.dp2px(getContext(), isOutside ? 11.3f : 8);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(logoHW, logoHW);
        logoLayout.addView(logoImg, imgParams);

        logoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the badge are forwarded to the inherited logoClickListener.
                logoClickListener.onClick(v);
            }
        });
        return logoLayout;
    }

    /**
     * A null or empty radius array falls back to createLayout, which uses 4dp corners; otherwise
     * the given radii go to createActionButton. The button is 15dp tall, not scaled.
     */
    public LinearLayout createButtonLayout(AdItem2 adItem, AdParams adParams, boolean isOutside, float [] radius) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil2.dip2px(context, 15));
        btnParams.gravity = Gravity.CENTER;
        LinearLayout btnLayout;
        if (radius == null || radius.length == 0){
            btnLayout = createLayout(adItem, adParams);
        }else {
            btnLayout = createActionButton(adItem, adParams,radius);
        }
        linearLayout.addView(btnLayout, btnParams);
        // Outside mode adds the logo badge to the button's right, with 7dp left and 13.67dp right
        // margins, both times scale.
        if (isOutside) {
            int leftPadding = DensityUtil2.dip2px(getContext(), scale * 7);
            int rightPadding = DensityUtil2.dip2px(getContext(), scale * 13.67f);
            RelativeLayout ll = createLogoLayout(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(leftPadding, 0, rightPadding, 0);
            linearLayout.addView(ll, params);
        }
        return linearLayout;
    }

    /**
     * Same as createButtonLayout with no radius, so the button gets the default 4dp corners.
     */
    public LinearLayout createLayoutWithoutFlag(AdItem2 adItem, AdParams adParams, boolean isOutside) {
        return createButtonLayout(adItem, adParams, isOutside, null);
    }

    /**
     * Picks the display path by callback: a bitmap is set directly, while raw data with a file is
     * shown as a GIF with an overlay color. On failure nothing happens and the target keeps its
     * current image.
     */
    public void loadImage(final com.vivo.ad.view.RoundGifImageView target, String imgUrl) {
        ImageLoader.getInstance().load(imgUrl, new ImageCallback() {

            @Override
            public void onSuccess(String url, final Bitmap bitmap) {
                // The callback may run off the UI thread, so the view change is posted;
                // SafeRunnable wraps the work.
                AppDetailView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (target != null){
                            target.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String url, final byte[] data, final File file) {
                AppDetailView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (target!=null){
                            // The overlay color is set before the GIF data is given.
                            target.setGifRoundWithOverlayColor(Color.parseColor(StringPool.decode(new byte[]{}, 148)));

                            target.setGifData(data,file);
                        }
                    }
                });
            }

            @Override
            public void onFail(VivoAdError error) {
            }
        });
    }

    @Override
    public LinearLayout createLayout(AdItem2 adItem, AdParams adParams) {
        // Radius 4dp on all four corners, passed to the shared action-button builder.
        float elevation = DensityUtil2.dip2px(getContext(), 4);
        float[] outerR = new float[]{elevation, elevation, elevation, elevation, elevation, elevation, elevation, elevation};
        return createActionButton(adItem, adParams, outerR);
    }

    @Override
    public GradientDrawable createBackgroundDrawable(float [] radius) {
        // Keeps the superclass shape and radii and replaces only its fill color.
        GradientDrawable drawable = super.createBackgroundDrawable(radius);
        drawable.setColor(Color.parseColor(StringPool.decode(new byte[]{}, 244)));
        return drawable;
    }

    @Override
    public TagView createRatingView(Context context) {
        TagView ratingView = new TagView(getContext());
        // Text size is 10 times scale, truncated to int, in opaque white.
        ratingView.setTextStyle((int) (scale * 10), 0xffffffff);
        int tvPadding = DensityUtil2.dip2px(getContext(), scale * 4);
        ratingView.setPadding(tvPadding, 0, tvPadding, 0);
        return ratingView;
    }

    @Override
    public JSONObject getBtnCompntInfo() {
        // Component info for click reporting is built from adInfo.
        return ClickReporter.buildComponentInfo(adInfo);
    }

    @Override
    public String getBtnAlpha() {
        // If the superclass value is non-empty and differs from a decoded marker value, adInfo's
        // alpha percent is appended after a decoded separator; otherwise the result is the alpha
        // percent alone.
        String result = super.getBtnAlpha();
        if (!(StringDecoder.decodeString(new byte[]{}, 205).equals(result)) && !TextUtils.isEmpty(result)) {
            result = result + StringDecoder.decodeString(new byte[]{}, 136) + ViewUtils.getAlphaPercent(adInfo);
        } else {
            result = String.valueOf(ViewUtils.getAlphaPercent(adInfo));
        }
        return result;
    }

    @Override
    public String getBtnCoordinate() {
        // An empty superclass value is replaced by adInfo's bounds string; otherwise the bounds
        // are appended after a decoded separator.
        String result = super.getBtnCoordinate();
        if (TextUtils.isEmpty(result)) {
            result = ViewUtils.getViewBoundsString(adInfo);
        } else {
            result = result + StringDecoder.decodeString(new byte[]{}, 219) + ViewUtils.getViewBoundsString(adInfo);
        }
        return result;
    }
}
