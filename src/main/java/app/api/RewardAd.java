package app.api;

import android.app.Activity;

import java.util.Map;

/** A reward (video) ad as its host shows it. */
public interface RewardAd {
    boolean isShowing();

    boolean isValid();

    void show(Activity activity);

    void setMuted(boolean muted);

    Map<String, Object> getExtras();

    int getMaterialType();
}
