package com.vivo.unionsdk.net;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Runs the SDK's requests ({@link DataLoadTask}) on a worker thread. */
public final class HttpRequest {
    public static final int GET = 0;
    public static final int POST = 1;

    private HttpRequest() {
    }

    public static void request(String url, int requestType, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        HashMap<String, String> copy = params == null ? null : new HashMap<>(params);
        ThreadUtils.runOnWorkerThread(new DataLoadTask(copy, requestType, url, listener, parser));
    }

    /** Posts the parameters. */
    public static void request(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        request(url, POST, params, listener, parser);
    }

    /** Asks with the parameters in the query. */
    public static void load(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        request(url, GET, params, listener, parser);
    }

    /** Posts the parameters of a data query. */
    public static void requestData(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        request(url, POST, params, listener, parser);
    }

    /** Posts a report whose answer nobody waits for. */
    public static void send(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        request(url, POST, params, listener, parser);
    }
}
