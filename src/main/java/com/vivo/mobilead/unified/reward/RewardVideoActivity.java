/*
 * The ad reaches this activity through the static pending field, because an Intent cannot carry
 * it. onCreate takes that field and clears it, then links the ad and the activity both ways. It
 * builds the player and registers it in AdViewHelper through a weak reference. After that, each
 * lifecycle step and the back key go to the player, and onDestroy undoes both links.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import ad.view.helper.AdViewHelper;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.ContainerProvider;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;

import java.lang.ref.WeakReference;

/** Shows a loaded reward video ad in vivo's reward player and hands the player its lifecycle and back key. */
public class RewardVideoActivity extends Activity {
    /** The ad that {@link UnifiedVivoRewardVideoAd#showAd} hands to the activity it starts. */
    static UnifiedVivoRewardVideoAd pending;
    private UnifiedVivoRewardVideoAd ad;
    private RewardVideoView player;

    /** The player's template: an empty root node in a plain container (the template's name is hidden: README). */
    static class TemplateProvider implements ContainerProvider {
        private final VafContext vafContext;
        private final Template view;

        TemplateProvider(Context context) {
            vafContext = new VafContext(context);
            // The root node gets a fresh ViewCache. It shares nothing with any other template.
            view = new Template(context, new ViewBase(vafContext, new ViewCache()));
        }

        @Override
        public VafContext getVafContext() {
            return vafContext;
        }

        @Override
        public View getView() {
            return view;
        }

        /**
         * Releases nothing: the VafContext and the view live as long as this provider does.
         */
        @Override
        public void destroy() {
        }
    }

    static class Template extends FrameLayout implements IContainer {
        private final ViewBase root;

        Template(Context context, ViewBase root) {
            super(context);
            this.root = root;
        }

        @Override
        public ViewBase getVirtualView() {
            return root;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pending;
        // Clears the handoff right away so the static field does not hold the ad. A recreated
        // activity then finds null and finishes.
        pending = null;
        // This is the case when the activity started without showAd or was recreated. No player is
        // made, so every forward below skips.
        if (ad == null) {
            finish();
            return;
        }
        // Lets UnifiedVivoRewardVideoAd.destroy finish this activity while it shows.
        ad.showingActivity = this;
        player = new RewardVideoView(this, new TemplateProvider(this), 0);
        player.setRewardVideoAdListener(ad.listener);
        player.setMediaListener(ad.mediaListener);
        // The back-to-app info is null and the sound starts on (mute false).
        player.setAdData(ad.ad, null, ad.params.getSourceAppend(), 1, 1, false);
        setContentView(player);
        // The reference is weak so the static field does not keep the player alive once this
        // activity is gone.
        AdViewHelper.rewardViewRef = new WeakReference<>(player);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
            ad.showingActivity = null;
            // Clears the reference only if it still points at this player, so a player registered
            // by a newer activity is kept.
            if (AdViewHelper.rewardViewRef != null && AdViewHelper.rewardViewRef.get() == player) {
                AdViewHelper.rewardViewRef = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes to the player; the activity does not finish on its own here.
        if (player != null) {
            player.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
