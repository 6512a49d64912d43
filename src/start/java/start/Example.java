package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import app.lifecycle2.SdkManager;

import com.Aldatro.AldatroActivity;
import com.Aldatro.AldatroJava;
import com.app.base.BaseApplication;
import com.evtelin.EventTracker;
import com.firebase.wrapper.FirebaseJavaWrapper;
import com.reyun.solar.engine.SolarEngineManager;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import java.util.HashMap;

import modules.KeyProvider;
import modules.ModuleLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import registry.Injector;
import sdk.SdkLifecycle;

/** What the game's Unity scripts do: the launcher activity starts, then the public statics are called by name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class) // the app itself, not the tests' (robolectric.properties)
public class Example {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        System.out.println("Launcher activity: " + launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Robolectric.buildActivity(activity, launch).setup();
        System.out.println("AldatroActivity.getApplicationStartTimestamp() = " + AldatroActivity.getApplicationStartTimestamp());
        System.out.println("Application: " + app.getClass().getName()
                + ", SDK hub initialized: " + SdkManager.sharedInstance().isInitialized()
                + ", top activity: " + SdkManager.sharedInstance().getTopActivity().getClass().getName());
        System.out.println("Registered modules: KeyProvider = " + Injector.INSTANCE.get(KeyProvider.class)
                + ", SdkLifecycle = " + Injector.INSTANCE.get(SdkLifecycle.class)
                + ", ModuleLifecycle = " + Injector.INSTANCE.get(ModuleLifecycle.class));

        AldatroJava.Init("token", "game-1");
        System.out.println("AldatroJava.getSessionId() = " + AldatroJava.getSessionId());
        AldatroJava.SendEvent("level_start", "green", "{\"level\":1}");
        AldatroJava.ShowGoogleCMPPopup();
        AldatroJava.showRatePopup();
        System.out.println("AldatroJava.getInstallStore() = \"" + AldatroJava.getInstallStore() + "\"");

        FirebaseJavaWrapper.firebaseNotifications();
        FirebaseJavaWrapper.firebaseLevelEnd(3);
        FirebaseJavaWrapper.firebaseAdRevenue("banner", 0.01, "network", "ad-1");
        FirebaseJavaWrapper.crashlyticsCustomKey("key", "value");
        System.out.println("FirebaseJavaWrapper.getFcmTokeForAldatroAnalytic() = " + FirebaseJavaWrapper.getFcmTokeForAldatroAnalytic());

        // the game bridge (issues 8, 10 to 12, 23): each command once, as the scripts call it, by name from Unity's thread
        Object bridge = Class.forName("com.pay.sdk.GameBridge").getMethod("getInstance").invoke(null);
        // paying for an item: unpaid, since no pay plug-in is listed in this build (README) and billing stand-ins never pay
        unity(bridge, "orderPay", new Class<?>[] {String.class, int.class, String.class}, "coins-100", 600, "order-7");
        // an ad slot by its JSON param (its keys are hidden, all ""): no ad network is built, so the load ends in "no ad"
        unity(bridge, "openAd", new Class<?>[] {String.class, int.class, int.class, int.class, int.class}, "{\"\":\"1\"}", 640, 100, 0, 0);
        unity(bridge, "closeAd", new Class<?>[] {String.class}, "{\"\":\"1\"}");
        unity(bridge, "openUrl", new Class<?>[] {String.class}, "https://example.com/news");
        unity(bridge, "showToast", new Class<?>[] {String.class}, "Saved");
        System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        unity(bridge, "startLevel", new Class<?>[] {String.class}, "level-1");
        unity(bridge, "openUserAgreement", new Class<?>[0]);
        unity(bridge, "openInnerUrl", new Class<?>[] {String.class}, "http://127.0.0.1:1/notice.html");
        unity(bridge, "openMoreGame", new Class<?>[0]);
        unity(bridge, "showTipDialog", new Class<?>[] {String.class, String.class}, "Tip", "Come back tomorrow");
        unity(bridge, "showCdKeyDialog", new Class<?>[] {String.class}, "");

        // issue 7: the analytics facade (com.evtelin.EventTracker) -> analytics2.EventManager -> SolarAnalytics, own reports
        EventTracker.trackEvent("level_start", "1");
        EventTracker.trackEventJson("level_end", "{\"level\":\"1\",\"score\":\"120\"}");
        HashMap<String, String> shop = new HashMap<>();
        shop.put("item", "gem");
        EventTracker.trackEventMap("shop_open", shop);
        EventTracker.recordPayment(6.0, "CNY", 1, 60.0, 1);
        EventTracker.recordPaymentSimple(1, 6.0, 1);
        System.out.println("SolarEngine (stand-in): distinct id = " + SolarEngineManager.getInstance().getDistinctId()
                + ", events tracked = " + SolarEngineManager.getInstance().tracked.size());
        System.out.println("Umeng (stand-in) <- " + MobclickAgent.calls);
    }

    /**
     * Unity calls the bridge's method by name from its own thread; its Task then runs on the main thread. Prints what
     * reached the game, the screen it opened, or where the main thread stopped (which would end the game).
     */
    private static void unity(Object bridge, String method, Class<?>[] types, Object... args) throws InterruptedException {
        int heard = UnityPlayer.sent.size();
        Thread unity = new Thread(() -> {
            try {
                bridge.getClass().getMethod(method, types).invoke(bridge, args);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }, "Unity");
        unity.start();
        unity.join(5000);
        try {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        } catch (RuntimeException e) {
            System.out.println(method + " stops on the main thread at a hidden name: " + e);
        }
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity last = SdkManager.sharedInstance().getLastActivity();
        if (opened == null && last != null) {
            opened = Shadows.shadowOf(last).getNextStartedActivity();
        }
        String screen = opened == null ? "" : ", opened "
                + (opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getDataString());
        System.out.println(method + ": the game heard " + UnityPlayer.sent.subList(heard, UnityPlayer.sent.size()) + screen);
    }
}
