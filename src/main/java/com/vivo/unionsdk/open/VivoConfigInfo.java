/*
 * Carries the game's setup to the client as strings: appendToMap writes the fields into a
 * parameter map, and fromMap reads them back on the other side. The init callback is not in the
 * map, so it travels only on the object itself.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

/** How the game sets the SDK up; carried to the client as a map of parameters. */
public class VivoConfigInfo {
    private static final String APP_TYPE = "appType";
    private static final String SELF_CHECK = "selfCheck";
    private static final String PASS_PRIVACY = "passPrivacy";
    private static final String PROCESS_NAME = "processName";

    /**
     * -1 means no type is set; fromMap falls back to -1 when the value is missing or not a number.
     */
    private int appType = -1;
    private boolean selfCheck;
    private boolean passPrivacy;
    private String processName;
    private InitCallback initCallback;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public String getProcessName() {
        return processName;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void appendToMap(Map<String, String> params) {
        params.put(APP_TYPE, String.valueOf(appType));
        params.put(SELF_CHECK, String.valueOf(selfCheck));
        params.put(PASS_PRIVACY, String.valueOf(passPrivacy));
        // A null process name is left out, so fromMap reads it back as null.
        if (processName != null) {
            params.put(PROCESS_NAME, processName);
        }
    }

    public void fromMap(Map<String, String> params) {
        if (params == null) {
            return;
        }
        try {
            // A missing key gives null, which parseInt also rejects with NumberFormatException;
            // e.g. "abc" or an absent key gives -1.
            appType = Integer.parseInt(params.get(APP_TYPE));
        } catch (NumberFormatException e) {
            appType = -1;
        }
        // parseBoolean gives false for null or any text but "true" (in any case), so missing keys
        // read as false.
        selfCheck = Boolean.parseBoolean(params.get(SELF_CHECK));
        passPrivacy = Boolean.parseBoolean(params.get(PASS_PRIVACY));
        processName = params.get(PROCESS_NAME);
    }
}
