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

import account.sdk.LoginManager;
import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.open.VivoUnionSDK;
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

        // issue 9: the vivo union client. The hub started it; its interface self-check compares hidden names and stops
        // the start, so the game's login waits in the client's proxy.
        Activity top = SdkManager.sharedInstance().getTopActivity();
        LoginManager.getInstance().login(top, null);
        VivoUnionSDK.login(top);
        System.out.println("vivo union client loaded: " + (SdkClientManager.getInstance().getClient() != null));
    }
}
