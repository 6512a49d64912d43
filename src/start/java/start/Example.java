package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.lifecycle2.SdkManager;

import com.Aldatro.AldatroActivity;
import com.Aldatro.AldatroJava;
import com.evtelin.EventTracker;
import com.firebase.wrapper.FirebaseJavaWrapper;
import com.reyun.solar.engine.SolarEngineManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import modules.KeyProvider;
import modules.ModuleLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import account.sdk.LoginManager;
import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.open.VivoUnionSDK;
import registry.Injector;
import sdk.SdkLifecycle;

/** What the game's Unity scripts do: the launcher activity starts, then the public statics are called by name. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private static final String SESSION_STOP = "The vivo ad's request stops at the SDK's session id, read from the hidden "
            + "preferences slot where the game's stores keep an int: ";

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
        AldatroJava.SendEvent("level_end", "red", "");
        AldatroJava.ShowGoogleCMPPopup();
        AldatroJava.showRatePopup();
        System.out.println("AldatroJava.getInstallStore() = \"" + AldatroJava.getInstallStore() + "\"");

        FirebaseJavaWrapper.firebaseNotifications();
        FirebaseJavaWrapper.firebaseLevelEnd(3);
        FirebaseJavaWrapper.firebaseAdRevenue("banner", 0.01, "network", "ad-1");
        FirebaseJavaWrapper.crashlyticsCustomKey("key", "value");
        System.out.println("FirebaseJavaWrapper.getFcmTokeForAldatroAnalytic() = " + FirebaseJavaWrapper.getFcmTokeForAldatroAnalytic());

        // issue 8: the game bridge. Unity calls com.pay.sdk.GameBridge's methods by name from its own thread; each posts
        // its Task to the main thread, which does the work there. Results come back through UnitySendMessage.
        Object bridge = Class.forName("com.pay.sdk.GameBridge").getMethod("getInstance").invoke(null);
        Thread unity = new Thread(() -> {
            try {
                bridge.getClass().getMethod("orderPay", String.class, int.class).invoke(bridge, "item-1", 600);
                bridge.getClass().getMethod("openAd", String.class).invoke(bridge, "banner");
                bridge.getClass().getMethod("openUrl", String.class).invoke(bridge, "https://example.com/news");
                bridge.getClass().getMethod("showToast", String.class).invoke(bridge, "Saved");
                bridge.getClass().getMethod("startLevel", String.class).invoke(bridge, "level-1");
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }, "Unity");
        unity.start();
        unity.join(5000);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = org.robolectric.Shadows.shadowOf(SdkManager.sharedInstance().getLastActivity()).getNextStartedActivity();
        System.out.println("openUrl opened: " + (opened == null ? null : opened.getDataString())
                + ", toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // a pay result posted on EventBus, as the pay layer posts it, reaches the game
        new com.pay.sdk.PayResultSender().onPayResult(true, "item-1");
        // a launch through the splash with push extras: the game hears of them, then the game activity starts
        Activity splash = Robolectric.buildActivity(com.telmevan.DeeplinkActivity.class,
                new Intent().putExtra("from", "push")).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Intent next = org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity();
        System.out.println("The splash started: " + (next == null ? null : next.getComponent().getClassName()));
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
        // issue 9: the vivo union client. The hub started it; its interface self-check compares hidden names and stops
        // the start, so the game's login waits in the client's proxy.
        Activity top = SdkManager.sharedInstance().getTopActivity();
        LoginManager.getInstance().login(top, null);
        VivoUnionSDK.login(top);
        System.out.println("vivo union client loaded: " + (SdkClientManager.getInstance().getClient() != null));
        // issue 11: the screens, each opened once as the game would, through the bridge
        com.pay.sdk.GameBridge game = com.pay.sdk.GameBridge.getInstance();
        game.openUserAgreement();
        Intent agreement = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        try {
            Robolectric.buildActivity(com.ralmevio.AgreementActivity.class, agreement).setup();
        } catch (RuntimeException e) {
            System.out.println("AgreementActivity stops at its hidden link colours: " + e);
        }
        game.openInnerUrl("http://127.0.0.1:1/notice.html");
        Intent page = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        com.seldatra.WebViewActivity web = Robolectric.buildActivity(com.seldatra.WebViewActivity.class, page).setup().get();
        System.out.println("WebViewActivity loads " + org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.findViewById(com.Aldatro.R.id.web_view)).getLastLoadedUrl());
        com.app.notice.NoticeDialogManager.getInstance().handleResponse("{\"notice\": []}");
        System.out.println("NoticeDialogManager shows " + com.app.notice.NoticeDialogManager.getInstance().dialog + " (its items sit under a hidden marker)");
        try {
            game.showCdKeyDialog("");
        } catch (RuntimeException e) {
            System.out.println("CDKeyDialog stops at its hidden inflater service name: " + e);
        }
        com.galdavik.utils.BackgroundMusic.initMusic();
        com.galdavik.utils.BackgroundMusic.openMusicSw(on -> System.out.println("Music switch: playing = " + on));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // issue 10: paying for an item. The game orders one as its scripts do, by name from Unity's thread, and hears the
        // result: unpaid, since no pay plug-in is listed in this build (README) and billing stand-ins never answer paid.
        int heard = com.unity3d.player.UnityPlayer.sent.size();
        Thread buyer = new Thread(() -> {
            try {
                bridge.getClass().getMethod("orderPay", String.class, int.class, String.class).invoke(bridge, "coins-100", 600, "order-7");
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }, "Unity");
        buyer.start();
        buyer.join(5000);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("The game's pay result: "
                + com.unity3d.player.UnityPlayer.sent.subList(heard, com.unity3d.player.UnityPlayer.sent.size()));

        // issue 12: ad slots. The game opens an ad slot by its JSON param, then closes it, from Unity's thread. The
        // param's keys are hidden names (all "" in this build), so one key carries the slot's id and status: slot 1,
        // loading. No ad network is built, so the load ends in "no ad", which reaches the game, and so does the close,
        // once; 2 s later the failed slot is loaded again.
        Thread adCalls = new Thread(() -> {
            try {
                bridge.getClass().getMethod("openAd", String.class, int.class, int.class, int.class, int.class)
                        .invoke(bridge, "{\"\":\"1\"}", 640, 100, 0, 0);
                bridge.getClass().getMethod("closeAd", String.class).invoke(bridge, "{\"\":\"1\"}");
                bridge.getClass().getMethod("closeAd", String.class).invoke(bridge, "{\"\":\"1\"}");
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }, "Unity");
        adCalls.start();
        adCalls.join(5000);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        System.out.println("Ad modules in the hub: " + Injector.INSTANCE.getAll(ModuleLifecycle.class)
                + ", ad network plug-ins loaded: " + com.ad.slot.AdManager.getAdManager().adPlugins.size());

        // issue 17: vivo ads. The vivo plug-in's name and the ad types' names are hidden (all ""), and the game's param
        // carries a slot's network, type and id under the one hidden key, so the game's openAd of a slot for the vivo
        // plug-in ({"":""}) stops at its id (not a number) before any plug-in: README. The plug-in (loaded by its class
        // name, as its list would name it) is started with the application and hands slot 1 to each ad type's agent as
        // it would; each ad builds the SDK's ad request (AdListTask), which stops at the SDK's session id: the game's
        // stores keep an int under the same hidden preferences key (README).
        adserver.VivoAdServer vivoServer = new adserver.VivoAdServer(0);
        try {
            game.openAd("{\"\":\"\"}");
        } catch (NumberFormatException e) {
            System.out.println("The game's vivo slot stops at its hidden id: " + e);
        }
        com.ad.slot.AdManager ads = com.ad.slot.AdManager.getAdManager();
        ads.loadAdPlugin("com.ad.controller.VivoAdManager");
        com.ad.controller.VivoAdManager vivo = (com.ad.controller.VivoAdManager) ads.findAdPlugin("");
        ads.applicationOnCreate(app);
        java.util.List<java.util.function.Consumer<com.ad.slot.ReportSession>> vivoAds = java.util.Arrays.asList(
                s -> vivo.mVivoSplashAgent.loadSplash(s.getUserKey(), s, null), vivo.mVivoIconAgent::loadIconAD,
                s -> vivo.msgAgent().loadNativeAD(s), vivo.mVivoNativeMAgent::loadMsg, vivo.mVivoPlaqueAgent::loadAD);
        for (java.util.function.Consumer<com.ad.slot.ReportSession> vivoAd : vivoAds) {
            int before = com.unity3d.player.UnityPlayer.sent.size();
            com.ad.slot.ReportSession slot = new com.ad.slot.ReportSession();
            slot.restoreFromJson("{\"\":\"1\"}");
            ads.adParams.put(1, slot);
            try {
                vivoAd.accept(slot);
                for (int i = 0; i < 600 && com.unity3d.player.UnityPlayer.sent.size() == before; i++) {
                    Thread.sleep(10);
                    try {
                        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                    } catch (NullPointerException e) {
                        System.out.println("Closing the splash stops at the ad container's hidden window service name: " + e);
                    }
                }
            } catch (ClassCastException e) {
                System.out.println(SESSION_STOP + e);
            }
            System.out.println("vivo ad heard by the game: " + com.unity3d.player.UnityPlayer.sent.subList(before, com.unity3d.player.UnityPlayer.sent.size()));
        }
        vivoServer.stop();

        // issue 17 (reward video): the vivo plug-in's reward agent gets slot 1 as the plug-in would hand it (the type's
        // name is hidden); the reward video asks the ad server's stand-in, which holds no ads, and the game hears it.
        adserver.VivoAdServer rewardServer = new adserver.VivoAdServer(0);
        int heardBefore = com.unity3d.player.UnityPlayer.sent.size();
        com.ad.slot.ReportSession rewardSlot = new com.ad.slot.ReportSession();
        rewardSlot.restoreFromJson("{\"\":\"1\"}");
        ads.adParams.put(1, rewardSlot);
        try {
            vivo.mVivoRewardAgent.loadAD(rewardSlot);
            for (int i = 0; i < 600 && com.unity3d.player.UnityPlayer.sent.size() == heardBefore; i++) {
                Thread.sleep(10);
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            }
        } catch (ClassCastException e) {
            System.out.println(SESSION_STOP + e);
        }
        System.out.println("vivo reward video heard by the game: " + com.unity3d.player.UnityPlayer.sent.subList(heardBefore,
                com.unity3d.player.UnityPlayer.sent.size()));
        rewardServer.stop();
    }
}
