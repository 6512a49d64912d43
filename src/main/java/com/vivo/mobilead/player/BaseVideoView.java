package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem2;

/** The ad player's frame: builds its views on creation, with an overlay (the cover shown before playback) on top. */
public abstract class BaseVideoView extends RelativeLayout {
    protected View overlayView;

    public BaseVideoView(Context context) {
        super(context);
        initViews();
    }

    /** Puts the overlay above the views that initViews added. */
    protected void onViewsInitialized() {
        overlayView = new View(getContext());
        overlayView.setBackgroundColor(Color.BLACK);
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract void initViews();

    public abstract void setAdInfo(AdItem2 ad);

    public abstract void setMediaCallback(VideoCallback callback);

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public abstract int getLastCurrentPosition();

    public abstract void pauseVideo();

    public abstract void resumeVideo();

    public abstract void releaseVideo();

    public abstract void setNeedLooper(boolean needLooper);

    public abstract void setOnTouchListenerIntercept(boolean intercept);
}
