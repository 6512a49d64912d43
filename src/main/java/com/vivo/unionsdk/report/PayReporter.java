/*
 * Sends payment-outcome and app-event reports. reportPayInfo posts device ids, product name,
 * channel and order numbers to the pay URL, turns the JSON reply into a DataResponse, and passes
 * success or failure to reportStatus, which records it as an event through reportEvent.
 * reportEvent numbers its labels and goes through reportWithPackageInfo to
 * RequestParamBuilder.buildAndReport; the other reportWith methods differ only in the host package
 * and upload flag they pass on.
 */
package com.vivo.unionsdk.report;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.PluginInfo;
import com.vivo.sdkplugin.info.PluginRegistry;
import com.vivo.unionsdk.UnionConstants;
import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.net.HttpRequest;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayReporter {
    public static void reportStatus(final Context context, final boolean result, final String msg) {
        sendStatus(context, result, msg);
    }

    /**
     * A failed app-version lookup, including a null context, ends the call silently, and any
     * exception while reporting is swallowed so a status report never throws back into the network
     * callback.
     */
    private static void sendStatus(Context context, boolean result, String msg) {
        String eventId = XorStringDecoder.decode(new byte[]{}, 208);
        String appversion;
        try {
            appversion = Helpers.getAppVersionName(context, context.getPackageName());
        } catch (Exception ignored) {
            return;
        }
        String status = result ? XorStringDecoder.decode(new byte[]{}, 57) : StringDecoder.decodeString(new byte[]{}, 98);
        try {
            // Labels become 1 to 4 in this order: app version, status, message, connection type.
            reportEvent(context, eventId, appversion, status, msg, NetworkUnit
                        .getConnectionType(context));
        } catch (Exception ignored) {
        }
    }

    public static void clearCookies(Context context) {
        RequestParamBuilder.clear(context);
    }

    /**
     * Skips an empty event id or null context. Labels are keyed by a decoded prefix plus a 1-based
     * index, so three labels give prefix1, prefix2 and prefix3.
     */
    public static void reportEvent(Context context, String eventId, String... eventLabel) {
        if (!TextUtils.isEmpty(eventId)) {
            if (context != null) {
                HashMap<String, String> params = new HashMap();
                params.put(XorStringDecoder.decode(new byte[]{}, 244), eventId);
                for (int i = 1; i <= eventLabel.length; i++) {
                    params.put(StringDecoder.decodeString(new byte[]{}, 65) + i, eventLabel[i - 1]);
                }
                reportWithPackageInfo(params, context);
            }
        }
    }

    /**
     * When the plugin registry knows the package, its effective package becomes the hash and its
     * package name the host package; otherwise both stay null. Device upload is always requested
     * here.
     */
    public static void reportWithPackageInfo(HashMap<String, String> params, Context context) {
        String packageName = context.getPackageName();
        String hostPackage = null;
        String appHash = null;
        PluginInfo pluginInfo = PluginRegistry.getInstance().findPlugin(packageName);
        if (pluginInfo != null) {
            appHash = pluginInfo.getEffectivePackage();
            hostPackage = pluginInfo.getPackageName();
        }
        reportWithAppInfoFull(params, context, UnionSdkCore.getAppTypeOf(context, packageName), packageName, appHash, hostPackage, true);
    }

    /**
     * Passes no host package and requests device upload.
     */
    public static void reportWithAppInfo(HashMap<String, String> params, Context context, int appType, String packageName, String appHash) {
        reportWithAppInfoFlag(params, context, appType, packageName, appHash, true);
    }

    public static void reportWithAppInfoExtra(HashMap<String, String> params, Context context, int appType, String packageName, String appHash, String hostPackage) {
        reportWithAppInfoFull(params, context, appType, packageName, appHash, hostPackage, true);
    }

    public static void reportWithAppInfoFlag(HashMap<String, String> params, Context context, int appType, String packageName, String appHash, boolean uploadDevices) {
        RequestParamBuilder.buildAndReport(params, context, appType, packageName, appHash, null, uploadDevices);
    }

    public static void reportWithAppInfoFull(HashMap<String, String> params, Context context, int appType, String packageName, String appHash, String hostPackage, boolean uploadDevices) {
        RequestParamBuilder.buildAndReport(params, context, appType, packageName, appHash, hostPackage, uploadDevices);
    }

    public static void reportEmpty(Context context, String packageName) {
    }

    /**
     * payInfo must be non-null since getAppId is called on it directly; the trade and order
     * numbers are added only when non-empty.
     */
    public static void reportPayInfo(final Context context, final VivoPayInfo payInfo) {
        HashMap<String, String> params = new HashMap();
        RequestParamBuilder.fillDeviceIds(params, context);
        String rom = Device.getProductName();
        params.put(StringDecoder.decodeString(new byte[]{}, 134), rom);
        params.put(StringDecoder.decodeString(new byte[]{}, 49), StringDecoder.decodeString(new byte[]{}, 69));
        String appId = payInfo.getAppId();
        params.put(StringDecoder.decodeString(new byte[]{}, 240), appId);
        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            String transNo = payInfo.getTransNo();
            params.put(XorStringDecoder.decode(new byte[]{}, 143), transNo);
        }
        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            String cpOrderNo = payInfo.getCpOrderNo();
            params.put(XorStringDecoder.decode(new byte[]{}, 92), cpOrderNo);
        }
        String channel = ChannelInfoManager.getInstance().getChannelInfo();
        params.put(StringDecoder.decodeString(new byte[]{}, 86), channel);
        params.put(StringDecoder.decodeString(new byte[]{}, 140), XorStringDecoder.decode(new byte[]{}, 172));
        HttpRequest.request(UnionConstants.payUrl, params, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResponse resp) {
                // A null response or a code other than 200 counts as failure, reported with the
                // response data, or an empty string when there is no response.
                if (resp == null || resp.getCode() != 200) {
                    PayReporter.reportStatus(context, false, resp == null ? "" : (String) resp.getData());
                } else {
                    PayReporter.reportStatus(context, true, ChannelInfoManager.getInstance().getChannelInfo());
                }
            }

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                PayReporter.reportStatus(context, false, loadError.getMessage());
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject json) throws JSONException {
                // A null JSON object gives a null response, which onDataLoadSucceeded treats as
                // failure if it receives it.
                if (json == null) {
                    return null;
                }
                DataResponse resp = new DataResponse();
                // Data and code are set only when the JSON has the checked key; getInt throws
                // JSONException for a value that is not a number.
                if (json.has(XorStringDecoder.decode(new byte[]{}, 251))) {
                    resp.setData(json.getString(StringDecoder.decodeString(new byte[]{}, 9)));
                }
                if (json.has(StringDecoder.decodeString(new byte[]{}, 239))) {
                    resp.setCode(json.getInt(XorStringDecoder.decode(new byte[]{}, 94)));
                }
                return resp;
            }
        });
    }
}
