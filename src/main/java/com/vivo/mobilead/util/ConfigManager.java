package com.vivo.mobilead.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.device2.DeviceIdManager;
import com.vivo.mobilead.manager.AdManager2;

/**
 * The ad SDK's settings from its configuration; its caches stay in internal storage unless allowed outside. The ids
 * that the ad requests carry come from the device's id providers and the anti-fraud id; the media's own values
 * (access key, client and user ids, privacy choice) stay unset, as the game's start hands in the application alone.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private volatile boolean externalCacheEnabled;
    private volatile String accessKey;
    private volatile String clientId;
    private volatile String extraInfo;
    private volatile String globalId;
    private volatile String userId;
    private volatile int storeState;
    private volatile boolean customPrivacy;
    private volatile boolean privacyAllowed = true;
    private volatile boolean uuidEnabled;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The media's access key, unset (see above). */
    public String getAccessKey() {
        return accessKey;
    }

    public boolean isExternalCacheEnabled() {
        return externalCacheEnabled;
    }

    /** The phone's IMEI where the system gives it (it needs the phone permission), unless the media forbids it. */
    public String getDeviceId() {
        Context context = AdManager2.getInstance().getContext();
        if (context == null || (customPrivacy && !privacyAllowed)) {
            return "";
        }
        try {
            return nonNull(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The advertising id (OAID) from the device's id providers. */
    public String getAdvertisingId() {
        return nonNull(DeviceIdManager.getInstance().getOaid());
    }

    /** The OAID read before, which the provider is asked again for when it is empty. */
    public String getCachedIdentifier() {
        return getAdvertisingId();
    }

    /** The vendor's advertising id (VAID). */
    public String getVendorId() {
        return nonNull(DeviceIdManager.getInstance().getVaid());
    }

    /** The anti-fraud server's id of this device, once anti-fraud is started. */
    public String getUniqueId() {
        return VivoAntiFraud.option == null ? "" : VivoAntiFraud.getDeviceId();
    }

    public String getClientId() {
        return clientId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getGlobalId() {
        return globalId;
    }

    public String getUserId() {
        return userId;
    }

    public int getStoreState() {
        return storeState;
    }

    /** Whether the media controls the privacy-relevant reads itself. */
    public boolean hasCustomPrivacy() {
        return customPrivacy;
    }

    public boolean isPrivacyAllowed() {
        return privacyAllowed;
    }

    public boolean isUuidEnabled() {
        return uuidEnabled;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
