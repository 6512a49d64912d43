package ad.view.helper;

import android.app.Application;

import com.vivo.mobilead.manager.AdManager2;

/** Starts vivo's ad SDK once (its core, {@link AdManager2#init}) and then tells the ad plug-in that waits for it. */
public class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();
    private volatile long initTime;

    public interface InitCallback2 {
        void onInitialized();
    }

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    /** When the SDK was started (ms), 0 before. */
    public long getInitTime() {
        return initTime;
    }

    public void init(Application application, InitCallback2 callback) {
        if (initTime == 0) {
            AdManager2.getInstance().init(application);
            initTime = System.currentTimeMillis();
        }
        callback.onInitialized();
    }
}
