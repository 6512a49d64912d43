/*
 * Drives RewardVideoView inside a Robolectric activity by calling its video callback by hand for
 * prepare, start, progress, completion and errors. The reward listener and media listener record
 * their events as strings in one list, so each test can assert their exact order. A Template
 * FrameLayout supplies a bare ViewBase as the container's virtual view, and the container provider
 * logs destroy. The tests cover reward timing and the landing page on completion, a stalled video
 * falling back to the end page, and the retain dialog on an early close.
 */
package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.view.ViewGroup;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.ContainerProvider;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The reward player as the reward ad's activity drives it; its video node's callback stands for the playback. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoViewTest {
    /**
     * One sink for both listeners and the container, in call order; tests compare it against whole
     * lists.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private RewardVideoView player;

    /**
     * A minimal container: the player gets its template view from here, and this view's virtual
     * root is a plain ViewBase.
     */
    private static class Template extends FrameLayout implements IContainer {
        private final ViewBase root;

        Template(Activity activity, VafContext vaf) {
            super(activity);
            root = new ViewBase(vaf, new ViewCache());
        }

        @Override
        public ViewBase getVirtualView() {
            return root;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        final VafContext vaf = new VafContext(activity);
        final Template template = new Template(activity, vaf);
        player = new RewardVideoView(activity, new ContainerProvider() {
            @Override
            public VafContext getVafContext() {
                return vaf;
            }

            @Override
            public View getView() {
                return template;
            }

            @Override
            public void destroy() {
                events.add("destroyed");
            }
        }, 0);
        player.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onRewardVerify() {
                events.add("reward");
            }
        });
        player.setMediaListener(new MediaListener() {
            @Override
            public void onVideoCached() {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoCompletion() {
                events.add("completed");
            }

            @Override
            public void onVideoError(VivoAdError error) {
                events.add("error " + error.getCode());
            }
        });
    }

    private AdItem2 load(int rewardTime, String landingUrl) {
        AdConfig config = new AdConfig(1, 0, 2, 0, false, 30, 30, null);
        // Reward time is in seconds here: with 3, the reward appears only once progress reaches
        // 3000 ms.
        config.setRewardTime(rewardTime);
        AdItem2 ad = new AdItem2(config, null, null).setTitle("Ad").setLandingUrl(landingUrl);
        player.setAdData(ad, null, "media", 1, 1, false);
        // Attaching the player to the activity lets tests check that activity for finishing and
        // for the landing intent it starts.
        activity.setContentView(player);
        // The callback is told prepared and then started, and show is the first event recorded in
        // every test.
        player.videoCallback.onVideoPrepared();
        player.videoCallback.onVideoStart();
        return ad;
    }

    @Test
    public void theRewardComesOnceAtItsTimeAndTheEndOpensTheAdsPage() {
        load(3, "http://127.0.0.1/landing");
        // Positions are in ms against a 10 s length, so 1 s and 2 s stay below the 3 s reward
        // time.
        player.videoCallback.onVideoProgress(1000, 10000);
        player.videoCallback.onVideoProgress(2000, 10000);
        assertFalse(events.contains("reward"));
        player.videoCallback.onVideoProgress(3000, 10000);
        player.videoCallback.onVideoProgress(4000, 10000);
        // The 4 s tick, also past the threshold, does not give a second reward.
        assertEquals(1, events.stream().filter("reward"::equals).count());

        player.videoCallback.onVideoCompletion();
        // Completion records completed and then close, with no click event, and the landing URL is
        // started as an activity.
        assertEquals(List.of("show", "reward", "completed", "close"), events);
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1/landing", opened.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoThatStopsMovingEndsOnTheEndPageWhoseSkipClosesTheAd() {
        load(30, null);
        // Five progress ticks all stuck at 0 ms lead the media listener to report code 40221 and
        // the end page to show.
        for (int tick = 0; tick < 5; tick++) {
            player.videoCallback.onVideoProgress(0, 10000);
        }
        assertEquals(List.of("show", "error 40221"), events);
        assertTrue(player.landingView.isShowing());
        // A player error after the stall is still reported, this time as code 40220.
        player.videoCallback.onVideoError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO, "io");
        assertEquals("error 40220", events.get(2));

        // Skip on the end page records close and finishes the activity.
        player.onSkipClick();
        assertEquals(List.of("show", "error 40221", "error 40220", "close"), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingBeforeTheRewardAsksToStayAndItsCloseEndsTheAd() {
        load(30, null);
        // At 9 s the 30 s reward is still far off, so the close click shows a retain dialog
        // instead of closing at once.
        player.videoCallback.onVideoProgress(9000, 10000);
        player.onCloseClick();
        Dialog retain = ShadowDialog.getLatestDialog();
        assertTrue(retain.isShowing());
        ViewGroup content = retain.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        assertFalse(retain.isShowing());
        assertEquals(List.of("show", "close"), events);
        assertTrue(activity.isFinishing());
        assertFalse(events.contains("reward"));
    }
}
