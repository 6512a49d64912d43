package com.vivo.mobilead.player;

import android.content.Context;

/** The SDK's video player view, of which AdVideoView is the image-only kind. */
public abstract class PlayerVideoView extends BaseVideoView {
    public PlayerVideoView(Context context) {
        super(context);
    }
}
