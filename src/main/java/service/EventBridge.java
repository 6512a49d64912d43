/*
 * Sends a named event with object-valued data; ServiceImplTable registers AnalyticsManager for it.
 */
package service;

import java.util.HashMap;

public interface EventBridge {
    void sendEvent(String event, HashMap<String, Object> data);
}
