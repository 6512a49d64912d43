package com.vivo.unionsdk.open.shared;

import android.app.Activity;

/** An activity of the game and its last lifecycle state, handed from the SDK to the client it loads. */
public class ActivityInfo {
    public Activity mActivity;
    public int mState;

    public ActivityInfo(Activity activity, int state) {
        mActivity = activity;
        mState = state;
    }
}
