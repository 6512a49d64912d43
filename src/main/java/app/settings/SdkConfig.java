/*
 * Loads SDK settings once from a config file in the app's external files directory and passes them
 * to static helpers. getInstance creates the single instance lazily and runs init. init finds the
 * directory through SdkManager's context, parses the file with ConfigFileLoader, then reads each
 * setting by key and section. Each string setting is kept in a field and, when non-empty, also
 * handed to a DeviceInfoHelper setter. Mode 1 also turns on debug networking and logging.
 */
package app.settings;

import android.text.TextUtils;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import app.lifecycle2.AppConfig;
import app.lifecycle2.SdkManager;

import app.remote.RemoteConfigCache;

import app.util.Logger;

import com.devicekit.DeviceInfoHelper;

import java.io.File;

public class SdkConfig {
    /**
     * Created lazily by getInstance; use that method so that init has run.
     */
    public static SdkConfig instance;
    public boolean debugEnabled;
    /**
     * Stays -1 unless the file supplies a mode, so -1 means no mode was read.
     */
    public int sdkMode = -1;
    public String serverUrl;
    public String channel;
    public String apiKey;
    public String termsUrl;
    public String shareUrl;
    public String reportUrl;
    public String agreementUrl;
    public String splashUrl;
    public String privacyUrl;
    public String downloadUrl;

