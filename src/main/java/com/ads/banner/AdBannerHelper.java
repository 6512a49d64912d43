/*
 * Finds an ad view inside an activity's content view, lifts it off the bottom edge by a configured
 * offset and fills the freed strip with a colored placeholder. initAdBanner, or
 * initForCurrentActivity, stores the offset, probes by reflection which of three ad classes exist,
 * then posts startAdScan to the main thread. scanActivityContent posts once more to the content
 * view and walks its tree depth-first through scanViewTree; the first match sets the shared
 * adPlaced flag and hands a container to a GroupCallback, which calls placeViewAboveNavBar and, on
 * success, GameBridge openAd. Scanning depends on the has* flags set during init, and adPlaced
 * makes every later scan return at once.
 */
package com.ads.banner;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.pay.sdk.GameBridge;

import app.util.Logger;

import app.config6.PromoManager;

import app.lifecycle2.SdkManager;

public class AdBannerHelper {
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * called initAdBanner.
     */
    public static final Handler mainHandler;
    /**
     * Set by initAdBanner from a reflection probe; scanViewTree compares against a class name only
     * while its flag is true, so nothing can match before init.
     */
    public static boolean hasAdClass;
    public static boolean hasBannerClass;
    public static boolean hasInterstitialClass;
    /**
     * Set true just before the callback fires and never set back to false by this class, so at
     * most one container is reported per process.
     */
    public static boolean adPlaced;
    /**
     * Guards initForCurrentActivity; it becomes true only when initAdBanner received an activity
     * with resources.
     */
    public static boolean initialized;
    /**
     * Held in dp and turned into pixels only when a view is placed, so it follows the density of
     * the activity passed at that moment.
     */
    public static int dpOffset;

    public static final String adClassName;
    public static final String interstitialClassName;
    public static final String bannerClassName;
    public static final String logTag;
    public static final String sdkTag;

    static {
        mainHandler = new Handler(Looper.getMainLooper());

        byte[] key = {};
        adClassName = StringDecoder.decodeString(key, 90);
        interstitialClassName = StringDecoder.decodeString(key, 14);
        bannerClassName = StringDecoder.decodeString(key, 173);
        logTag = XorStringDecoder.decode(key, 111);
        sdkTag = XorStringDecoder.decode(key, 126);

        hasAdClass = false;
        hasBannerClass = false;
        hasInterstitialClass = false;
        adPlaced = false;
        initialized = false;
        dpOffset = 0;
    }

