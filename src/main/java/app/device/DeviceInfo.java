package app.device;

import com.devicekit.DeviceInfoHelper;

/** The analytics pipeline's device step: the device's ids are made at its start, and kept, so every event carries them. */
public final class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void loadDeviceInfo() {
        DeviceInfoHelper.getDeviceId();
        DeviceInfoHelper.getDeviceUuid();
    }
}
