/*
 * Derives, stores and returns a per-device identifier as a name-based UUID built from hardware and
 * system values. generateDeviceId walks an ordered chain of sources, hashing the first usable one
 * with UUID.nameUUIDFromBytes and recording a tag for that source in idSource, then writes both to
 * MMKV. getDeviceId always rereads the stored id and, once the SDK is initialized and enough time
 * has passed since the first empty read, calls resolveDeviceId. That method prefers the id passed
 * in and otherwise falls back to the full chain, with the singleton holding the shared retry state
 * between calls.
 */
package device.id;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.os.Build;
import android.text.TextUtils;

import com.devicekit.DeviceInfoHelper;
import com.tencent.mmkv.MMKV;

import java.util.UUID;
import java.util.regex.Pattern;

import app.util.Logger;
import app.util.Base64Codec;
import app.util.MmkvStore;

import app.lifecycle2.SdkManager;

public class DeviceIdHelper {
    public static DeviceIdHelper instance;
    public String idSource;
    public String deviceId;
    /**
     * Counts resolution attempts; resolveDeviceId lets the first attempt with an empty input id do
     * nothing but raise this count.
     */
    public int retryCount = 0;
    /**
     * Set only on the first empty read in getDeviceId and never moved afterwards.
     */
    public long lastRetryTime = 0;

    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            instance = new DeviceIdHelper();
        }
        return instance;
    }

    /**
     * Returns the Base64 form of the source tag, filling an empty in-memory tag from storage and
     * then from a fixed default, and keeping the result in idSource.
     */
    public String getSourceHash() {
        if (TextUtils.isEmpty(idSource)) {
            idSource = MmkvStore.getMMKV().getString(XorStringDecoder.decode(new byte[]{}, 57), "");
            if (TextUtils.isEmpty(idSource)) {
                idSource = XorStringDecoder.decode(new byte[]{}, 199);
            }
        }
        String hash = Base64Codec.encode(idSource.getBytes());
        Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 247), XorStringDecoder.decode(new byte[]{}, 230) + hash);
        return hash;
    }

    /**
     * The stored value always overwrites the in-memory deviceId here, so the result reflects
     * storage unless resolveDeviceId assigns a new id during this call.
     */
    public String getDeviceId() {
        deviceId = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 253), "");
        boolean idInvalid = TextUtils.isEmpty(deviceId);
        if (idInvalid && SdkManager.sharedInstance().isInitialized()) {
            long lastTime = this.lastRetryTime;
            long currentTime = System.currentTimeMillis();
            // The first empty read only starts the clock and never retries.
            if (lastTime == 0) {
                this.lastRetryTime = currentTime;
            } else {
                long elapsed = currentTime - this.lastRetryTime;
                // Example: an empty read at 10,000 ms records the time; a read at 11,000 ms (1,000
                // elapsed) does nothing; one at 12,000 ms (2,000 elapsed) retries. Because
                // lastRetryTime is not updated, every later empty read retries too.
                if (elapsed > 1500) {
                    this.retryCount++;
                    resolveDeviceId(DeviceInfoHelper.getStoredAndroidId(), true);
                }
            }
        }
        return deviceId;
    }

    // Tries each hardware source in turn until a valid id has been derived.
    public final void generateDeviceId() {
        String sourceData;
        // This step ignores the current deviceId and replaces it whenever its input is non-empty;
        // each later step runs only while isValidId rejects the id. From API 26 onward, an id that
        // is already valid on entry skips every step and is written back to storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            sourceData = DeviceInfoHelper.getCachedAndroidId() + DeviceInfoHelper.getHardwareName();
            if (!TextUtils.isEmpty(sourceData)) {
                this.idSource = DeviceInfoHelper.getHardwareName() + StringDecoder.decodeString(new byte[]{}, 234);
                this.deviceId = UUID.nameUUIDFromBytes(sourceData.getBytes()).toString();
            }
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 117), StringDecoder.decodeString(new byte[]{}, 103) + sourceData);
        }
        if (!isValidId(deviceId)) {
            sourceData = DeviceInfoHelper.getStoredHardwareId();
            if (!TextUtils.isEmpty(sourceData)) {
                this.idSource = sourceData + StringDecoder.decodeString(new byte[]{}, 100);
                this.deviceId = UUID.nameUUIDFromBytes(sourceData.getBytes()).toString();
            }
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 16), StringDecoder.decodeString(new byte[]{}, 254) + sourceData);
        }
        if (!isValidId(deviceId)) {
            sourceData = DeviceInfoHelper.getOrFetchDeviceId();
            if (!TextUtils.isEmpty(sourceData)) {
                this.idSource = sourceData + StringDecoder.decodeString(new byte[]{}, 128);
                this.deviceId = UUID.nameUUIDFromBytes(sourceData.getBytes()).toString();
            }
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 205), XorStringDecoder.decode(new byte[]{}, 139) + sourceData);
        }
        if (!isValidId(deviceId)) {
            sourceData = DeviceInfoHelper.getBrandName();
            // The system-property source is used only for the two brand values checked here,
            // compared in lower case.
            if (!TextUtils.isEmpty(sourceData) && (sourceData.toLowerCase().equals(XorStringDecoder.decode(new byte[]{}, 222)) || sourceData.toLowerCase().equals(StringDecoder.decodeString(new byte[]{}, 95)))) {
                sourceData = DeviceInfoHelper.readSystemProperty("") + DeviceInfoHelper.getHardwareName();
                if (!TextUtils.isEmpty(sourceData)) {
                    this.idSource = DeviceInfoHelper.getHardwareName() + XorStringDecoder.decode(new byte[]{}, 50);
                    this.deviceId = UUID.nameUUIDFromBytes(sourceData.getBytes()).toString();
                }
                Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 146), StringDecoder.decodeString(new byte[]{}, 112) + sourceData);
            }
        }
        // The serial source applies only from API 26 and is skipped when it equals one specific
        // value.
        if (!isValidId(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sourceData = DeviceInfoHelper.getSerialFromProps();
            if (!TextUtils.isEmpty(sourceData) && !sourceData.equals(XorStringDecoder.decode(new byte[]{}, 104))) {
                sourceData = DeviceInfoHelper.getSerialFromProps() + DeviceInfoHelper.getBuildId();
                if (!TextUtils.isEmpty(sourceData)) {
                    this.idSource = DeviceInfoHelper.getBuildId() + XorStringDecoder.decode(new byte[]{}, 202);
                    this.deviceId = UUID.nameUUIDFromBytes(sourceData.getBytes()).toString();
                }
                Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 156), StringDecoder.decodeString(new byte[]{}, 93) + sourceData);
            }
        }
        if (!isValidId(deviceId)) {
            // Boot time plus hardware name is the last derived source tried before the constant
            // fallback.
            sourceData = DeviceInfoHelper.getBootTimeMillis() + DeviceInfoHelper.getHardwareName();
            if (!TextUtils.isEmpty(sourceData)) {
                this.idSource = DeviceInfoHelper.getHardwareName() + StringDecoder.decodeString(new byte[]{}, 95);
                this.deviceId = UUID.nameUUIDFromBytes(sourceData.getBytes()).toString();
            }
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 249), XorStringDecoder.decode(new byte[]{}, 243) + sourceData);
        }
        // Every source has failed, so a fixed constant is used as the id.
        if (!isValidId(deviceId)) {
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 48), XorStringDecoder.decode(new byte[]{}, 226));
            this.deviceId = XorStringDecoder.decode(new byte[]{}, 111);
        }
        // When the id equals this constant, neither the id nor its source tag is persisted.
        if (!this.deviceId.equals(StringDecoder.decodeString(new byte[]{}, 51))) {
            MMKV mmkv = MmkvStore.getMMKV();
            mmkv.putString(StringDecoder.decodeString(new byte[]{}, 249), this.deviceId);
            MMKV sourceMmkv = MmkvStore.getMMKV();
            sourceMmkv.putString(StringDecoder.decodeString(new byte[]{}, 148), this.idSource);
        }
    }

    public void resolveDeviceId(String storedId, boolean overrideId) {
        deviceId = MmkvStore.getString(XorStringDecoder.decode(new byte[]{}, 98), "");
        if (!isValidId(deviceId)) {
            // With retryCount at 0 and no input id, the call only bumps the count, so the next
            // call proceeds.
            if (retryCount <= 0 && TextUtils.isEmpty(storedId)) {
                retryCount++;
                return;
            }
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 56), StringDecoder.decodeString(new byte[]{}, 124) + storedId);
            // A valid input id is hashed into a UUID and stored with a fixed source tag, bypassing
            // the hardware chain.
            if (isValidId(storedId)) {
                this.idSource = XorStringDecoder.decode(new byte[]{}, 100);
                this.deviceId = UUID.nameUUIDFromBytes(storedId.getBytes()).toString();
                MmkvStore.getMMKV().putString(StringDecoder.decodeString(new byte[]{}, 58), this.deviceId);
                MmkvStore.getMMKV().putString(StringDecoder.decodeString(new byte[]{}, 201), this.idSource);
            } else if (SdkManager.sharedInstance().getLastActivity() != null || overrideId) {
                generateDeviceId();
            }
        }
    }

    /**
     * An id is valid when it is non-empty and does not match the pattern in full; matches()
     * requires the whole string to match, so a partial match still counts as valid.
     */
    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        Pattern pattern = Pattern.compile(XorStringDecoder.decode(new byte[]{}, 120));
        return !pattern.matcher(id).matches();
    }

    public void refreshDeviceId(String newId) {
        resolveDeviceId(newId, false);
    }
}