    // Adds the view to the bottom of its parent, with layout params that fit the parent's type.
    public static boolean addBannerToParent(ViewParent parent, TextView view) {
        // A view not yet attached has no parent; nothing is added and the caller gets false.
        if (parent == null) {
            Logger.logDebugWithTrace(
                    StringDecoder.decodeString(new byte[]{}, 161),
                    XorStringDecoder.decode(new byte[]{}, 215)
            );
            return false;
        }

        ViewGroup.LayoutParams params = null;
        XorStringDecoder.decode(new byte[]{}, 238);
        String parentClass = parent.getClass().getName();

        // The exact-name match is tried before the instanceof checks and builds the same
        // bottom-centred FrameLayout params as the FrameLayout branch.
        if (XorStringDecoder.decode(new byte[]{}, 77).equals(parentClass)){
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 84),
                    XorStringDecoder.decode(new byte[]{}, 90));
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params = frameParams;
            frameParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        }
        else if (parent instanceof FrameLayout) {
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 222),
                    StringDecoder.decodeString(new byte[]{}, 106));
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params = frameParams;
            frameParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        }
        else if (parent instanceof ConstraintLayout) {
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 222),
                    XorStringDecoder.decode(new byte[]{}, 162));
            ConstraintLayout.LayoutParams cLp = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params = cLp;
            // Only the bottom edge is constrained, pinning the view's bottom to the parent's
            // bottom.
            cLp.bottomToBottom = ConstraintSet.PARENT_ID;
        }
        else if (parent instanceof LinearLayout) {
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 173),
                    XorStringDecoder.decode(new byte[]{}, 141));
            LinearLayout.LayoutParams lLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params = lLp;
            lLp.gravity = Gravity.BOTTOM;
        }
        else {
            Logger.logDebugWithTrace(
                    StringDecoder.decodeString(new byte[]{}, 228),
                    XorStringDecoder.decode(new byte[]{}, 191)
            );
        }

        // Parent types matched by none of the branches leave params null, so nothing is added.
        if (params == null) {
            Logger.logDebugWithTrace(
                    StringDecoder.decodeString(new byte[]{}, 209),
                    XorStringDecoder.decode(new byte[]{}, 36)
            );
            return false;
        }

        // A ViewParent need not be a ViewGroup, and addView exists only on ViewGroup, so other
        // parents give false.
        if (parent instanceof ViewGroup) {
            Logger.logDebugWithTrace(
                    XorStringDecoder.decode(new byte[]{}, 230),
                    XorStringDecoder.decode(new byte[]{}, 248)
            );
            ((ViewGroup) parent).addView(view, params);
            return true;
        } else {
            Logger.logDebugWithTrace(
                    StringDecoder.decodeString(new byte[]{}, 133),
                    StringDecoder.decodeString(new byte[]{}, 178)
            );
            return false;
        }
    }

    // Walks the view tree until a known ad view is found, then reports its container once.
    public static void scanViewTree(View view, final GroupCallback callback) {
        if (view == null) {
            Logger.logDebugWithTrace(
                    XorStringDecoder.decode(new byte[]{}, 88),
                    XorStringDecoder.decode(new byte[]{}, 224)
            );
            return;
        }

        // Also ends the remaining iterations of an outer loop: once a deeper call sets the flag,
        // every later sibling returns here.
        if (adPlaced) {
            return;
        }

        Logger.logDebugWithTrace(
                StringDecoder.decodeString(new byte[]{}, 172),
                XorStringDecoder.decode(new byte[]{}, 21) + adPlaced
        );

        boolean isGroup = view instanceof ViewGroup;
        if (isGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            String className = viewGroup.getClass().getName();

            Logger.logDebugWithTrace(
                    XorStringDecoder.decode(new byte[]{}, 156),
                    XorStringDecoder.decode(new byte[]{}, 18) + className + StringDecoder.decodeString(new byte[]{}, 37) + childCount
            );

            // A group matching the ad class is reported itself with isRootContent true, and its
            // children are not scanned.
            if (hasAdClass && XorStringDecoder.decode(new byte[]{}, 215).equals(className)) {
                Logger.logDebugWithTrace(
                        XorStringDecoder.decode(new byte[]{}, 81),
                        StringDecoder.decodeString(new byte[]{}, 214)
                );
                adPlaced = true;
                callback.onGroupFound(viewGroup, true);
            }
            else {
                // Children are visited in index order; childCount was read before the loop, so a
                // child added by the callback is not visited.
                for (int i = 0; i < childCount; i++) {
                    scanViewTree(viewGroup.getChildAt(i), callback);
                }
            }
        }
        else {
            String className = view.getClass().getName();
            Logger.logDebugWithTrace(
                    StringDecoder.decodeString(new byte[]{}, 220),
                    StringDecoder.decodeString(new byte[]{}, 61) + className
            );

            // For leaf views it is the parent that gets reported, cast to ViewGroup, with
            // isRootContent false.
            if (hasBannerClass) {
                if (XorStringDecoder.decode(new byte[]{}, 183).equals(className)) {
                    Logger.logDebugWithTrace(
                            StringDecoder.decodeString(new byte[]{}, 219),
                            StringDecoder.decodeString(new byte[]{}, 74)
                    );
                    adPlaced = true;
                    callback.onGroupFound((ViewGroup) view.getParent(), false);
                }
            }
            // This check is independent of the banner check above, so if both names equal the
            // class name the callback runs twice for the same parent.
            if (hasInterstitialClass && XorStringDecoder.decode(new byte[]{}, 100).equals(className)) {
                Logger.logDebugWithTrace(
                        StringDecoder.decodeString(new byte[]{}, 243),
                        StringDecoder.decodeString(new byte[]{}, 66)
                );
                adPlaced = true;
                callback.onGroupFound((ViewGroup) view.getParent(), false);
            }
        }
    }

    public static void scanActivityContent(final Activity activity) {
        // android.R.id.content is the frame that holds the layout given to setContentView; it is
        // null if the activity has no window content yet.
        final View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            Logger.logDebugWithTrace(
                    XorStringDecoder.decode(new byte[]{}, 218),
                    XorStringDecoder.decode(new byte[]{}, 227)
            );
            return;
        }

        Logger.logDebugWithTrace(
                StringDecoder.decodeString(new byte[]{}, 149),
                StringDecoder.decodeString(new byte[]{}, 215) + contentView.getClass()
        );

        // Defers the scan to a later main-thread message so the tree is attached and, typically,
        // laid out, which matters because placement reads getWidth.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                scanViews(contentView, new GroupCallback() {
                    @Override
                    public void onGroupFound(ViewGroup group, boolean isRootContent) {
                        // A matched leaf that has no parent arrives here as null and is ignored.
                        if (group == null) {
                            return;
                        }

                        Logger.logDebugWithTrace(
                                XorStringDecoder.decode(new byte[]{}, 149),
                                XorStringDecoder.decode(new byte[]{}, 131) + group.getClass()
                        );

                        // This local shadows the static adPlaced and holds only whether the
                        // placeholder was added.
                        boolean adPlaced = placeAdView(group, activity);
                        Logger.logDebugWithTrace(
                                StringDecoder.decodeString(new byte[]{}, 164),
                                XorStringDecoder.decode(new byte[]{}, 15) + adPlaced
                        );

                        // openAd is called only when the placeholder was really added to the
                        // parent.
                        if (adPlaced) {
                            GameBridge.getInstance().openAd(
                                    XorStringDecoder.decode(new byte[]{}, 235)
                            );
                        }
                    }
                });
            }
        });
    }

    // Lifts the view by the configured offset and fills the gap below it with a colored placeholder.
    public static boolean placeViewAboveNavBar(View view, Activity activity) {
        if (view == null) {
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[0], 188), StringDecoder.decodeString(new byte[0], 29));
            return false;
        } else {
            // Rounded via dpToPx: with dpOffset 50 and density 2.75, 50 × 2.75 + 0.5 = 138.0,
            // giving 138 px.
            int offsetPx = dpToPx(activity, (float)dpOffset);
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[0], 8), XorStringDecoder.decode(new byte[0], 29) + offsetPx);
            // Precondition: the view's layout params must be MarginLayoutParams, otherwise this
            // cast throws ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            layoutParams.bottomMargin = offsetPx;
            view.setLayoutParams(layoutParams);
            view.invalidate();
            // The placeholder takes the view's current width, which is 0 before layout, and a
            // height equal to the new margin, so it fills the gap left under the view.
            TextView placeholder = createPlaceholderView(activity, view.getWidth(), offsetPx);
            return addBannerToParent(view.getParent(), placeholder);
        }
    }

    @NonNull
    public static TextView createPlaceholderView(Activity activity, int width, int height) {
        // The color string comes from PromoManager under a fixed key; a null or empty value keeps
        // the default below.
        String colorValue = PromoManager.getInstance().getImageUrl(StringDecoder.decodeString(new byte[0], 31));
        // Default background color, kept when no value is configured or parsing fails.
        int color = -1645340;
        if (!TextUtils.isEmpty(colorValue)) {
            // Values that lack a fixed prefix get one prepended before parsing.
            if (!colorValue.startsWith(StringDecoder.decodeString(new byte[0], 205))) {
                colorValue = XorStringDecoder.decode(new byte[0], 202) + colorValue;
            }

            // Color.parseColor throws IllegalArgumentException on formats it does not know; the
            // error is logged and the default color stays.
            try {
                color = Color.parseColor(colorValue);
            } catch (Exception e) {
                Logger.logInfo(StringDecoder.decodeString(new byte[0], 144), XorStringDecoder.decode(new byte[0], 60) + e);
            }
        }

        TextView view = new TextView(activity);
        view.setBackgroundColor(color);
        view.setWidth(width);
        view.setHeight(height);
        return view;
    }

    public static boolean isClassAvailable(String className) {
        try {
            // Class.forName also initializes the class; only ClassNotFoundException is caught, so
            // errors thrown while initializing it reach the caller.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[0], 201), XorStringDecoder.decode(new byte[0], 37) + e);
            return false;
        }
    }

    public static void initAdBanner(final Activity activity, int bottomOffsetDp) {
        // With a null activity or resources, initialized stays false, so a later
        // initForCurrentActivity call can try again.
        if (activity != null && activity.getResources() != null) {
            initialized = true;
            dpOffset = bottomOffsetDp;

            hasAdClass = isClassAvailable(StringDecoder.decodeString(new byte[]{}, 90));
            hasBannerClass = isClassAvailable(XorStringDecoder.decode(new byte[]{}, 38));
            hasInterstitialClass = isClassAvailable(StringDecoder.decodeString(new byte[]{}, 65));

            Logger.logDebugWithTrace(
                    XorStringDecoder.decode(new byte[]{}, 4),
                    XorStringDecoder.decode(new byte[]{}, 18)
                            + hasAdClass
                            + XorStringDecoder.decode(new byte[]{}, 241)
                            + hasBannerClass
                            + StringDecoder.decodeString(new byte[]{}, 213)
                            + hasInterstitialClass
            );

            // Posting means the scan always runs on the main thread, after the current message,
            // even when init is called from a background thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    startAdScan(activity);
                }
            });
        } else {
            Logger.logDebugWithTrace(
                    XorStringDecoder.decode(new byte[]{}, 112),
                    StringDecoder.decodeString(new byte[]{}, 70)
            );
        }
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 1.75 gives 17.5 + 0.5 = 18.
        return (int) (dp * density + 0.5f);
    }

    public static void startAdScan(Activity activity) {
        scanActivityContent(activity);
    }

    public static boolean placeAdView(View view, Activity activity) {
        return placeViewAboveNavBar(view, activity);
    }

    public static void scanViews(View view, GroupCallback callback) {
        scanViewTree(view, callback);
    }

    public static void initForCurrentActivity(int bottomOffsetDp) {
        // Only the first successful init counts; later calls do nothing, so a different offset
        // passed afterwards is ignored.
        if (!initialized) {
            // The top activity may be null, in which case initAdBanner only logs and initialized
            // stays false.
            Activity activity = SdkManager.sharedInstance().getTopActivity();
            initAdBanner(activity, bottomOffsetDp);
        }
    }

    /**
     * isRootContent is true when the reported group itself matched the ad class and false when it
     * is the parent of a matched leaf view; the callback in scanActivityContent does not read it.
     */
    public interface GroupCallback {
        void onGroupFound(ViewGroup group, boolean isRootContent);
    }
}