    /**
     * The first call builds the instance and runs init, which reads the file; later calls return
     * the same object without reading the file again.
     */
    public static SdkConfig getInstance() {
        if (SdkConfig.instance == null) {
            SdkConfig.instance = new SdkConfig();
            SdkConfig.instance.init();
        }

        return SdkConfig.instance;
    }
    public final void init() {
        String externalDir = "";
        // Without a context, or when the external files directory is null, externalDir stays empty
        // and the cause is only logged.
        if (SdkManager.sharedInstance().getContext() == null) {
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 119), XorStringDecoder.decode(new byte[]{}, 195));
        } else if (SdkManager.sharedInstance().getContext().getExternalFilesDir(null) != null) {
            externalDir = SdkManager.sharedInstance().getContext().getExternalFilesDir(null).getAbsolutePath();
        } else {
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 217), StringDecoder.decodeString(new byte[]{}, 205));
        }
        if (TextUtils.isEmpty(externalDir)) {
            externalDir = "";
        }
        Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 97), StringDecoder.decodeString(new byte[]{}, 100) + externalDir);
        File configFile = new File(externalDir, StringDecoder.decodeString(new byte[]{}, 180));
        if (configFile.exists()) {
            try {
                ConfigFileLoader.loadFile(configFile);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 158), StringDecoder.decodeString(new byte[]{}, 41) + configFile.getPath());

            String strSDKVersion = ConfigFileLoader.getValue(XorStringDecoder.decode(new byte[]{}, 239), StringDecoder.decodeString(new byte[]{}, 145));
            // Boolean.parseBoolean gives true only for "true" in any letter case; an absent key
            // leaves debugEnabled false.
            debugEnabled = strSDKVersion != null ? Boolean.parseBoolean(strSDKVersion) : false;
            String launchMode = ConfigFileLoader.getValue(XorStringDecoder.decode(new byte[]{}, 204), StringDecoder.decodeString(new byte[]{}, 67));

            if (!TextUtils.isEmpty(launchMode)) {
                // An empty or missing value keeps sdkMode at -1 and skips the stored launch mode.
                // A value that is not a decimal integer makes Integer.valueOf throw
                // NumberFormatException, which is not caught here and ends init early.
                sdkMode = Integer.valueOf(launchMode);
                DeviceInfoHelper.setStoredLaunchMode(sdkMode);
            }

            // Mode 1 builds a network config with defaults, debug and startup options, then
            // applies its debug flag to the remote config cache and to SdkManager logging.
            if (sdkMode == 1) {
                AppConfig.NetConfigBuilder netConfigBuilder = new AppConfig.NetConfigBuilder();
                netConfigBuilder.withDefaults();
                netConfigBuilder.setDebug(true);
                netConfigBuilder.withStartup();
                AppConfig config = netConfigBuilder.build();
                if (config != null) {
                    RemoteConfigCache.getInstance().setEnabled(config.isDebugEnabled());
                }
                SdkManager.sharedInstance().setLogEnabled(config.isDebugEnabled());
            }
            // Each remaining setting follows one pattern: read it by key and section, keep it in
            // its field, and call the matching DeviceInfoHelper setter only when the value is
            // non-empty. A missing or blank value leaves the setter uncalled, while the field may
            // still hold null or an empty string.
            serverUrl = ConfigFileLoader.getValue(StringDecoder.decodeString(new byte[]{}, 25), StringDecoder.decodeString(new byte[]{}, 77));
            if (!TextUtils.isEmpty(serverUrl)) {
                DeviceInfoHelper.setStoredAdKey(serverUrl);
            }
            apiKey = ConfigFileLoader.getValue(StringDecoder.decodeString(new byte[]{}, 144), XorStringDecoder.decode(new byte[]{}, 101));
            if (!TextUtils.isEmpty(apiKey)) {
                DeviceInfoHelper.setStoredPrefix(apiKey);
            }
            channel = ConfigFileLoader.getValue(StringDecoder.decodeString(new byte[]{}, 85), XorStringDecoder.decode(new byte[]{}, 199));
            if (!TextUtils.isEmpty(channel)) {
                DeviceInfoHelper.setStoredUniqueId(channel);
            }
            reportUrl = ConfigFileLoader.getValue(XorStringDecoder.decode(new byte[]{}, 193), XorStringDecoder.decode(new byte[]{}, 209));
            if (!TextUtils.isEmpty(reportUrl)) {
                DeviceInfoHelper.setStoredDeviceKey(reportUrl);
            }
            termsUrl = ConfigFileLoader.getValue(XorStringDecoder.decode(new byte[]{}, 93), StringDecoder.decodeString(new byte[]{}, 120));
            if (!TextUtils.isEmpty(termsUrl)) {
                DeviceInfoHelper.setStoredSdkVersion(termsUrl);
            }
            privacyUrl = ConfigFileLoader.getValue(StringDecoder.decodeString(new byte[]{}, 191), XorStringDecoder.decode(new byte[]{}, 88));
            if (!TextUtils.isEmpty(privacyUrl)) {
                DeviceInfoHelper.setStoredPlatform(privacyUrl);
            }
            agreementUrl = ConfigFileLoader.getValue(StringDecoder.decodeString(new byte[]{}, 39), XorStringDecoder.decode(new byte[]{}, 228));
            if (!TextUtils.isEmpty(agreementUrl)) {
                DeviceInfoHelper.setStoredSerialNumber(agreementUrl);
            }
            downloadUrl = ConfigFileLoader.getValue(XorStringDecoder.decode(new byte[]{}, 72), StringDecoder.decodeString(new byte[]{}, 80));
            if (!TextUtils.isEmpty(downloadUrl)) {
                DeviceInfoHelper.setStoredOaid(downloadUrl);
            }
            shareUrl = ConfigFileLoader.getValue(StringDecoder.decodeString(new byte[]{}, 86), XorStringDecoder.decode(new byte[]{}, 64));
            if (!TextUtils.isEmpty(shareUrl)) {
                DeviceInfoHelper.setStoredBrandKey(shareUrl);
            }
            splashUrl = ConfigFileLoader.getValue(StringDecoder.decodeString(new byte[]{}, 237), StringDecoder.decodeString(new byte[]{}, 198));
            if (!TextUtils.isEmpty(splashUrl)) {
                DeviceInfoHelper.setStoredAdFlag(splashUrl);
            }
        } else {
            // Without the file, init only writes this log line, so every field keeps its default
            // and sdkMode stays -1.
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 211), XorStringDecoder.decode(new byte[]{}, 148));
        }
    }
    /**
     * Returns -1 when no mode was read, including when init found no config file.
     */
    public int getSdkMode() {
        return sdkMode;
    }
}
