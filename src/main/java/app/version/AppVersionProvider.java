/*
 * Contract to initialize with a context and command, report a result, and register a callback.
 */
package app.version;

import android.content.Context;

import registry.callback.ServiceCallback;

public interface AppVersionProvider {
    void report(boolean success, String result);

    void initialize(Context context, String cmd);

    void register(int maxCount, ServiceCallback callback);
}
