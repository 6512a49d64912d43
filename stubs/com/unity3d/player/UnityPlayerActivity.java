// Stand-in for Unity's UnityPlayerActivity (from the Unity engine's classes.jar, not served by any registry):
// a plain Activity that records itself as UnityPlayer.currentActivity, as the engine's activity does. It runs no engine.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
