package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.lifecycle2.SdkManager;

import com.Aldatro.AldatroActivity;
import com.Aldatro.AldatroJava;
import com.firebase.wrapper.FirebaseJavaWrapper;

import modules.KeyProvider;
import modules.ModuleLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import registry.Injector;
import sdk.SdkLifecycle;

/** What the game's Unity scripts do: the launcher activity starts, then the public statics are called by name. */
@RunWith(RobolectricTestRunner.class)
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
        AldatroJava.SendEvent("level_end", "red", "");
        AldatroJava.ShowGoogleCMPPopup();
        AldatroJava.showRatePopup();
        System.out.println("AldatroJava.getInstallStore() = \"" + AldatroJava.getInstallStore() + "\"");

        FirebaseJavaWrapper.firebaseNotifications();
        FirebaseJavaWrapper.firebaseLevelEnd(3);
        FirebaseJavaWrapper.firebaseAdRevenue("banner", 0.01, "network", "ad-1");
        FirebaseJavaWrapper.crashlyticsCustomKey("key", "value");
        System.out.println("FirebaseJavaWrapper.getFcmTokeForAldatroAnalytic() = " + FirebaseJavaWrapper.getFcmTokeForAldatroAnalytic());

        // issue 11: the screens, each opened once as the game would
        Activity top = SdkManager.sharedInstance().getTopActivity();
        com.libExtention.ModuleListener.show(top, null);
        Intent agreement = org.robolectric.Shadows.shadowOf(top).getNextStartedActivity();
        try {
            Robolectric.buildActivity(com.ralmevio.AgreementActivity.class, agreement).setup();
        } catch (RuntimeException e) {
            System.out.println("AgreementActivity stops at its hidden link colours: " + e);
        }
        Intent page = new Intent(top, com.seldatra.WebViewActivity.class).putExtra("", "http://127.0.0.1:1/notice.html");
        com.seldatra.WebViewActivity web = Robolectric.buildActivity(com.seldatra.WebViewActivity.class, page).setup().get();
        System.out.println("WebViewActivity loads " + org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.findViewById(com.Aldatro.R.id.web_view)).getLastLoadedUrl());
        com.app.notice.NoticeDialogManager.getInstance().handleResponse("{\"notice\": []}");
        System.out.println("NoticeDialogManager shows " + com.app.notice.NoticeDialogManager.getInstance().dialog + " (its items sit under a hidden marker)");
        try {
            com.pay.sdk.CDKeyDialog cdKey = new com.pay.sdk.CDKeyDialog(top, com.Aldatro.R.style.NoticeDialog);
            cdKey.setListener(code -> System.out.println("useCDKey(" + code + ")"));
            cdKey.show();
        } catch (RuntimeException e) {
            System.out.println("CDKeyDialog stops at its hidden inflater service name: " + e);
        }
        com.galdavik.utils.BackgroundMusic.initMusic();
        com.galdavik.utils.BackgroundMusic.openMusicSw(on -> System.out.println("Music switch: playing = " + on));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
