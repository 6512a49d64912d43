/*
 * Contract for an ad object: starting it, logging and sending events by code and type, checking
 * readiness and permission, setting or reading status, and querying tasks by id.
 */
package app.services;

import app.callback.Callback;

import org.json.JSONObject;

public interface AdObject {
    void start();

    void logEvent(Callback cb, int eventCode, String eventType, String eventKey);

    boolean isAllowed(boolean networkCheck, String retryInfo, String taskId);

    JSONObject queryTask(String params, boolean isActive);

    void sendEvent(int eventCode, String eventType, String taskId);

    int getStatus(String appName, String pkgName);

    boolean isReady();

    void setStatus(int statusCode, String statusValue);

    boolean hasTask(String taskId);
}
