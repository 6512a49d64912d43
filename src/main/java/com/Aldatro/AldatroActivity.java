package com.Aldatro;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class AldatroActivity extends UnityPlayerActivity implements com.game.GameActivity, com.obnelia.HostActivity {
    private static int androidStartTime;
    public static int getApplicationStartTimestamp() {
        return androidStartTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidStartTime = (int) (System.currentTimeMillis() / 1000);
    }
}
