/*
 * Writes a message at info level to Android's log under the given tag.
 */
package celb.utils;

import android.util.Log;

public class MLog {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
