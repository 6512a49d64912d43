/*
 * Starts an update check and, for each result VersionRequest passes on, logs its md5. The result
 * is handed to ApkInstallHelper.downloadAndInstall through saveResult and startInstall, but only
 * if Wi-Fi is connected when the result arrives. Otherwise it is dropped, and nothing here retries
 * later.
 */
package com.vivo.unionsdk.version.check;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.plugin.version.update.model.CheckResult;
import com.vivo.unionsdk.apk.install.ApkInstallHelper;
import com.vivo.unionsdk.apk.install.VersionRequest;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

public class VersionCheck {
    public static void checkUpdate(final Context context) {
        VersionRequest.requestVersion(context, new VersionRequest.Callback2() {
            @Override
            public void onResult(CheckResult result) {
                if (result != null) {
                    StringBuilder message = new StringBuilder();
                    message.append(XorStringDecoder.decode(new byte[0], 203));
                    message.append(result.md5);
                    LOG.d(XorStringDecoder.decode(new byte[0], 134), message.toString());
                    // Only proceed over Wi-Fi
                    if (NetworkUnit.isWifiConnected(context)) {
                        LOG.d(StringDecoder.decodeString(new byte[0], 105), StringDecoder.decodeString(new byte[0], 98));
                        VersionCheck.saveResult(context, result);
                    }
                } else {
                    LOG.d(StringDecoder.decodeString(new byte[0], 237), StringDecoder.decodeString(new byte[0], 44));
                }
            }
        });
    }

    /**
     * Stores nothing here: it forwards straight to startInstall, so calling it starts the download
     * and install at once.
     */
    public static void saveResult(Context context, CheckResult result) {
        startInstall(context, result);
    }

    private static void startInstall(Context context, CheckResult result) {
        ApkInstallHelper.downloadAndInstall(context, result);
    }
}
