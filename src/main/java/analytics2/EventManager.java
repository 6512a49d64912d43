package analytics2;

import android.content.Context;

import com.nordetix.SolarAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.lifecycle2.SdkManager;
import app.report.AnalyticsManager;

/**
 * The game's analytics hub: hands each event and payment on to its providers (attribution) and to the own report
 * pipeline, and each key behaviour to the trackers of {@link AnalyticsTracker}.
 */
public class EventManager {
    private static EventManager instance;

    private final List<AnalyticsProvider> providers = new ArrayList<>();
    private int activeFlag;

    /** The providers are made and started on first use, then the trackers' configuration is settled. */
    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
            instance.providers.add(new SolarAnalytics());
            for (AnalyticsProvider provider : instance.providers) {
                provider.init(context());
            }
            AnalyticsTracker.shared().init();
        }
        return instance;
    }

    private static Context context() {
        return SdkManager.sharedInstance().getContext();
    }

    /** 0 while the trackers may report the pages they reach. */
    public int getActiveFlag() {
        return activeFlag;
    }

    public void pay(double money, String item, int count, double price, int source) {
        for (AnalyticsProvider provider : providers) {
            provider.pay(money, item, count, price, source);
        }
    }

    public void pay(double money, double coin, int source) {
        for (AnalyticsProvider provider : providers) {
            provider.pay(money, coin, source);
        }
    }

    public void event(String name, String value) {
        for (AnalyticsProvider provider : providers) {
            provider.event(context(), name, value);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(name, value);
        AnalyticsManager.getInstance().reportRaw(name, params);
    }

    public void event(String name, HashMap<String, String> params) {
        for (AnalyticsProvider provider : providers) {
            provider.event(context(), name, params);
        }
        AnalyticsManager.getInstance().reportRaw(name, params);
    }

    public void keyBehaviorEvent(String name, HashMap<String, String> params) {
        AnalyticsTracker.shared().event(name, params);
    }
}
