/*
 * Builds and sizes a banner ad view on top of NativeAdView. initLayout creates the view tree:
 * either a bare white FrameLayout holding a ratio container, or an inflated layout whose controls
 * are looked up by id. isAdReady then works out layout params from the screen size, ad parameters
 * and the lowercased session name, shows optional controls, and writes the resolved size and
 * margins back into adParam. Ad content arrives through addAdView or setBitmap, which both centre
 * children inside adContainer. isAdReady relies on adType and the view fields that initLayout
 * assigns.
 */
package com.ad.sdk.render.banner;

import app.toast.DensityUtil2;
import app.toast.CheckUtil;

import policy.DisplayPolicy;

import registry.ServiceRegistry;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.widget2.RatioFrameLayout;
import com.valdaVan.PuJBkqeZRUY.PRQW.banner.*;
import com.ad.render.view.NativeAdView;
import com.ad.render.RegisteredView;
import com.ad.render.NativeAdWrapper;
import com.ad.slot.AdManager;

import java.util.Random;

import app.util.Logger;
import app.util.DeviceInfo;
import app.util.IntPair;

import ads.loader.AdViewSizer;

import app.config6.PromoManager;

import app.lifecycle2.SdkManager;

import res.DrawableRes;
import res.LayoutRes;
import res.IdRes;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Banner variant of NativeAdView; the layout decisions depend on adParam values (app channel,
 * session token, session name, page name) rather than on fixed sizes.
 */
public class BannerAdView extends NativeAdView {
    /**
     * Set to true only in isAdReady, when the countdown parameter is positive for the matching
     * session name; the code here never sets it back to false.
     */
    public boolean hasCountdown = false;
    /**
     * Starts as adParam's app channel in initLayout, but isAdReady's fallback branch overwrites it
     * with a fixed value. getAdType reads adParam directly, so the two can differ.
     */
    public String adType;
    public ViewGroup rootLayout;
    public RelativeLayout contentLayout;
    public RatioFrameLayout adContainer;
    /**
     * All of these stay null when initLayout takes the plain-FrameLayout branch; only the inflated
     * layout fills them.
     */
    public ImageView iconView, closeButton, reloadButton, countdownView, hintView;

    public BannerAdView(@NonNull Context context, NativeAdWrapper adWrapper) {
        super(context, adWrapper);
    }

