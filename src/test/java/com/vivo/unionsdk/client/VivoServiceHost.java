package com.vivo.unionsdk.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.vivo.plugin.aidl.VivoServiceStandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Puts vivo's service app on the test device: the stand-in is installed under the package name that the client asks
 * for (hidden in the code, so empty in this build) in a version that has every feature, and answers every bind.
 */
final class VivoServiceHost {
    static final List<Integer> COMMANDS = new CopyOnWriteArrayList<>();

    private VivoServiceHost() {
    }

    static void install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = "";
        info.versionCode = 5400;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "";
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VivoServiceStandIn.class), new VivoServiceStandIn() {
            @Override
            public void doCommand(int commandKey, String jsonArg, String packageName, int sdkVersion) throws android.os.RemoteException {
                COMMANDS.add(commandKey);
                super.doCommand(commandKey, jsonArg, packageName, sdkVersion);
            }
        });
    }
}
