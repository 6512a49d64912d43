package com.obnelia;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.game.GameActivity;
import com.pay.sdk.ActivityLifecycleHelper;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity, which the ad containers and the pay flow look for (the pay channel as a {@link GameActivity}): it hands its lifecycle to
 * {@link ActivityLifecycleHelper} (lifecycle events, the launch's deeplink data, new intents and results), and when
 * its window has the focus again the ads are checked.
 */
public class HostActivity extends UnityPlayerActivity implements LifecycleOwner, GameActivity {
    private final ActivityLifecycleHelper helper = new ActivityLifecycleHelper(this);

    @Override
    public Lifecycle getLifecycle() {
        return helper.getLifecycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper.onCreate(savedInstanceState, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        helper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.onResume(this);
    }

    @Override
    protected void onPause() {
        helper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        helper.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        helper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        helper.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        helper.showAdIfAllowed(hasFocus);
    }
}
