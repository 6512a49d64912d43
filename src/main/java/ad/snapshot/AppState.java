/*
 * Finds this process's own entry by pid among the running app processes and reads its importance.
 */
package ad.snapshot;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class AppState {
    /** Whether this process is in the foreground. */
    public static boolean isForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the activity service or its process list is missing, the process counts as
        // background.
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // Only this process's entry decides the answer; if no entry matches, the loop ends and
            // the result is false.
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
