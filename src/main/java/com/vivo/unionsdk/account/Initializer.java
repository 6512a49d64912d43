/*
 * Holds startup switches (enabled, mode, type) in a singleton created through a holder class and
 * runs SDK startup work. reportLaunch sends one of two launch reports depending on whether the
 * account ConfigManager enables the current type, calls handleMissing when it does not, then runs
 * init. init asks the cache ConfigManager to refresh and stores a device flag from the result,
 * then may start a version update check based on remote config, API level and device kind.
 */
package com.vivo.unionsdk.account;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.cache.ConfigManager;
import com.vivo.unionsdk.version.check.VersionCheck;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class Initializer {

    private boolean enabled = true;
    private int mode = 1;
    private int type = 1;

    public static Initializer getInstance() {
        return InstanceHolder.instance;
    }

    private void refresh(final Context context) {
        String key;
        // The config key depends on the device kind, and the stored flag is written under that
        // same key.
        if (Helpers.isVivoMobile()) {
            key = XorStringDecoder.decode(new byte[]{}, 223);
        } else {
            key = StringDecoder.decodeString(new byte[]{}, 149);
        }
        final String configKey = key;

        ConfigManager.getInstance().refresh(context.getPackageName(), new ConfigManager.RefreshCallback() {
            @Override
            public void onRefreshed() {
                String value = ConfigManager.getInstance().getConfig(configKey, "");
                // An empty or missing value gives false; otherwise the flag is true when the value
                // contains a fixed marker or this device's product name.
                boolean flag = !TextUtils.isEmpty(value) && (value.contains(XorStringDecoder.decode(new byte[]{}, 151)) || value.contains(Device.getProductName()));
                ChannelPrefs.getInstance(context).setFlag(configKey, flag);
            }
        });
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void configure(boolean enabled, int type) {
        this.enabled = enabled;
        // Once type is -1 it is never replaced: configure(true, -1) then configure(true, 2) leaves
        // -1.
        if (this.type != -1) {
            this.type = type;
        }
    }

    public void init(Context context) {
        // Check context
        if (context == null) {
            LOG.e(XorStringDecoder.decode(new byte[]{}, 221), XorStringDecoder.decode(new byte[]{}, 110));
            return;
        }
        // Refresh device flag
        refresh(context);

        String flagValue = ConfigManager.getInstance().
                getConfig(XorStringDecoder.decode(new byte[]{}, 15), XorStringDecoder.decode(new byte[]{}, 12));
        boolean enableUpdateCheck = TextUtils.equals(flagValue, XorStringDecoder.decode(new byte[]{}, 199));

        // Minimum SDK level from config, 23 by default
        String sdkValue = ConfigManager.getInstance().getConfig(
                XorStringDecoder.decode(new byte[]{}, 41), String.valueOf(Build.VERSION_CODES.M));
        int minSdk = Helpers.stringToInt(sdkValue, Build.VERSION_CODES.M);

        // All four conditions must hold; for example, config minimum 26 on an API 24 device skips
        // the check even for a third-party app on another brand's device.
        if (Helpers.isThirdApp() && enableUpdateCheck && Build.VERSION.SDK_INT >= minSdk && !Helpers.isVivoMobile()) {
            VersionCheck.checkUpdate(context);
        }

        // Log device flag
        String tag = StringDecoder.decodeString(new byte[]{}, 35);
        String msg = StringDecoder.decodeString(new byte[]{}, 183) + Helpers.isVivoMobile();
        LOG.d(tag, msg);
    }

    public void reportLaunch(Context context) {
        // Forcing enabled means later setMode calls are ignored until configure turns it off.
        this.enabled = true;

        Context appContext = context.getApplicationContext();

        boolean shouldLaunch = com.vivo.unionsdk.account.ConfigManager.getInstance().shouldEnable(context, this.type);
        HashMap<String, String> params = null;

        if (shouldLaunch) {
            // The enabled branch reports with app type 1, the application context and a timestamp;
            // the other branch sends this.type and this.mode instead.
            params = new HashMap<>();
            String timestamp = String.valueOf(System.currentTimeMillis());
            params.put(StringDecoder.decodeString(new byte[]{}, 24), timestamp);
            params.put(StringDecoder.decodeString(new byte[]{}, 178), StringDecoder.decodeString(new byte[]{}, 159));
            params.put(XorStringDecoder.decode(new byte[]{}, 95), XorStringDecoder.decode(new byte[]{}, 59));
            PayReporter.reportWithAppInfo(params, appContext, 1, appContext.getPackageName(), null);
        } else {
            params = new HashMap<>();
            params.put(XorStringDecoder.decode(new byte[]{}, 79), StringDecoder.decodeString(new byte[]{}, 15));
            params.put(XorStringDecoder.decode(new byte[]{}, 243), String.valueOf(this.mode));
            PayReporter.reportWithAppInfo(params, context, this.type, context.getPackageName(), null);
        }

        // shouldEnable is asked again rather than reusing shouldLaunch.
        if (!com.vivo.unionsdk.account.ConfigManager.getInstance().shouldEnable(context, this.type)) {
            UnionSdkCore.getInstance().handleMissing();
        }

        LOG.d(StringDecoder.decodeString(new byte[]{}, 99), XorStringDecoder.decode(new byte[]{}, 250));

        // context is dereferenced above, so init's null check only guards direct calls to init.
        init(context);
    }

    public void setMode(int mode) {
        // mode changes are accepted only while disabled.
        if (this.enabled) {
            // ignore
        } else {
            this.mode = mode;
        }
    }

    /**
     * The JVM initializes the holder on first access, giving lazy creation of a single instance
     * without explicit locking.
     */
    public static class InstanceHolder {
        public static final Initializer instance = new Initializer();
    }
}
