package provider;

import android.os.Build;

/** The device's maker and model, which {@code app.util.DeviceInfo.getAppInfo} joins. */
public class BaseProvider {
    public static BaseProvider create() {
        return new BaseProvider();
    }

    public String getPrimary() {
        return Build.MANUFACTURER;
    }

    public String getSecondary() {
        return Build.MODEL;
    }
}
