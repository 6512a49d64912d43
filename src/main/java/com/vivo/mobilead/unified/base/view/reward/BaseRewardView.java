/*
 * Declares every call a reward ad's player takes and gives none a body, so each subclass supplies
 * them all; the class holds no state, and its constructor only hands the context to FrameLayout.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** A reward ad's player view, as the reward ad's activity drives it: its ad, listeners, lifecycle and back key. */
public abstract class BaseRewardView extends FrameLayout {
    public BaseRewardView(Context context) {
        super(context);
    }

    /**
     * Takes the ad and how it is shown in one call, with its starting sound state; setMute can
     * change that later.
     */
    public abstract void setAdData(AdItem2 item, BackUrlInfo backUrlInfo, String sourceAppend, int showStyle, int source,
                                   boolean mute);

    public abstract void setMute(boolean mute);

    public abstract void setMediaListener(MediaListener listener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onBackPressed();
}
