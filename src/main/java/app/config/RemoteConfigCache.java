/*
 * Holds one shared logging switch and tag filter in volatile fields, so log sees their latest
 * values without locking.
 */
package app.config;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Where {@code app.util.Logger} writes: android.util.Log, while enabled, for the tags set (all when none is set). */
public class RemoteConfigCache {
    private static final RemoteConfigCache instance = new RemoteConfigCache();
    private volatile boolean enabled = true;
    private volatile List<String> tags = new ArrayList<>();

    public static RemoteConfigCache getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTags(List<String> tags) {
        // The caller's list is copied, so later changes to it do not alter filtering; null clears
        // the filter.
        this.tags = tags == null ? new ArrayList<>() : new ArrayList<>(tags);
    }

    public void log(int level, String tag, String msg, Throwable t) {
        // Both checks run before any text is built, so a filtered call does no concatenation or
        // stack-trace formatting.
        if (!enabled || (!tags.isEmpty() && !tags.contains(tag))) {
            return;
        }
        // A throwable's stack trace follows the message after a newline; a null message prints as
        // "null".
        Log.println(level, tag, t == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(t));
    }
}
