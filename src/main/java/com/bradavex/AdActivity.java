/*
 * Shows a full-screen native ad whose id comes from the launching intent, then keeps the user on
 * it until a 15-second countdown ends. onCreate reads the id, looks up the ad data, builds the ad
 * view and hands it an AdContext whose addADView callback places the ad content and the ad's root
 * layout into the two containers. startCountdown then runs. When a delayed main-thread task fires,
 * the close button appears, and tapping it closes the ad, reports the close for the same id and
 * finishes the activity.
 */
package com.bradavex;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alritia.AlriTiaView;
import com.ad.render.NativeAdWrapper;
import com.valdaVan.PuJBkqeZRUY.PRQW.banner.NativeAdView3;
import com.ad.slot.AdContext;
import com.ad.slot.AdManager;
import com.ad.slot.AdSettings;

import app.util.Logger;
import app.util.ThreadUtils2;

import res.IdRes;
import res.LayoutRes;

public class AdActivity extends Activity {
    public static final String logTag = "";
    public NativeAdView3 adLoader;
    public LinearLayout adContainer;
    public LinearLayout bannerContainer;
    public AlriTiaView timerView;
    public ImageView closeButton;
    /**
     * Holds -1 when the intent carries no id, in which case onCreate finishes before any view
     * setup.
     */
    public int itemId;
    public NativeAdWrapper adItem;

    public final void startCountdown() {
        // The delayed task and the timer both use 15 seconds, so changing one without the other
        // shows the close button before or after the timer reaches zero.
        ThreadUtils2.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                timerView.setVisibility(View.GONE);
            }
        }, 15000);
        timerView.setVisibility(View.VISIBLE);
        // post queues the timer start on the view's UI thread, after the rest of the current
        // onCreate work.
        timerView.post(new Runnable() {
            @Override
            public void run() {
                timerView.setTotalMillis(15 * 1000);
                timerView.startCountdown(15);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // adLoader is nulled after the first close, so a second tap neither closes nor
                    // reports again.
                    if (adLoader != null) {
                        adLoader.close();
                        // The close is reported under the same itemId that came from the intent.
                        AdManager.getAdManager().getAdParamById(itemId).reportClose();
                        adLoader = null;
                        AdActivity.this.finish();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebugWithTrace(logTag, XorStringDecoder.decode(new byte[]{}, 127));
        setContentView(LayoutRes.activity_ad);
        itemId = getIntent().getIntExtra(StringDecoder.decodeString(new byte[]{}, 27), -1);
        // -1 is the default passed to getIntExtra, so it marks a missing extra.
        if (itemId == -1) {
            Logger.logDebugWithTrace(logTag, XorStringDecoder.decode(new byte[]{}, 145));
            finish();
            return;
        }
        adItem = (NativeAdWrapper) AdSettings.getInstance().getNativeData(itemId);
        adLoader = new NativeAdView3(this, adItem);
        adContainer = findViewById(IdRes.ad_container);
        bannerContainer = findViewById(IdRes.banner_container);
        timerView = findViewById(IdRes.countdown_view);
        closeButton = findViewById(IdRes.close_button);
        adLoader.show(new AdContext() {
            @Override
            public void addADView(View content, String ids) {
                // Keeps any layout params the ad view already has and falls back to match-parent
                // FrameLayout params only when there are none.
                ViewGroup.LayoutParams lps = content.getLayoutParams();
                if (lps == null) {
                    lps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
                content.setLayoutParams(lps);
                // Clearing both containers first keeps a repeated addADView call from stacking
                // views.
                adContainer.removeAllViews();
                adContainer.addView(content);
                bannerContainer.removeAllViews();
                bannerContainer.addView(adLoader.getRootLayout());
            }

            @Override
            public Activity getActivity() {
                return AdActivity.this;
            }
        });
        // Must come after the findViewById calls, since the countdown uses timerView and
        // closeButton.
        startCountdown();
    }
}
