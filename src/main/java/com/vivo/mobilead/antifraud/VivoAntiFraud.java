package com.vivo.mobilead.antifraud;

import android.content.Context;

import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2;

import java.util.Set;

/** The anti-fraud module: started with the media's options, it uploads the device's fingerprint for a server id. */
public class VivoAntiFraud {
    public static VivoOption option;
    private static IDeviceIdCallback serverIdCallback;

    /** Receives the server's device id, or an error code (-1 network, -2 server, -3 other). */
    public interface IDeviceIdCallback {
        void onSuccess(String id);

        void onError(int code);
    }

    /** The media's ids and what the module may do. */
    public static class VivoOption {
        private final String appId;
        private final String appKey;
        private final String sessionKey;
        private final boolean reportEnabled;
        private final boolean useOaid;
        private final Set<String> blockedKeys;

        public VivoOption(String appId, String appKey, String sessionKey, boolean reportEnabled, boolean useOaid,
                          Set<String> blockedKeys) {
            this.appId = appId;
            this.appKey = appKey;
            this.sessionKey = sessionKey;
            this.reportEnabled = reportEnabled;
            this.useOaid = useOaid;
            this.blockedKeys = blockedKeys;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getSessionKey() {
            return sessionKey;
        }

        public boolean isReportEnabled() {
            return reportEnabled;
        }

        public boolean useOaid() {
            return useOaid;
        }

        public Set<String> getBlockedKeys() {
            return blockedKeys;
        }
    }

    /** Starts the module: the id stores for the app, then the upload that asks the server for the device's id. */
    public static void init(Context context, VivoOption vivoOption, IDeviceIdCallback callback) {
        AppContextHolder.init(context);
        option = vivoOption;
        serverIdCallback = callback;
        DeviceIdProvider2.getInstance().init(vivoOption.getAppKey(), vivoOption.getAppId());
        DeviceIdProvider.getInstance().refresh();
    }

    public static IDeviceIdCallback getServerIdCallback() {
        return serverIdCallback;
    }

    /** The server's id once it answered, else the locally built and encoded one. */
    public static String getDeviceId() {
        return DeviceIdProvider.getInstance().getDeviceId();
    }
}
