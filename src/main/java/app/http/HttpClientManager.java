/*
 * Wraps one OkHttpClient behind a lock-guarded singleton and offers blocking GET and POST calls
 * plus queued variants that report through HttpHelper.ResultCallback. Every call packs status,
 * message and body text, or raw bytes, into an HttpResponse. Blocking calls return it after the
 * exchange, while async calls fill it on an OkHttp worker thread. Timeouts come from a fresh
 * HttpConfig, and proxying is disabled. Media types, log labels and query separators are produced
 * at run time by XorStringDecoder or StringDecoder.
 */
package app.http;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.util.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP客户端管理器
 * 单例模式管理HTTP客户端
 */
public class HttpClientManager {
    
    public static String LOG_TAG = "HttpClientManager";
    
    /**
     * Created once by getInstance; HttpHelper reaches the client only through it.
     */
    public static HttpClientManager instance;
    
    public HttpConfig config;
    
    public OkHttpClient client;
    
    /**
     * Code set on async failures, so callers can tell a transport error (-1) from a response that
     * was never filled (500).
     */
    public static int noValue = -1;
    
    public static ReentrantLock lock = new ReentrantLock();

    /**
     * Timeouts are read from HttpConfig as seconds, so the default 60 gives one-minute connect,
     * read and write limits.
     */
    public HttpClientManager() {
        try {
            config = new HttpConfig();
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY);
            client = builder.build();
        } catch (Exception e) {
            
        }
    }

    public static HttpClientManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one, under the lock,
        // stops two threads that both saw null from each building a client.
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * Sends text under a decoded media type through the shared post path.
     */
    public HttpResponse postString(String url, String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(XorStringDecoder.decode(new byte[]{}, 47)), body);
        return post(url, requestBody);
    }

    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    /** get under the name TrackerManager calls. */
    public HttpResponse get2(String url) {
        return get(url);
    }

    /**
     * The Request is built outside the try, so a malformed url throws to the caller, and
     * HttpHelper.getWithParams catches that. Network failures leave the HttpResponse at its
     * defaults (code 500, empty message and body); if only the body read fails, code and message
     * are already set.
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        Request request = new Request.Builder()
                .url(buildUrl(url, params))
                .get()
                .build();

        HttpResponse httpResponse = new HttpResponse();

        try {
            // execute blocks the calling thread until the exchange ends; string() reads the whole
            // body into memory and closes it.
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBody(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResponse;
    }

    /**
     * Same outcome rules as getWithParams: a failed exchange returns a response still holding the
     * defaults from HttpResponse.
     */
    public HttpResponse post(String url, RequestBody requestBody) {
        Logger.logDebug(LOG_TAG, XorStringDecoder.decode(new byte[]{}, 83) + url + XorStringDecoder.decode(new byte[]{}, 64) + requestBody.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        HttpResponse httpResponse = new HttpResponse();

        try {
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBody(response.body().string());

        } catch (Exception e) {
            Logger.logDebugWithTrace(LOG_TAG, e.getMessage());
        }
        return httpResponse;
    }

    public HttpResponse postBytes(String url, byte[] byteBody) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(XorStringDecoder.decode(new byte[]{}, 139)), byteBody);
        return post(url, requestBody);
    }

    /**
     * Unlike postBytes, the reply is kept as raw bytes through executePostForBytes, and body stays
     * empty.
     */
    public HttpResponse postBytesForBytes(String url, byte[] byteBody) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decodeString(new byte[]{}, 91)), byteBody);
        return executePostForBytes(url, requestBody);
    }

    public HttpResponse executePostForBytes(String url, RequestBody requestBody) {
        Logger.logDebug(LOG_TAG, StringDecoder.decodeString(new byte[]{}, 193) + url + StringDecoder.decodeString(new byte[]{}, 44) + requestBody.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        HttpResponse httpResponse = new HttpResponse();

        try {
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            // bytes() buffers the full payload in memory.
            httpResponse.setBytes(response.body().bytes());
        } catch (Exception e) {
            Logger.logDebugWithTrace(LOG_TAG, e.getMessage());
        }
        return httpResponse;
    }

    /**
     * Returns at once; the result arrives on an OkHttp dispatcher thread, so callback code must
     * not assume the caller's thread. logTag is only attached as the request tag.
     */
    public void getAsync(String url, Map<String, String> params, final HttpHelper.ResultCallback callback, String logTag) {
        try {
            Request request = new Request.Builder()
                    .url(buildUrl(url, params))
                    .tag(logTag)
                    .get()
                    .build();
            // One response object per call, filled by whichever of the two handlers OkHttp
            // invokes.
            final HttpResponse httpResponse = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logDebug(getTag(), XorStringDecoder.decode(new byte[]{}, 206) + e.toString());
                    // With no callback the outcome is only logged.
                    if (callback != null) {
                        // Marks the failure with noValue (-1) and puts the exception text in
                        // message.
                        httpResponse.setCode(noValue);
                        httpResponse.setMessage(e.getMessage());
                        callback.onResult(httpResponse);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.logDebug(getTag(), XorStringDecoder.decode(new byte[]{}, 68) + response.toString());
                    if (callback != null) {
                        httpResponse.setCode(response.code());
                        httpResponse.setMessage(response.message());
                        // An IOException from reading the body escapes to OkHttp, and the callback
                        // is then not called.
                        httpResponse.setBody(response.body().string());
                        callback.onResult(httpResponse);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends params in the map's iteration order; a null or empty map returns url unchanged. The
     * first entry gets its own pair of decoded separators only when url lacks a decoded marker.
     * Every later entry, and also the first one when that marker is present, uses the second pair.
     */
    public final String buildUrl(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        boolean isFirst = true;
        for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
            if (isFirst && !url.contains(StringDecoder.decodeString(new byte[]{}, 116))) {
                urlBuilder.append(XorStringDecoder.decode(new byte[]{}, 201));
                urlBuilder.append(entry.getKey());
                urlBuilder.append(XorStringDecoder.decode(new byte[]{}, 162));
                urlBuilder.append(entry.getValue());
                isFirst = false;
                continue;
            }
            urlBuilder.append(StringDecoder.decodeString(new byte[]{}, 128));
            urlBuilder.append(entry.getKey());
            urlBuilder.append(StringDecoder.decodeString(new byte[]{}, 32));
            urlBuilder.append(entry.getValue());
        }
        return urlBuilder.toString();
    }

    /**
     * Queued POST of text, with the same callback rules as getAsync.
     */
    public void postAsync(String url, String body, final HttpHelper.ResultCallback callback, String logTag) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(XorStringDecoder.decode(new byte[]{}, 238)), body);
        enqueuePost(url, requestBody, callback, logTag);
    }

    /**
     * Unlike getAsync, an exception while building or enqueuing is dropped with no log, and the
     * callback is never called in that case.
     */
    public final void enqueuePost(String url, RequestBody requestBody, final HttpHelper.ResultCallback callback, String logTag) {
        Logger.logDebug(LOG_TAG, StringDecoder.decodeString(new byte[]{}, 249) + url + StringDecoder.decodeString(new byte[]{}, 137) + requestBody.toString());
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .tag(logTag)
                    .build();
            final HttpResponse httpResponse = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logDebug(getTag(), XorStringDecoder.decode(new byte[]{}, 14) + e.toString());
                    if (callback != null) {
                        httpResponse.setCode(noValue);
                        httpResponse.setMessage(e.getMessage());
                        callback.onResult(httpResponse);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.logDebug(getTag(), StringDecoder.decodeString(new byte[]{}, 131) + response.toString());
                    if (callback != null) {
                        httpResponse.setCode(response.code());
                        httpResponse.setMessage(response.message());
                        httpResponse.setBody(response.body().string());
                        callback.onResult(httpResponse);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * The anonymous callbacks use this as their log tag rather than the per-request logTag.
     */
    public static String getTag() {
        return LOG_TAG;
    }
}
