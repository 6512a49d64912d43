package app.ads.splash;

import app.util.Logger;

/** The splash ads under the frequency cap: started, it begins the day's counts and logs the cap it works under. */
public class SplashAdManager {
    public static final String logTag = "SplashAdManager";

    public void init() {
        FrequencyCap.resetDailyIfNewDay();
        Logger.logDebug(logTag, "splash ads capped: " + FrequencyCap.enabled);
    }
}
