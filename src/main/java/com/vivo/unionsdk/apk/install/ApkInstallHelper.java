/*
 * Downloads a plugin APK described by a CheckResult, saves it under the app's files directory,
 * verifies it and passes it to PluginLoader for installation, reporting the outcome through
 * StabilityReporter. downloadAndInstall starts the HTTP request, and its callback copies the
 * stream to a file and calls verifyApk. verifyApk checks, in order, that the archive parses, that
 * a numeric meta-data value is nonzero and that the file digest equals CheckResult.fileDigest, and
 * only then builds a VersionInfo and installs. A failed check clears the plugin and reports the
 * nonzero code; success reports 0.
 */
package com.vivo.unionsdk.apk.install;

import app.crypto.StringDecoder;
import crypto.StringPool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.version.VersionInfo;
import com.vivo.unionsdk.plugin.version.update.model.CheckResult;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.HttpRequest;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

public class ApkInstallHelper {
    /**
     * Returns 0 on success, -1 for missing arguments, 3 if the archive cannot be read,
     * 2 if the meta-data value is missing or zero, 4 if a digest is missing or does not match and 5 if installing fails.
     */
    public static int verifyApk(Context context, String apkPath, CheckResult checkResult) {
        return verifyApkFile(context, apkPath, checkResult);
    }

    /**
     * Each check returns early, so a later check runs only if every earlier one passed, and
     * PluginLoader.install is reached only after all of them.
     */
    private static int verifyApkFile(Context context, String apkPath, CheckResult checkResult) {
        int metaValue;
        // Starting at 0 means any exception inside the try leaves priority at 0, which turns into
        // return code 2 instead of propagating.
        int priority = 0;
        if (context != null && checkResult != null) {
            try {
                PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
                if (packageArchiveInfo == null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 82), StringPool.decode(new byte[]{}, 125));
                    return 3;
                }
                // Android leaves ApplicationInfo.metaData null when the archive declares no
                // meta-data; the resulting exception is caught below and priority stays 0.
                Object metaData = packageArchiveInfo.applicationInfo.metaData.get(StringPool.decode(new byte[]{}, 113));
                if (metaData != null) {
                    // 0 is passed as the default, so a value of "3" gives priority 3 and a null
                    // entry gives 0.
                    metaValue = Helpers.stringToInt(metaData.toString(), 0);
                } else {
                    metaValue = 0;
                }
                priority = metaValue;
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 8), StringPool.decode(new byte[]{}, 155), e);
            }
            if (priority == 0) {
                LOG.e(StringPool.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 113));
                return 2;
            }
            File file = new File(apkPath);
            String digest = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 233));
            // The comparison ignores case, so an expected "AB12" matches a computed "ab12"; an
            // empty expected or computed digest always fails.
            if (TextUtils.isEmpty(checkResult.fileDigest) || TextUtils.isEmpty(digest) || !checkResult.fileDigest.equalsIgnoreCase(digest)) {
                LOG.e(StringDecoder.decode(new byte[]{}, 9), StringPool.decode(new byte[]{}, 230));
                return 4;
            }
            VersionInfo versionInfo = new VersionInfo();
            versionInfo.fileSize = -1;
            // A second digest pass over the same file fills md5, separate from the value that was
            // just checked.
            versionInfo.md5 = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 251));
            versionInfo.packageName = checkResult.packageName;
            versionInfo.versionCode = checkResult.versionCode;
            versionInfo.priority = priority;
            // The local file path, not the remote address, is placed in downloadUrl.
            versionInfo.downloadUrl = apkPath;
            boolean install = PluginLoader.install(context, versionInfo);
            String message = StringDecoder.decode(new byte[]{}, 75) + install;
            LOG.d(StringDecoder.decode(new byte[]{}, 112), message);
            if (!install) {
                return 5;
            }
            return 0;
        } else {
            LOG.d(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 155));
            return -1;
        }
    }

    /**
     * A null result is only logged; otherwise outcomes arrive through the callback passed to
     * HttpRequest.request.
     */
    public static void downloadAndInstall(final Context context, final CheckResult result) {
        if (result == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 11), StringPool.decode(new byte[]{}, 156));
            return;
        }
        String msg = StringDecoder.decode(new byte[]{}, 219) + result.packageName;
        LOG.d(StringDecoder.decode(new byte[]{}, 136), msg);
        HttpRequest.request(result.downloadUrl, 1, null, new DataLoadCallback() {
            @Override
            public void onDataLoaded(InputStream inputStream) {
                // This VersionInfo holds only the version and package name, used for recordVersion
                // and for clearPlugin on failure.
                VersionInfo versionInfo = new VersionInfo();
                int versionCode = result.versionCode;
                versionInfo.versionCode = versionCode;
                versionInfo.packageName = result.packageName;
                versionInfo.fileSize = -1;
                final String versionString = String.valueOf(versionCode);
                StabilityReporter.recordVersion(context, String.valueOf(versionInfo.versionCode));
                // The target file is named after the package, giving one file path per package
                // name.
                String path = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 32) + result.packageName;
                if (FileUtils.copyToFile(inputStream, new File(path), false)) {
                    int verifyResult = ApkInstallHelper.verifyApk(context, path, result);
                    if (verifyResult != 0) {
                        LOG.e(StringPool.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 222));
                        try {
                            // Cleanup errors are logged and swallowed so the failure report below
                            // still runs.
                            PluginLoader.clearPlugin(context, versionInfo);
                        } catch (Exception e) {
                            LOG.e(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 238));
                        }
                        // Status 1 carries the verifyApk code, so a digest mismatch is reported as
                        // (1, 4).
                        StabilityReporter.reportInstallResult(context, 1, verifyResult, versionString);
                        return;
                    }
                    LOG.d(StringPool.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 209));
                    StabilityReporter.reportInstallResult(context, 0, verifyResult, versionString);
                    return;
                }
                // Code 1 marks a failed copy and cannot clash with verifyApk's codes, which are
                // -1, 0 and 2 to 5.
                StabilityReporter.reportInstallResult(context, 1, 1, versionString);
                LOG.e(StringPool.decode(new byte[]{}, 245), StringPool.decode(new byte[]{}, 81));
            }

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                // A failed download is only logged; no install result is reported.
                LOG.e(StringPool.decode(new byte[]{}, 231), StringPool.decode(new byte[]{}, 61));
            }
        }, null);
    }
}
