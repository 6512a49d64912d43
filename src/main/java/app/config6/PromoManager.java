/*
 * A lazily created singleton gathering app-wide UI helpers. It reads remote config values and
 * package data such as the launcher activity and requested permissions, reports orientation, and
 * builds a plain splash backdrop. It also shows a simple dialog, applies full-screen and immersive
 * flags, and opens links. Every context-dependent call goes through SdkManager's shared context,
 * so that context must be set first. LinkSpan is an underlined clickable span that opens its URL
 * in the current top activity, retrying once after 500 ms when no activity is there yet.
 */
package app.config6;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.api.RemoteConfig;
import app.lifecycle2.SdkManager;
import app.util.Logger;
import app.util.ThreadUtils2;

/**
 * The app-wide UI settings: the game's orientation and activity, the permissions it asks for, values of the remote
 * config ("hint_text", "age_rating", "age_tip_<rating>", "use_fallback"), full screen, the promo dialog and links.
 */
public class PromoManager {
    private static PromoManager instance;

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized PromoManager getInstance() {
        if (instance == null) {
            instance = new PromoManager();
        }
        return instance;
    }

    private static Context context() {
        return SdkManager.sharedInstance().getContext();
    }

    public String getValue(String key) {
        return RemoteConfig.getInstance().getValue(key);
    }

    public String getImageUrl(String key) {
        // Image URLs are stored as plain config values under their own key.
        return getValue(key);
    }

    // The remote config key that names the game's activity
    public String getGameActivityKey() {
        return "game_activity";
    }

    // The game's activity: the one the remote config names, else the launcher activity
    public String getBodyText() {
        // getLaunchIntentForPackage returns null when the package has no launcher activity; an
        // empty fallback name is passed then.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return RemoteConfig.getInstance().getGameActivityName(launch == null ? "" : launch.getComponent().getClassName());
    }

    public String getHintText() {
        return getValue("hint_text");
    }

    // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT when the app shows in portrait, else SCREEN_ORIENTATION_LANDSCAPE (0)
    public int getOrientationMode() {
        return context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public int getOrientationResources() {
        return getOrientationMode();
    }

    // The age rating (1, 2 or 3) that the agreement shows; 0 for none
    public int getScreenPixelsOrDefault() {
        try {
            // A missing value reaches parseInt as null, which also throws NumberFormatException,
            // so both missing and non-numeric ratings give 0.
            return Integer.parseInt(getValue("age_rating"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String resolveActionText(Activity activity, int rating) {
        // Example: rating 2 reads the config key "age_tip_2".
        return getValue("age_tip_" + rating);
    }

    // The permissions the app's manifest asks for
    public String[] getSplashNames() {
        try {
            // requestedPermissions is null when the manifest requests none. It is turned into an
            // empty array, as is an unknown package, so callers can loop without null checks.
            String[] permissions = context().getPackageManager().getPackageInfo(context().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return permissions == null ? new String[0] : permissions;
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }

    public boolean isLoadedFlag() {
        // True once the remote config holds its raw JSON.
        return RemoteConfig.getShared().hasRawJson();
    }

    public boolean isUseFallbackFlag() {
        // Only the text "true", in any letter case, enables the fallback; a missing or other value
        // gives false.
        return "true".equalsIgnoreCase(getValue("use_fallback"));
    }

    // A plain screen under the splash ad: the app's icon in the middle, or nothing when falling back
    public View createPromoViewNoBar(Activity activity, boolean fallback) {
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.WHITE);
        if (!fallback) {
            ImageView icon = new ImageView(activity);
            icon.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
            view.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return view;
    }

    public void showPromoDialog(Activity activity, String text) {
        // A null listener on OK just dismisses the dialog.
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    public void applyFullscreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @SuppressWarnings("deprecation")
    public void hideSystemUi(Activity activity) {
        // Immersive sticky hides both bars; a swipe shows them only briefly. The layout flags let
        // content extend under where the bars would be, so it does not jump when they appear.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void openUrl(Activity activity, String url) {
        // Does nothing for a null activity or a null or empty URL.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.logWarning(PromoManager.class.getSimpleName(), "no app opens " + url);
        }
    }

    /**
     * Inner, non-static class so it can call the enclosing singleton's openUrl.
     */
    public class LinkSpan extends ClickableSpan {
        public final String url;
        public final int color;

        public LinkSpan(String url, int color) {
            super();
            this.url = url;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            // Uses the top activity at click time rather than the widget's context, so the intent
            // starts from an activity.
            Activity ac = SdkManager.sharedInstance().getTopActivity();
            // Debug message with the URL and the top activity, null included.
            String message = XorStringDecoder.decodeString(new byte[]{}, 75) + url + StringDecoder.decodeString(new byte[]{}, 152) + ac;
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 3), message);
            if (ac != null) {
                openUrl(ac, url);
            } else {
                // No activity yet: try again shortly
                ThreadUtils2.runOnMainThreadDelayed(new ClickRetryTask(this), 500L);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Overrides the default link color with the span's own and forces an underline.
            ds.setColor(color);
            ds.setUnderlineText(true);
        }

        /**
         * A single retry: openUrl returns quietly if there is still no activity, so no further
         * attempts follow.
         */
        public class ClickRetryTask implements Runnable {
            public final LinkSpan span;

            public ClickRetryTask(LinkSpan span) {
                this.span = span;
            }

            @Override
            public void run() {
                openUrl(SdkManager.sharedInstance()
                        .getTopActivity(), span.url);
            }
        }
    }
}
