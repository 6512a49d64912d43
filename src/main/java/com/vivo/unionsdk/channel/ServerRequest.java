/*
 * Asks a server whether a channel key is valid for a package and reports the outcome as an integer
 * code plus the returned channel. The inline parser turns the JSON reply into a ComponentInfo, and
 * the success listener casts the response back to that type. Parser and listener therefore have to
 * stay paired.
 */
package com.vivo.unionsdk.channel;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import com.vivo.unionsdk.net.HttpRequest;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

public class ServerRequest {

    public static void request(String packageName, String channelKey, final ChannelInfoManager.ChannelCallback callback) {
        HashMap<String, String> map = new HashMap();
        map.put(StringDecoder.decodeString(new byte[]{}, 135), channelKey);
        map.put(XorStringDecoder.decodeString(new byte[]{}, 138), packageName);
        com.vivo.unionsdk.net.DataLoadListener dataLoadListener = new com.vivo.unionsdk.net.DataLoadListener() {

            @Override
            public void onDataLoadFailed(com.vivo.unionsdk.net.LoadError loadError) {
                // A null error or error code 0 gives -1, any other error code gives -2, and the
                // channel is null in both cases.
                if (loadError == null || loadError.getCode() == 0) {
                    callback.onChannelResult(-1, null);
                }else {
                    callback.onChannelResult(-2, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(com.vivo.unionsdk.net.DataResponse response) {
                ComponentInfo componentInfo = (ComponentInfo) response;
                if (componentInfo.isSuccess()) {
                    // A successful status maps to 1 when the reply marks the channel available and
                    // 0 otherwise; an unsuccessful status gives -2 but still passes on the
                    // channel.
                    int result = componentInfo.isAvailable() ? 1 : 0;
                    callback.onChannelResult(result, componentInfo.getChannel());
                    return;
                }
                callback.onChannelResult(-2, componentInfo.getChannel());
            }
        };
        com.vivo.unionsdk.net.DataParser parser = new com.vivo.unionsdk.net.DataParser() {
            @Override
            public com.vivo.unionsdk.net.DataResponse parseData(JSONObject data) {
                ComponentInfo componentInfo = new ComponentInfo();
                // The status, channel and availability read here are the values the success
                // listener above inspects.
                componentInfo.setStatus(JsonParser.getInt(data, StringDecoder.decodeString(new byte[]{}, 18)));
                componentInfo.setChannel(JsonParser.getString(data, StringDecoder.decodeString(new byte[]{}, 183)));
                componentInfo.setAvailable(JsonParser.getBoolean(data, StringDecoder.decodeString(new byte[]{}, 222)).booleanValue());
                return componentInfo;
            }
        };
        HttpRequest.request(StringDecoder.decodeString(new byte[]{}, 92), map, dataLoadListener, parser);
    }
}
