/*
 * Assembles the parameter map for a report request and sends it. buildAndReport calls fillParams,
 * which resolves the target and plugin package through the plugin registry, adds device, time,
 * version and package entries, and ends with fillDeviceIds. A single lazily created instance holds
 * the application context, the persisted unique id and a handler on its own background thread.
 * fillDeviceIds can also be called on its own, and entries already in the map decide whether any
 * device ids are added.
 */
package com.vivo.unionsdk.report;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.PluginInfo;
import com.vivo.sdkplugin.info.PluginRegistry;
import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.account.Initializer;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientHelper;
import com.vivo.unionsdk.cache.ConfigStore;
import com.vivo.unionsdk.cache.DeviceIdInfo;
import com.vivo.unionsdk.net.HttpRequest;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class RequestParamBuilder {
    /**
     * Values that make fillDeviceIds return before adding any device id, when one of them is found
     * under the id-type key it reads.
     */
    private static final List<String> INVALID_IDS = new ArrayList<String>() {
        {
            add(StringDecoder.decodeString(new byte[0], 98));
            add(XorStringDecoder.decode(new byte[0], 82));
            add(XorStringDecoder.decode(new byte[0], 254));
            add(XorStringDecoder.decode(new byte[0], 219));
            add(XorStringDecoder.decode(new byte[0], 146));
            add(XorStringDecoder.decode(new byte[0], 146));
            add(StringDecoder.decodeString(new byte[0], 178));
            add(StringDecoder.decodeString(new byte[0], 39));
            add(XorStringDecoder.decode(new byte[0], 210));
            add(XorStringDecoder.decode(new byte[0], 196));
            add(XorStringDecoder.decode(new byte[0], 214));
            add(XorStringDecoder.decode(new byte[0], 162));
        }
    };
    /**
     * Created once by getInstance; nothing shown here resets it.
     */
    private static RequestParamBuilder instance;
    /**
     * Cached copy of the persisted id, filled by the first getUniqueId call.
     */
    private String uniqueId;
    private Context context;
    private Handler handler;

    /**
     * Starts a dedicated HandlerThread at construction, so work posted to the handler runs on that
     * thread's looper instead of the caller's thread.
     */
    private RequestParamBuilder(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread(StringDecoder.decodeString(new byte[0], 26));
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /**
     * Synchronized lazy creation. Only the first caller's context is used, reduced to the
     * application context so no short-lived component is retained, and later context arguments are
     * ignored.
     */
    public static synchronized RequestParamBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestParamBuilder(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Callers post work here to run it on the background thread started in the constructor.
     */
    public Handler getHandler() {
        return this.handler;
    }

    public static void buildAndReport(HashMap<String, String> params, Context context, int type, String packageName, String targetPackageName, String pluginPackageName, boolean isLoginOrPay) {
        fillParams(params, context, type, packageName, targetPackageName, pluginPackageName, isLoginOrPay);
        // Type 0 sends to one endpoint and any other value goes to the other, carrying the map
        // fillParams has just filled.
        HttpRequest.send(type == 0 ? StringDecoder.decodeString(new byte[0], 43) : StringDecoder.decodeString(new byte[0], 48), params, null, null);
    }

    /** The service app keeps the account from now on: the web pages' cookies go. */
    public static void clear(Context context) {
        com.vivo.unionsdk.cookie.CookieHelper.clearAllCookies();
    }

    /**
     * Resolves in three steps: the in-memory field, then the value stored through ChannelPrefs,
     * and only if both are empty a new random UUID. That UUID is saved, so later runs report the
     * same id.
     */
    public String getUniqueId() {
        if (TextUtils.isEmpty(this.uniqueId)) {
            this.uniqueId = ChannelPrefs.getInstance(this.context).readUniqueId();
            if (TextUtils.isEmpty(this.uniqueId)) {
                this.uniqueId = UUID.randomUUID().toString();
                ChannelPrefs.getInstance(this.context).saveUniqueId(this.uniqueId);
            }
        }
        return this.uniqueId;
    }

    private static void fillParams(HashMap<String, String> asyncParams, Context context, int type, String packageName, String targetPackageName, String pluginPackageName, boolean isLoginOrPay) {
        // A null map is replaced by a fresh local one, so the puts below do not fail.
        if (asyncParams == null) {
            asyncParams = new HashMap<>();
        }
        // With no explicit target, the registry decides. A plugin registered for packageName
        // supplies both the target and the plugin package, overriding the argument. Otherwise the
        // current package becomes the target and pluginPackageName stays as passed.
        if (TextUtils.isEmpty(targetPackageName)) {
            PluginInfo pluginInfo = PluginRegistry.getInstance().findPlugin(packageName);
            if (pluginInfo != null) {
                targetPackageName = pluginInfo.getEffectivePackage();
                pluginPackageName = pluginInfo.getPackageName();
            } else {
                targetPackageName = PluginRegistry.getInstance().getCurrentPackage();
            }
        }
        String deviceName = Device.getProductName();
        asyncParams.put(XorStringDecoder.decode(new byte[0], 203), deviceName);
        String uniqueId = RequestParamBuilder.getInstance(context).getUniqueId();
        asyncParams.put(StringDecoder.decodeString(new byte[0], 82), uniqueId);
        // The same moment is reported twice: as epoch milliseconds here and, below, in the Date
        // text form. A failure building the text form is only logged, and the request goes on
        // without that entry.
        long currentTime = System.currentTimeMillis();
        String time = String.valueOf(currentTime);
        asyncParams.put(XorStringDecoder.decode(new byte[0], 150), time);
        String localDate = StringDecoder.decodeString(new byte[0], 252);
        try {
            Date date = new Date(System.currentTimeMillis());
            asyncParams.put(localDate, String.valueOf(date));
        } catch (Throwable throwable) {
            String message = throwable.toString();
            LOG.i(StringDecoder.decodeString(new byte[0], 59), message);
        }
        String version = Helpers.formatPackageVersion(context);
        asyncParams.put(StringDecoder.decodeString(new byte[0], 193), version);
        String apiType = String.valueOf(type);
        asyncParams.put(XorStringDecoder.decode(new byte[0], 210), apiType);
        asyncParams.put(StringDecoder.decodeString(new byte[0], 183), packageName);
        asyncParams.put(XorStringDecoder.decode(new byte[0], 10), XorStringDecoder.decode(new byte[0], 186));
        asyncParams.put(XorStringDecoder.decode(new byte[0], 11), targetPackageName);
        asyncParams.put(XorStringDecoder.decode(new byte[0], 253), pluginPackageName);
        // The version code entry is added only while the Initializer reports itself enabled.
        if (Initializer.getInstance().isEnabled()) {
            int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decodeString(new byte[0], 59));
            String versionCodeText = "" + versionCode;
            asyncParams.put(XorStringDecoder.decode(new byte[0], 161), versionCodeText);
        }
        int sdkInt = Build.VERSION.SDK_INT;
        asyncParams.put(StringDecoder.decodeString(new byte[0], 99), String.valueOf(sdkInt));
        String sdkVersion = StringDecoder.decodeString(new byte[0], 244) + DynamicClientHelper.getInstance().getVersion();
        asyncParams.put(StringDecoder.decodeString(new byte[0], 166), sdkVersion);
        // Channel info is attached only for login or payment reports.
        if (isLoginOrPay) {
            String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
            asyncParams.put(StringDecoder.decodeString(new byte[0], 9), channelInfo);
        }
        // Device ids are filled last, so the checks in fillDeviceIds see every entry put above as
        // well as any the caller supplied.
        fillDeviceIds(asyncParams, context);
    }

    public static void fillDeviceIds(HashMap<String, String> asyncParams, Context context) {
        String deviceIdType = asyncParams.get(StringDecoder.decodeString(new byte[0], 17));
        // A non-empty id type found in INVALID_IDS ends the method with no device id added.
        if (!TextUtils.isEmpty(deviceIdType) && INVALID_IDS.contains(deviceIdType)) {
            LOG.i(XorStringDecoder.decode(new byte[0], 208), XorStringDecoder.decode(new byte[0], 5));
            return;
        }
        String reportedDeviceId = asyncParams.get(StringDecoder.decodeString(new byte[0], 167));
        // If the id type is one of these two values and the map has no reported id, the method
        // also returns without adding ids.
        if ((TextUtils.equals(deviceIdType, StringDecoder.decodeString(new byte[0], 33)) || TextUtils.equals(deviceIdType, XorStringDecoder.decode(new byte[0], 148))) && TextUtils.isEmpty(reportedDeviceId)) {
            LOG.i(StringDecoder.decodeString(new byte[0], 134), StringDecoder.decodeString(new byte[0], 7));
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 28 (P) upward, the ids come from Device.getDeviceAvalidIds. When that yields
        // null, two entries are still put with empty strings.
        if (sdkInt >= Build.VERSION_CODES.P) {
            IdInfo deviceIdInfo = Device.getDeviceAvalidIds(context);
            if (deviceIdInfo != null) {
                String vaid = deviceIdInfo.getVaid();
                asyncParams.put(StringDecoder.decodeString(new byte[0], 146), vaid);
                String oaid = "";
                // Only the DeviceIdInfo subtype carries an oaid. For any other IdInfo, or an empty
                // value, the one stored in ConfigStore is used instead, and that defaults to the
                // empty string.
                if (deviceIdInfo instanceof DeviceIdInfo) {
                    oaid = ((DeviceIdInfo) deviceIdInfo).getOaid();
                }
                if (TextUtils.isEmpty(oaid)) {
                    oaid = new ConfigStore(context).getString(StringDecoder.decodeString(new byte[0], 187), "");
                }
                asyncParams.put(XorStringDecoder.decode(new byte[0], 224), oaid);
            } else {
                asyncParams.put(StringDecoder.decodeString(new byte[0], 122), "");
                asyncParams.put(XorStringDecoder.decode(new byte[0], 85), "");
            }
        }
        // The IMEI is added only when the context is non-null, a boolean in the default shared
        // preferences is true (false if absent) and the device runs below API 29 (Q).
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(XorStringDecoder.decode(new byte[0], 61), false) && sdkInt < Build.VERSION_CODES.Q) {
            String deviceId = Device.getImei(context);
            asyncParams.put(XorStringDecoder.decode(new byte[0], 7), deviceId);
        }
    }
}
