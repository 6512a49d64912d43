/*
 * Entry activity that turns the launching intent into a string map of extras and, for a matching
 * scheme and host prefix, of URI query parameters, and hands that map to GameBridge. On a fresh
 * launch it copies the intent's extras and data into fields and starts the splash flow 500 ms
 * later. When the intent carries the brought-to-front flag, it forwards the intent to AppLifecycle
 * and finishes instead. Permission results for request codes 1 and 2 record a denial time, then go
 * either to SdkBridge or to the main activity.
 */
package com.telmevan;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pay.sdk.GameBridge;
import com.pay.sdk.SplashManager;
import com.ads.banner.SdkBridge;

import java.util.HashMap;
import java.util.List;

import app.util.MmkvStore;
import app.util.Logger;
import app.util.ThreadUtils2;

import app.lifecycle2.AppLifecycle;
import app.lifecycle2.StartClock;
import app.settings.SdkConfig;

public class DeeplinkActivity extends Activity {
    private final String TAG = XorStringDecoder.decode(new byte[]{}, 177);
    private final String TASK_DATA = XorStringDecoder.decode(new byte[]{}, 32);
    /**
     * Copy of the launching extras, left null when the intent has none; read later by the delayed
     * splash runnable.
     */
    private Bundle intentBundle;
    /**
     * Launching URI, set only when the intent has data; passed to the splash flow alongside
     * intentBundle.
     */
    private Uri intentData;

