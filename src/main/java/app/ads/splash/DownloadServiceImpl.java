/*
 * Runs the splash-ad service behind the AdObject interface, passing most calls straight to static
 * FrequencyCap methods and holding one SplashAdManager. start must run first: it prepares
 * FrequencyCap, resets its daily state when the day has changed, creates the manager and registers
 * a status listener with SdkManager. The manager is initialised right away when
 * FrequencyCap.enabled is already set, and the listener can initialise it again later when a
 * config value matches. Every other method reads or updates FrequencyCap state that is shared by
 * all callers.
 */
package app.ads.splash;

import app.services.AdObject;

import app.callback.Callback;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import com.prefs.ConfigReader;
import com.razerdp.annotations.modules.ServiceImpl;

import app.util.Logger;

import app.lifecycle2.ConfigType;
import app.lifecycle2.SdkManager;
import app.lifecycle2.TrackAction;

import org.json.JSONObject;

@ServiceImpl
public class DownloadServiceImpl implements AdObject {
    /**
     * Stays null until start runs, and getManager returns it as is, so the listener and callers
     * depend on start having been called.
     */
    public SplashAdManager splashManager;

    @Override
    public void start() {
        FrequencyCap.initialize();
        FrequencyCap.resetDailyIfNewDay();
        splashManager = new SplashAdManager();
        // The listener is called for every status SdkManager reports, but it only acts on the
        // DEFAULT config type paired with the DEFAULT action.
        SdkManager.sharedInstance().addEventListener(new SdkManager.StatusListener() {
            @Override
            public void onStatus(ConfigType configType, TrackAction trackAction) {
                if (configType == ConfigType.DEFAULT && trackAction == TrackAction.DEFAULT) {
                    String statusValue = ConfigReader.readConfig(XorStringDecoder.decode(new byte[0], 153));
                    if (statusValue.equals(StringDecoder.decodeString(new byte[0], 152))) {
                        // This can call init a second time when FrequencyCap.enabled was already
                        // true at the end of start.
                        getManager(DownloadServiceImpl.this).init();
                    }
                    // The log text shows only whether FrequencyCap is enabled when the event
                    // arrives; the init above does not depend on it.
                    String logMsg = FrequencyCap.enabled ? StringDecoder.decodeString(new byte[0], 62)
                            : StringDecoder.decodeString(new byte[0], 162);
                    Logger.logDebugWithTrace(SplashAdManager.logTag, logMsg);
                }
            }
        });

        // This runs after the listener is registered, so a later status event can still initialise
        // the manager even when this check fails.
        if (FrequencyCap.enabled) {
            splashManager.init();
        }
    }

    @Override
    public void logEvent(Callback cb, int eventCode, String eventType, String eventKey) {
        // The callback is stored as pending and registered under eventCode before the finish is
        // scheduled, and scheduleFinish itself gets null in place of the callback.
        FrequencyCap.setPendingCallback(cb);
        FrequencyCap.registerCallback(cb, eventCode);
        FrequencyCap.scheduleFinish(null, eventCode, eventType, eventKey);
    }

    /**
     * Static accessor used by the anonymous listener through DownloadServiceImpl.this; it returns
     * null before start.
     */
    public static SplashAdManager getManager(DownloadServiceImpl serviceImpl) {
        return serviceImpl.splashManager;
    }

    @Override
    public boolean isAllowed(boolean networkCheck, String retryInfo, String taskId) {
        return FrequencyCap.shouldShow(networkCheck, retryInfo, taskId);
    }

    @Override
    public JSONObject queryTask(String params, boolean isActive) {
        return FrequencyCap.buildReport(params, isActive);
    }

    @Override
    public void sendEvent(int eventCode, String eventType, String taskId) {
        // This is the same scheduling as logEvent but registers no callback.
        FrequencyCap.scheduleFinish(null, eventCode, eventType, taskId);
    }

    @Override
    public int getStatus(String appName, String pkgName) {
        return FrequencyCap.resolveValue(appName, pkgName);
    }

    @Override
    public boolean isReady() {
        return FrequencyCap.enabled;
    }

    @Override
    public void setStatus(int statusCode, String statusValue) {
        FrequencyCap.reportEvent(statusCode, statusValue);
    }

    @Override
    public boolean hasTask(String taskId) {
        return FrequencyCap.isSpecialKey(taskId);
    }
}
