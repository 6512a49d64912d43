/*
 * Builds an ad request for one placement and runs it as a Callable. The constructor puts the
 * position id and a fresh request id into a parameter map, then wraps that map, the ad URL and a
 * model parser in a UrlRequest; call() executes it over HTTP and reports the result to the
 * optional callback before returning it.
 */
package com.vivo.mobilead.request;

import app.crypto.StringDecoder;

import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.parser.AdModelParser;
import com.vivo.mobilead.util.ClickReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdRequestTask implements Callable<AdModel> {
    private AdRequestCallback callback;
    private UrlRequest request;

    public AdRequestTask(String posId, AdRequestCallback callback) {
        this.callback = callback;
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decodeString(new byte[]{}, 83), posId);
        String reqId = String.valueOf(ClickReporter.getRequestId());
        params.put(StringDecoder.decodeString(new byte[]{}, 236), reqId);
        request = new UrlRequest(2, ServerConfig.AD_REQUEST_URL, params, null, new AdModelParser());
    }

    @Override
    public AdModel call() throws Exception {
        HttpRequest httpRequest = new HttpRequest(this.request);
        try {
            AdModel model = (AdModel) httpRequest.execute();
            if (this.callback != null) {
                this.callback.onSuccess(model);
            }
            return model;
        } catch (RequestException e) {
            if (this.callback != null) {
                this.callback.onFailure(e.getCode(), e.getMessage());
            }
            return null;
        }
    }
}
