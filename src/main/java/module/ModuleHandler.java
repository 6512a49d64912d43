/*
 * Hands a named event, its string data and a context to a handler for dispatch.
 */
package module;

import android.content.Context;

import java.util.HashMap;

public interface ModuleHandler {
    void dispatchEvent(Context context, String event, HashMap<String, String> data);
}