    @Override
    public boolean isAdReady() {
        // The banner itself is made non-clickable here. bindClickListeners still attaches a
        // listener, and clickable children keep their own click handling.
        setEnabled(false);
        setClickable(false);
        IntPair wxhPair = DeviceInfo.getScreenSize(AdManager.getAdManager().getCurrentActivity());
        int screenWidth = wxhPair.getFirst();
        int screenHeight = wxhPair.getSecond();
        // The model size comes from string parameters. Integer.parseInt throws on a null or
        // non-numeric value, and because this runs before the try block, that exception reaches
        // the caller instead of producing a false result.
        int modelWidth = Integer.parseInt(adParam.getParam(StringDecoder.decode(new byte[]{}, 198)));
        int modelHeight = Integer.parseInt(adParam.getParam(StringDecoder.decode(new byte[]{}, 11)));
        int adWidth = modelWidth, adHeight = modelHeight;
        // A zero in either model dimension discards both. In portrait the width becomes the screen
        // width and the height wraps content. Otherwise the ad becomes a square whose side is the
        // screen height.
        if (modelHeight == 0 || modelWidth == 0) {
            adWidth = screenWidth;
            if (CheckUtil.isPortrait(SdkManager.sharedInstance().getContext())) {
                adHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
            } else {
                adWidth = screenHeight;
                adHeight = adWidth;
            }

        }
        // Gives (-1, -1) whenever the config cannot be parsed. These values are used only by the
        // BannerPositioner registered near the end of the fallback branch.
        Pair<Integer, Integer> widthRatio = parseSizeConfig(adParam.getParam(XorStringDecoder.decode(new byte[]{}, 17)));
        int widthPercent = widthRatio.first;
        int heightPercent = widthRatio.second;

        // One percent of each screen dimension in pixels; for example, a 1080-pixel width gives
        // 10.8 pixels per percent.
        float fW = screenWidth / 100f;
        float fH = screenHeight / 100f;
        int marginX = Integer.parseInt(adParam.getParam(XorStringDecoder.decode(new byte[]{}, 179)));
        int marginY = Integer.parseInt(adParam.getParam(StringDecoder.decode(new byte[]{}, 20)));
        FrameLayout.LayoutParams lp;
        // Two session tokens get a content-wrapping width and all others fill the parent width;
        // the height starts as wrap in both cases. The branches below may change these values or
        // replace lp entirely.
        if (adParam.getSessionToken().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 132)) ||
                adParam.getSessionToken().equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 67))) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 56), XorStringDecoder.decode(new byte[]{}, 57) + adParam.getUserId());
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 176), XorStringDecoder.decode(new byte[]{}, 59) + screenWidth);
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 34), XorStringDecoder.decode(new byte[]{}, 171) + screenHeight);
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 136) + adWidth);
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 53) + adHeight);
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 168), XorStringDecoder.decode(new byte[]{}, 167) + widthPercent);
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 200) + heightPercent);

        // Lowercasing means the session-name comparisons below ignore case on the adParam side;
        // msg stays empty when no name is set.
        String msg = "";
        try {
            if (!TextUtils.isEmpty(adParam.getSessionName())) {
                msg = adParam.getSessionName().toLowerCase();
            }
            // First of three branches chosen by adType; the final else covers every other value
            // and also resets adType.
            if (adType.equals(StringDecoder.decode(new byte[]{}, 191))) {
                int padding = DensityUtil2.dp2px(getContext(), 10f);
                Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 16), XorStringDecoder.decode(new byte[]{}, 74) + adParam.getSessionToken());
                // Two tokens get a centred, content-high banner. Every other token fills the
                // parent height and gets a background colour.
                if (adParam.getSessionToken().equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 63)) || adParam.getSessionToken().equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 61))) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER;
                } else {
                    setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 185)));
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (TextUtils.equals(msg, StringDecoder.decode(new byte[]{}, 190))) {
                    ViewGroup.LayoutParams p = contentLayout.getLayoutParams();
                    // Makes contentLayout a square with the screen width as its side, for example
                    // 1080 by 1080.
                    p.height = p.width = wxhPair.getFirst();
                    contentLayout.setLayoutParams(p);
                }
                String apkLabel = adParam.getPageName();
                int orientation = SdkManager.sharedInstance().getActivity().getResources().getConfiguration().orientation;
                // Applies only when the session name, the page name and landscape orientation all
                // match. With a 1080-pixel first dimension this gives 810 wide and 607 tall,
                // because integer division drops the half.
                if (TextUtils.equals(msg, XorStringDecoder.decode(new byte[]{}, 156)) && apkLabel.contains(XorStringDecoder.decode(new byte[]{}, 172)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams p = contentLayout.getLayoutParams();
                    p.width = wxhPair.getFirst() * 3 / 4;
                    p.height = p.width * 3 / 4;
                    contentLayout.setLayoutParams(p);
                }

                if (TextUtils.equals(msg, XorStringDecoder.decode(new byte[]{}, 40)) || TextUtils.equals(msg, StringDecoder.decode(new byte[]{}, 36)) || TextUtils.equals(msg, StringDecoder.decode(new byte[]{}, 115))) {
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(DrawableRes.bannerBackground);
                    // Mode 0 shows only the close button. Any other mode shows the reload panel
                    // and the reload button instead.
                    int orientationMode = PromoManager.getInstance().getOrientationMode();
                    if (orientationMode == 0) {
                        closeButton.setVisibility(View.VISIBLE);
                    } else {
                        View view = rootLayout.findViewById(IdRes.reloadPanel);
                        view.setVisibility(View.VISIBLE);
                        reloadButton.setVisibility(View.VISIBLE);
                    }
                }
                if (TextUtils.equals(msg, XorStringDecoder.decode(new byte[]{}, 89))) {
                    int countdown = adParam.getIntParam(XorStringDecoder.decode(new byte[]{}, 175));
                    Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 231) + countdown);
                    if (countdown > 0) {
                        hasCountdown = true;
                        countdownView.setVisibility(View.VISIBLE);
                        hintView.setVisibility(View.VISIBLE);
                        iconView.setVisibility(View.VISIBLE);

                        // Clamps the countdown into 10 to 20 before it is used as an icon size in
                        // dp: 5 becomes 10, 30 becomes 20, and 15 stays 15.
                        if (countdown >= 20) {
                            countdown = 20;
                        } else if (countdown < 10) {
                            countdown = 10;
                        }
                        resizeIcon(countdown);
                    }
                }
            } else if (adType.equals(XorStringDecoder.decode(new byte[]{}, 246))) {
                // Replaces lp completely, so the width and height chosen earlier are dropped. The
                // 200 here is raw pixels, not dp.
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
                lp.gravity = Gravity.CENTER;
            } else {
                adType = XorStringDecoder.decode(new byte[]{}, 49);
                if (!adParam.getSessionToken().contains(StringDecoder.decode(new byte[]{}, 189)) && (TextUtils.equals(msg, XorStringDecoder.decode(new byte[]{}, 197)))) {
                    // For the matching session name, when the token lacks a certain substring, the
                    // ad gets a minimum square side of 240dp. At density 3 that is 720 px, so a
                    // 600-pixel width becomes 720 by 720.
                    int width = DensityUtil2.dp2px(SdkManager.sharedInstance().getContext(), 240);
                    if (adWidth < width) {
                        adWidth = width;
                        adHeight = adWidth;
                    }
                }

                if (adParam.getSessionToken().contains(XorStringDecoder.decode(new byte[]{}, 192))) {
                    DisplayPolicy policy = ServiceRegistry.displayPolicy;
                    if (policy != null) {
                        // When a display policy is registered and refuses this token and channel,
                        // the ad shrinks to a square a third of the screen width, for example 360
                        // by 360 on a 1080-pixel screen.
                        boolean isAllow = policy.isAllowed(adParam.getSessionToken(), adParam.getAppChannel(), true, true, false);
                        if (!isAllow) {
                            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{71, 109, 56, 98, 98, 119, 66, 117, 77, 86, 119, 118, 83, 71, 105, 79, 69, 114, 104, 100, 122, 72, 71, 86, 76, 89, 66, 110, 53, 86, 121, 53, 80, 111, 86, 106, 120, 85, 101, 103, 76, 113, 107, 61, 10}, 120));
                            adHeight = screenWidth / 3;
                            adWidth = adHeight;
                        }
                    }
                }

                // Any dimension that is still zero at this point falls back to wrapping its
                // content.
                if (adHeight == 0) {
                    adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                if (adWidth == 0) {
                    adWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                lp.width = adWidth;
                lp.height = adHeight;
                // Zero margins leave lp's default margins untouched.
                if (marginX != 0) {
                    lp.leftMargin = marginX;
                }
                if (marginY != 0) {
                    lp.topMargin = marginY;
                }
                if (TextUtils.equals(msg, StringDecoder.decode(new byte[]{}, 50))) {
                    FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                    // The root height becomes 90 percent of the ad width, truncated, for example
                    // 800 to 720. The same value is copied into lp so the banner and its root
                    // agree.
                    p.height = (int) (adWidth * 0.9);
                    lp.height = p.height;
                    rootLayout.setLayoutParams(p);
                }

                // Writes back the resolved values so later readers of adParam see the final size.
                // WRAP_CONTENT is stored as its constant value, "-2".
                adParam.putParam(StringDecoder.decode(new byte[]{}, 41), adWidth + "");
                adParam.putParam(StringDecoder.decode(new byte[]{97, 81, 120, 108, 65, 109, 111, 101, 10}, 1), adHeight + "");
                adParam.putParam(XorStringDecoder.decode(new byte[]{}, 73), marginX + "");
                adParam.putParam(XorStringDecoder.decode(new byte[]{}, 20), marginY + "");
                if (TextUtils.equals(msg, XorStringDecoder.decode(new byte[]{}, 224)) || TextUtils.equals(msg, StringDecoder.decode(new byte[]{}, 72))) {
                    int padding = DensityUtil2.dp2px(getContext(), 5f);
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(DrawableRes.bannerBackground);
                    closeButton.setVisibility(View.VISIBLE);
                }
                // In landscape, the ad container fills the parent width and is set to ratio 1 in
                // mode 0. In portrait only the width changes and the ratio settings are left as
                // they were.
                if (!CheckUtil.isPortrait(SdkManager.sharedInstance().getActivity())) {
                    ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    adContainer.setRatio(1);
                    adContainer.setRatioMode(0);
                    adContainer.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    adContainer.setLayoutParams(layoutParams);
                }
                ViewTreeObserver vto = getViewTreeObserver();
                // Sizes are not known until layout runs, so the percentages, screen dimensions,
                // per-percent factors and margins are handed to a global-layout listener rather
                // than applied now.
                vto.addOnGlobalLayoutListener(new BannerPositioner(this, heightPercent, widthPercent, screenWidth, screenHeight, fH, fW, marginY, marginX));
            }
            // Every branch that finishes without an exception ends here, so whichever lp the
            // branch built or changed becomes the banner's layout.
            setLayoutParams(lp);
        } catch (Exception e) {
            // Any exception inside the try, including a null adType or a missing view, is reported
            // through adParam and logged, and the ad is treated as not ready.
            adParam.reportFailureDetails(StringDecoder.decode(new byte[]{}, 111), XorStringDecoder.decode(new byte[]{}, 184), "", "");
            Logger.logDebugWithThrowable(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 200) + adParam.getUserId() + XorStringDecoder.decode(new byte[]{}, 100), e);
            return false;
        }

        return true;
    }

    @Override
    public void addAdView(View view) {
        // Content views are wrapped and centred inside adContainer. AdViewSizer then measures the
        // view's width once it has been laid out.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        adContainer.addView(view, lp);
        AdViewSizer.measureWidthOnLayout(view);
    }

    /**
     * Expects parallel "sizes" and "weights" arrays; the result is (width, height) from one entry,
     * with -1 for a missing key. Every failure path returns (-1, -1) instead of throwing.
     */
    public static Pair<Integer, Integer> parseSizeConfig(String jsonConfig) {
        try {
            Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 100), XorStringDecoder.decode(new byte[]{}, 9) + jsonConfig);
            JSONObject json = new JSONObject(jsonConfig);
            Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 229) + json);

            // optJSONArray returns null for a missing key, so the length check below throws, and
            // the exception is caught and turns into (-1, -1).
            JSONArray sizes = json.optJSONArray(XorStringDecoder.decode(new byte[]{}, 146));
            JSONArray weights = json.optJSONArray(StringDecoder.decode(new byte[]{}, 74));
            // The arrays must have the same length; otherwise the thrown exception lands in the
            // catch below.
            if (weights.length() != sizes.length()) {
                throw new Exception(XorStringDecoder.decode(new byte[]{}, 42));
            }
            if (sizes.length() == 0) {
                return new Pair<>(-1, -1);
            }
            // With a single entry its weight is ignored and that size is returned directly.
            if (sizes.length() == 1) {
                JSONObject size = sizes.getJSONObject(0);
                int width = size.optInt(XorStringDecoder.decode(new byte[]{}, 119), -1);
                int height = size.optInt(StringDecoder.decode(new byte[]{}, 58), -1);
                return new Pair<>(width, height);
            }
            int sum = 0;
            for (int i = 0; i < weights.length(); i++) {
                sum += weights.getInt(i);
            }

            // weighted random pick of one size entry
            Random random = new Random();
            // nextInt requires a positive bound, so weights that sum to zero or less throw here
            // and end in (-1, -1).
            int rand = random.nextInt(sum);
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 239) + sum);
            Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 34), XorStringDecoder.decode(new byte[]{}, 120) + rand);


            // Walks a running total of weights and picks the first entry whose total passes rand.
            // For weights [1, 3] the sum is 4: rand 0 selects entry 0 and rand 1 to 3 select entry
            // 1, giving chances of 25 and 75 percent.
            int pos = 0;
            for (int i = 0; i < weights.length(); i++) {
                pos += weights.getInt(i);
                if (rand < pos) {
                    JSONObject size = sizes.getJSONObject(i);
                    int width = size.optInt(XorStringDecoder.decode(new byte[]{}, 165), -1);
                    int height = size.optInt(StringDecoder.decode(new byte[]{}, 206), -1);
                    Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 209), XorStringDecoder.decode(new byte[]{}, 191) + width);
                    Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 242) + height);
                    Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 13) + i);
                    Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 134) + weights.getInt(i));
                    return new Pair<>(width, height);
                }
            }

        } catch (Exception e) {
            Logger.logDebugWithThrowable(XorStringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 18) + e.getMessage(), e);
        }
        // Also reached if the loop never selects an entry, which can happen when some weights are
        // negative.
        return new Pair<>(-1, -1);
    }

    public final void resizeIcon(float width) {
        // Small icons, 10 dp or less, get fresh params copied from the current ones, with 22-pixel
        // left and top margins. They are set first so that the size changes below apply to the new
        // params object.
        if (width <= 10) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconView.getLayoutParams());
            layoutParams.setMargins(22, 22, 0, 0);
            iconView.setLayoutParams(layoutParams);
        }
        // Width and height use the same dp value, so the icon is always square.
        iconView.getLayoutParams().width = DensityUtil2.dp2px(SdkManager.sharedInstance().getApplication(), width);
        iconView.getLayoutParams().height = DensityUtil2.dp2px(SdkManager.sharedInstance().getApplication(), width);
        iconView.requestLayout();
    }

    @Override
    public void initLayout() {

        FrameLayout.LayoutParams lp;
        // The app channel decides the layout. One value gets a minimal white frame with only a
        // ratio container, and every other value inflates the full banner layout with its
        // controls.
        adType = adParam.getAppChannel();
        if (TextUtils.equals(adType, XorStringDecoder.decode(new byte[]{}, 146))) {
            rootLayout = new FrameLayout(getContext());
            rootLayout.setBackgroundColor(Color.WHITE);
            adContainer = new RatioFrameLayout(getContext());
            rootLayout.addView(adContainer);
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(LayoutRes.bannerLayout, null);
            contentLayout = rootLayout.findViewById(IdRes.contentLayout);
            adContainer = rootLayout.findViewById(IdRes.adContainer);
            reloadButton = rootLayout.findViewById(IdRes.reloadButton);
            closeButton = rootLayout.findViewById(IdRes.closeButton);
            countdownView = rootLayout.findViewById(IdRes.countdownView);
            hintView = rootLayout.findViewById(IdRes.hintView);
            iconView = rootLayout.findViewById(IdRes.iconView);
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        // Registers adContainer, looked up by id inside rootLayout, as the image target; this has
        // to follow the tree construction above.
        imageInfo = new RegisteredView.Builder(rootLayout).build(IdRes.adContainer);
        bindClickListeners();
        // contentLayout and adContainer are added to the childViews list held by the base class.
        childViews.add(contentLayout);
        childViews.add(adContainer);
        // rootLayout is centred inside this view whichever branch built it.
        lp.gravity = Gravity.CENTER;
        addView(rootLayout, lp);
    }


    public final void bindClickListeners() {
        // The null checks matter because the minimal layout leaves these controls unset. The
        // banner itself always gets a listener, whichever layout was built.
        if (reloadButton != null) {
            reloadButton.setOnClickListener(new CloseClickListener(this));
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new RetryClickListener(this));
        }
        if (countdownView != null) {
            countdownView.setOnTouchListener(new ConsumeTouchListener(this));
        }
        if (iconView != null) {
            iconView.setOnClickListener(new ActionButtonClickListener(this));
        }
        this.setOnClickListener(new EmptyClickListener(this));
    }

    @Override
    public void onClick() {
        // The base click handling runs first. For one session name and adType the icon is then
        // enlarged to 20 dp, the top of the countdown clamp range.
        super.onClick();

        String msg = "";
        if (!TextUtils.isEmpty(adParam.getSessionName())) {
            msg = adParam.getSessionName().toLowerCase();
        }

        if (TextUtils.equals(msg, StringDecoder.decode(new byte[]{}, 104)) && XorStringDecoder.decode(new byte[]{}, 39).equals(adType)) {
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 166), XorStringDecoder.decode(new byte[]{}, 134));
            resizeIcon(20);
        }
    }


    @Override
    public void setBitmap(Bitmap bitmap) {
        // Each call adds a new ImageView without removing earlier children, so repeated calls
        // stack images in adContainer. FIT_CENTER scales the whole bitmap to fit inside the view's
        // bounds.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        adContainer.addView(imageView, lp);
    }

    @Override
    public String getAdType() {
        // Reads the channel from adParam directly, so it is not affected when isAdReady overwrites
        // the adType field.
        return adParam.getAppChannel();
    }

    @Override
    public void close() {
        // Delegates entirely to the base class; no banner-specific cleanup happens here.
        super.close();
    }
}
