/*
 * Asks a server whether a newer plugin build exists and hands the caller only results worth acting
 * on. The request carries device, OS, network, client and local plugin version parameters through
 * HttpRequest.request. The DataParser turns the JSON reply into a CheckResult, and the
 * DataLoadListener then filters it. A result is dropped if the local version code is already at
 * least the server's, if its md5 is already downloaded, or if hasUpdate is false. Only what
 * survives reaches Callback2, and load failures are just logged.
 */
package com.vivo.unionsdk.apk.install;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.net.HttpRequest;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.report.RequestParamBuilder;
import com.vivo.unionsdk.version.PluginRegistry;
import com.vivo.unionsdk.version.VersionInfo;
import com.vivo.unionsdk.plugin.version.update.model.CheckResult;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class VersionRequest {

    /**
     * Receives only results that passed every filter in onDataLoadSucceeded; it is never invoked
     * when loading fails or an update is rejected.
     */
    public interface Callback2 {
        void onResult(CheckResult result);
    }

    public static void requestVersion(final Context context, final Callback2 callback) {
        HashMap<String, String> params = new HashMap<>();
        // Identifies this install to the server; taken from the shared RequestParamBuilder for
        // this context.
        String uniqueId = RequestParamBuilder.getInstance(context).getUniqueId();
        params.put(StringDecoder.decodeString(new byte[0], 58), uniqueId);
        String productName = Device.getProductName();
        params.put(XorStringDecoder.decode(new byte[0], 228), productName);
        String fixedValue = StringDecoder.decodeString(new byte[0], 31);
        params.put(XorStringDecoder.decode(new byte[0], 182), fixedValue);
        String osVersion = Build.VERSION.RELEASE;
        params.put(XorStringDecoder.decode(new byte[0], 116), osVersion);
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        params.put(XorStringDecoder.decode(new byte[0], 74), sdkInt);
        String connectionType = NetworkUnit.getConnectionType(context);
        params.put(StringDecoder.decodeString(new byte[0], 212), connectionType);
        // The client version is a fixed number in the code, sent as its decimal string.
        String clientVersion = String.valueOf(4771);
        params.put(XorStringDecoder.decode(new byte[0], 37), clientVersion);
        final VersionInfo localVersion = PluginRegistry.getInstance(context).getVersionInfo();
        // With no registered plugin version the server is told 0, but the skip check below still
        // tests localVersion for null rather than this 0.
        long localVersionCode = 0L;
        if (localVersion != null) {
            localVersionCode = localVersion.versionCode;
        }

        String localVersionString = String.valueOf(localVersionCode);
        params.put(XorStringDecoder.decode(new byte[0], 163), localVersionString);
        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                // Failure is logged only: the callback is not called, so the caller gets no signal
                // that the check failed.
                LOG.e(XorStringDecoder.decode(new byte[0], 14), StringDecoder.decodeString(new byte[0], 200));
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // The cast holds because the parser below always returns a CheckResult.
                CheckResult result = (CheckResult) response;
                // Equal or older server builds are dropped: local 10 with server 10 or 8 stops
                // here; local 10 with server 12, or no local version at all, moves on to the next
                // checks.
                if (localVersion != null && localVersion.versionCode >= result.versionCode) {
                    LOG.d(StringDecoder.decodeString(new byte[0], 101), XorStringDecoder.decode(new byte[0], 88));
                } else if (PluginRegistry.getInstance(context).isDownloaded(result.md5)) {
                    StringBuilder message = new StringBuilder();
                    message.append(XorStringDecoder.decode(new byte[0], 151));
                    message.append(result.md5);
                    LOG.d(XorStringDecoder.decode(new byte[0], 32), message.toString());
                } else if (result.hasUpdate) {
                    // Reached only when the build is newer, not yet downloaded and flagged as an
                    // update.
                    callback.onResult(result);
                } else {
                    LOG.d(XorStringDecoder.decode(new byte[0], 175), StringDecoder.decodeString(new byte[0], 185));
                }

            }
        };
        DataParser parser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject json) {
                CheckResult result = new CheckResult();
                // A null body yields a CheckResult with hasUpdate false and every other field left
                // at its default value.
                if (json == null) {
                    result.hasUpdate = false;
                    return result;
                } else {
                    result.hasUpdate = JsonParser.getBoolean(json, XorStringDecoder.decode(new byte[0], 144));
                    result.md5 = JsonParser.getString(json, XorStringDecoder.decode(new byte[0], 89));
                    result.versionCode = JsonParser.getInt(json, XorStringDecoder.decode(new byte[0], 95));
                    result.downloadUrl = JsonParser.getString(json, XorStringDecoder.decode(new byte[0], 83));
                    JsonParser.getLong(json, StringDecoder.decodeString(new byte[0], 68));
                    result.description = JsonParser.getString(json, XorStringDecoder.decode(new byte[0], 56));
                    return result;
                }
            }
        };
        HttpRequest.request(XorStringDecoder.decode(new byte[0], 0), params, listener, parser);
    }
}
