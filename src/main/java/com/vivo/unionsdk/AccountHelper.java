package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/** The game's app id with vivo, the signed-in account's uid and the game's screen size, as the service's pages need them. */
public class AccountHelper {
    private static final String PREFS = "union_account";
    private static final String UID = "uid";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static AccountHelper instance;
    private final SharedPreferences prefs;
    private final Context context;

    private AccountHelper(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AccountHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccountHelper(context);
        }
        return instance;
    }

    public String getAppId() {
        return com.vivo.unionsdk.account.ConfigManager.getInstance().getAppKey();
    }

    public void setAccountUid(String uid) {
        prefs.edit().putString(UID, uid).apply();
    }

    /** The game's screen size as it last told it, else the display's. */
    public int[] getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{prefs.getInt(WIDTH, metrics.widthPixels), prefs.getInt(HEIGHT, metrics.heightPixels)};
    }

    public void setScreenSize(int width, int height) {
        prefs.edit().putInt(WIDTH, width).putInt(HEIGHT, height).apply();
    }

    /** The app id, uid and screen size as JSON. */
    public String getAccountData() {
        int[] size = getScreenSize();
        try {
            return new JSONObject().put("appId", getAppId()).put(UID, prefs.getString(UID, null))
                    .put(WIDTH, size[0]).put(HEIGHT, size[1]).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
