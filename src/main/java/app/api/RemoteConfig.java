package app.api;

import android.app.Activity;
import android.text.TextUtils;

import app.config6.PromoManager;
import app.lifecycle2.SdkManager;

/**
 * The remote config the SDK reads: app.config6's JSON config (the bundled asset, else the copy in the files dir), held
 * once. Named values are the params of its sections; the agreement links are the entries of its groups "primary",
 * "backup" and "fallback", one per company index.
 */
public class RemoteConfig extends app.config6.RemoteConfig {
    public interface ResultCallback {
        void onResult(int code);
    }

    private static RemoteConfig shared = new RemoteConfig();

    protected RemoteConfig() {
    }

    public static RemoteConfig getShared() {
        return shared;
    }

    public static RemoteConfig getInstance() {
        return shared;
    }

    public static void loadRemoteConfig() {
        if (shared.getSource() == null) {
            fetchAndApplyConfig();
        }
    }

    public static void fetchAndApplyConfig() {
        app.config6.RemoteConfig config = load(SdkManager.sharedInstance().getContext());
        if (config != null) {
            apply(config.getSource());
        }
    }

    // Takes the config in json when it parses; the one held before stays otherwise
    public static boolean apply(String json) {
        RemoteConfig config = new RemoteConfig();
        if (TextUtils.isEmpty(json) || !config.parseJson(json)) {
            return false;
        }
        config.src = json;
        shared = config;
        return true;
    }

    public String getValue(String key) {
        for (Section section : sections) {
            String value = section.params.get(key);
            if (value != null) {
                return value;
            }
        }
        return "";
    }

    public String getString(String key) {
        return getValue(key);
    }

    private int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getValue(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getGameActivityName(String defaultName) {
        String name = getValue(PromoManager.getInstance().getGameActivityKey());
        return TextUtils.isEmpty(name) ? defaultName : name;
    }

    public boolean hasRawJson() {
        return !TextUtils.isEmpty(getSource());
    }

    public int getBatchSize() {
        return getInt("batch_size", 0);
    }

    public int getResultCodeValue() {
        return getInt("result_code", -1);
    }

    public void openPrimaryLink(Activity activity, int companyIndex) {
        openLink(activity, "primary", companyIndex);
    }

    public void openBackupLink(Activity activity, int companyIndex) {
        openLink(activity, "backup", companyIndex);
    }

    public void openFallbackLink(Activity activity, int companyIndex) {
        openLink(activity, "fallback", companyIndex);
    }

    private void openLink(Activity activity, String group, int companyIndex) {
        Entry entry = findEntry(group, "" + companyIndex);
        if (entry != null) {
            PromoManager.getInstance().openUrl(activity, entry.link);
        }
    }
}