    /**
     * Returns null only for a null intent, otherwise a map that may be empty. Extras go in first,
     * and query parameters are added afterwards, so a query name equal to an extra key overwrites
     * that extra's value.
     */
    private HashMap<String, String> parserIntentForScheme(Intent intent) {
        if (intent == null) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        String action = intent.getAction();
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 234), StringDecoder.decodeString(new byte[]{}, 89) + intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 15), StringDecoder.decodeString(new byte[]{}, 105) + key + StringDecoder.decodeString(new byte[]{}, 211) + extras.get(key));
                // The value is read once for the type test; each branch then re-reads the same key
                // with the matching typed getter, and null values are skipped entirely.
                Object value = extras.get(key);
                if (value != null) {
                    if (value instanceof String) {
                        params.put(key, extras.getString(key));
                    } else if (value instanceof Long) {
                        params.put(key, String.valueOf(extras.getLong(key)));
                    } else if (value instanceof Integer) {
                        params.put(key, String.valueOf(extras.getInt(key)));
                    } else if (value instanceof Boolean) {
                        params.put(key, String.valueOf(extras.getBoolean(key)));
                    } else {
                        // Any other type falls back to String.valueOf, which yields the object's
                        // toString form.
                        params.put(key, String.valueOf(extras.get(key)));
                    }
                }
            }
        } else {
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 244), XorStringDecoder.decode(new byte[]{}, 160));
        }
        Uri data = intent.getData();
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 215), XorStringDecoder.decode(new byte[]{}, 146) + data);
        // Query parameters are read only when the action is non-empty, the data is present, the
        // scheme equals the decoded constant and the host starts with the decoded prefix.
        if (!TextUtils.isEmpty(action) && data != null) {
            String host = data.getHost();
            String scheme = data.getScheme();
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 111), XorStringDecoder.decode(new byte[]{}, 219) + host + StringDecoder.decodeString(new byte[]{}, 151) + scheme);
            if (TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 13), scheme) && host != null && host.startsWith(StringDecoder.decodeString(new byte[]{}, 7))) {
                for (String name : data.getQueryParameterNames()) {
                    // For a repeated name such as "?a=1&a=2", getQueryParameter returns only the
                    // first value, "1".
                    String queryParameter = data.getQueryParameter(name);
                    params.put(name, queryParameter);
                    Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 69), XorStringDecoder.decode(new byte[]{}, 15) + name + StringDecoder.decodeString(new byte[]{}, 39) + queryParameter);
                }
            }
        }
        return params;
    }

    /**
     * Joins the base-activity short strings of up to 10 running tasks with a decoded separator and
     * stores the result only when it is non-empty.
     */
    public void getActivityList() {
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) getSystemService(StringDecoder.decodeString(new byte[]{}, 136))).getRunningTasks(10);
        if (runningTasks != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < runningTasks.size(); i++) {
                Log.d(XorStringDecoder.decode(new byte[]{}, 59), XorStringDecoder.decode(new byte[]{}, 192) + runningTasks.get(i).baseActivity.toShortString() + XorStringDecoder.decode(new byte[]{}, 156) + runningTasks.get(i).id);
                String shortString = runningTasks.get(i).baseActivity.toShortString();
                if (!TextUtils.isEmpty(shortString)) {
                    // The separator is skipped only after the last index, so if the last entry's
                    // string is empty, the stored text ends with the separator.
                    if (i == runningTasks.size() - 1) {
                        stringBuffer.append(shortString);
                    } else {
                        stringBuffer.append(shortString + StringDecoder.decodeString(new byte[]{}, 59));
                    }
                }
            }
            if (stringBuffer.length() > 0) {
                MmkvStore.putString(XorStringDecoder.decode(new byte[]{}, 205), stringBuffer.toString());
            }
        }
    }

    @Override // android.app.Activity
    @RequiresApi(api = 19)
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 74), XorStringDecoder.decode(new byte[]{}, 196));
        SdkConfig.getInstance();
        Intent intent = getIntent();
        HashMap<String, String> schemeParams = parserIntentForScheme(intent);
        // Only a non-empty map is passed on; a null or empty result leaves GameBridge untouched.
        if (schemeParams != null && schemeParams.size() > 0) {
            GameBridge.getInstance().setDeeplinkParams(schemeParams);
        }
        // A fresh launch lacks the brought-to-front flag and runs the splash branch; otherwise the
        // intent is forwarded and this activity finishes.
        if (intent == null || (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
            SplashManager.getInstance().markResumeTime(this);
            StartClock.setStage(2);
            if (getIntent() != null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    // The extras are copied into a new Bundle so the stored set stays separate
                    // from the intent's own bundle.
                    this.intentBundle = new Bundle(extras);
                }
                if (getIntent().getDataString() != null) {
                    this.intentData = getIntent().getData();
                }
            }
            // The runnable reads intentData and intentBundle when it fires, so both fields must be
            // assigned before this call.
            ThreadUtils2.runOnMainThreadDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    SplashManager.getInstance().onSplashCreate(DeeplinkActivity.this, DeeplinkActivity.this.intentData, DeeplinkActivity.this.intentBundle);
                }
            }, 500L);
            return;
        }
        AppLifecycle.dispatchNewIntent(null, intent);
        finish();
    }

    @Override // android.app.Activity
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 197), StringDecoder.decodeString(new byte[]{}, 230) + requestCode);
        // Other request codes only reach the superclass call and the log line above.
        if (requestCode != 1 && requestCode != 2) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // -1 equals PackageManager.PERMISSION_DENIED; each denial overwrites the same key with
            // the current time, so the last denial's time is kept.
            if (grantResults[i] == -1) {
                MmkvStore.putLong(XorStringDecoder.decode(new byte[]{}, 14), System.currentTimeMillis());
            }
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 248), XorStringDecoder.decode(new byte[]{}, 174) + permissions[i] + XorStringDecoder.decode(new byte[]{}, 136) + grantResults[i]);
        }
        StartClock.logEvent(StringDecoder.decodeString(new byte[]{}, 112));
        // When the SDK check passes, a flag is stored and SdkBridge is notified with state 2, and
        // the main activity is not launched from here.
        if (SdkBridge.checkSdkAvailable(this)) {
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 83), StringDecoder.decodeString(new byte[]{}, 50));
            MmkvStore.putBoolean(XorStringDecoder.decode(new byte[]{}, 208), true);
            SdkBridge.notifyActivityState(this, 2);
            return;
        }
        SplashManager.getInstance().launchMainActivity(this);
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // swallow the back and home keys
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
