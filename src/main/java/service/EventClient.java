/*
 * Sends a named event with string data and a context; AnalyticsManager implements it.
 */
package service;

import android.content.Context;

import java.util.HashMap;

public interface EventClient {
    void sendEvent(Context context, String event, HashMap<String, String> data);
}
