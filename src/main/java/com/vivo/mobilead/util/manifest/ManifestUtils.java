/*
 * Static checks that the host app's manifest declares what the SDK needs: an activity with a given
 * class name in the app's own package, and every permission listed in
 * RequiredPermissions.PERMISSIONS. A missing declaration throws IllegalStateException. A declared
 * permission that is not granted at runtime on Android 6.0+ is only logged.
 */
package com.vivo.mobilead.util.manifest;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.LogUtils;

public class ManifestUtils {

    private static String TAG = "CheckManifestUtils";

    /**
     * Resolves an explicit intent for packageName/activityName with flags 0. A null result is
     * logged and thrown, so the method either returns true or throws and never returns false.
     */
    public static boolean checkActivityDeclared(Context context, String activityName) {
        Intent intent = new Intent();
        PackageManager packageManager = context.getPackageManager();
        intent.setClassName(context.getPackageName(), activityName);
        if (packageManager.resolveActivity(intent, 0) == null) {
            Log.i(TAG, activityName + StringDecoder.decodeString(new byte[] {}, 110));
            throw new IllegalStateException(
                    StringDecoder.decodeString(new byte[] {}, 88) + activityName
                            + XorStringDecoder.decode(new byte[] {}, 97));
        } else {
            return true;
        }
    }

    /**
     * Walks the list in order and throws on the first permission the manifest does not request, so
     * later entries are not checked.
     */
    public static void checkPermissions(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();

        // check permissions
        for (String permission : RequiredPermissions.PERMISSIONS) {
            if (!isPermissionRequested(permission, context)) {
                LogUtils.logMessage(TAG, XorStringDecoder.decode(new byte[] {}, 245));
                throw new IllegalStateException(StringDecoder.decodeString(new byte[] {}, 188) + permission
                        + StringDecoder.decodeString(new byte[] {}, 189));
            } else {
                // Runtime grants exist only from API 23. A denied permission is logged, but the
                // method does not throw.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PackageManager.PERMISSION_DENIED == packageManager.checkPermission(permission, packageName)) {
                        LogUtils.logMessage(TAG, XorStringDecoder.decode(new byte[] {}, 55) + permission);
                    }
                }
            }
        }
    }

    /**
     * Compares against the manifest's requestedPermissions by exact string match. A null array (no
     * permissions requested) or any lookup exception yields false, which makes checkPermissions
     * throw.
     */
    public static boolean isPermissionRequested(String permission, Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            String[] declaredPermissions = packageInfo.requestedPermissions;
            if (declaredPermissions != null) {
                for (String p : declaredPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
