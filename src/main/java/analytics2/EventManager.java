package analytics2;

import android.content.Context;

import app.lifecycle2.SdkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Written minimally by the pay issue (10) so that the pay code and com.talmetec.dispatch.EventDispatcher compile:
 * the analytics hub hands each payment and key behaviour to its providers. The analytics issue (7) owns this class;
 * its fuller copy (with the providers it starts) replaces this one.
 */
public class EventManager {
    private static EventManager instance;

    private final List<AnalyticsProvider> providers = new ArrayList<>();

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void pay(double money, String item, int count, double price, int source) {
        for (AnalyticsProvider provider : providers) {
            provider.pay(money, item, count, price, source);
        }
    }

    public void keyBehaviorEvent(String name, HashMap<String, String> params) {
        Context context = SdkManager.sharedInstance().getContext();
        for (AnalyticsProvider provider : providers) {
            provider.event(context, name, params);
        }
    }
}
