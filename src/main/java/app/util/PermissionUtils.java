/*
 * Wraps Android permission checks. hasPermission(Context) reads the permissions the manifest
 * requests and passes them to hasAllPermissions, which checks each one with hasPermission(Context,
 * String). That single check uses ContextCompat on API 23 and up and
 * PackageManager.checkPermission below it. hasDeclaredPermission only inspects the manifest list,
 * and requestPermissions starts the system request with request code 1.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static void requestPermissions(Activity activity, String... permissions) {
        // Null or empty input returns without asking; the request code 1 is what the activity's
        // onRequestPermissionsResult receives.
        if (permissions == null || permissions.length <= 0) {
            return;
        }

        try {
            ActivityCompat.requestPermissions(activity, permissions, 1);
        } catch (Exception e) {
            // request failures are ignored
        }
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasDeclaredPermission(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String perm : info.requestedPermissions) {
                    // This is a substring match, not equality, so a partial name counts too; for
                    // example, CAMERA matches android.permission.CAMERA.
                    if (perm.contains(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // treated as not declared
        }
        return false;
    }

    public static boolean hasAllPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not granted; an empty array yields true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    // Whether every permission the app's manifest asks for is granted
    public static boolean hasPermission(Context context) {
        try {
            String[] permissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // A manifest that requests no permissions counts as all granted.
            return permissions == null || hasAllPermissions(context, permissions);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        // Both branches compare against PERMISSION_GRANTED; only the API that answers differs by
        // platform version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
