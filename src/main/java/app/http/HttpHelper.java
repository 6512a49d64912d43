/*
 * Thin facade over the HttpClientManager singleton: constructing it makes sure the shared client
 * exists, and each request method delegates to the manager. getWithParams turns any thrown
 * exception into a default HttpResponse, while postBody logs through Android's Log before posting.
 */
package app.http;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * HTTP帮助类
 * 提供简化的HTTP请求方法
 */
public class HttpHelper {

    public HttpConfig config = new HttpConfig();

    public HttpHelper() {
        // Builds the singleton now, so the first request does not have to create it.
        warmUp();
    }

    public final void warmUp() {
        HttpClientManager.getInstance();
    }

    public HttpResponse postString(String url, String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(XorStringDecoder.decode(new byte[]{}, 60)), body);
        return postBody(url, requestBody);
    }

    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    public HttpResponse getWithParams(String url, Map<String, String> params) {
        try {
            return HttpClientManager.getInstance().getWithParams(url, params);
        } catch (Exception e) {
            return new HttpResponse();
        }
    }

    public final HttpResponse postBody(String url, RequestBody body) {
        String message = XorStringDecoder.decode(new byte[]{}, 32) + url + 
              StringDecoder.decodeString(new byte[]{}, 164) + 
              body.toString();
        Log.i(StringDecoder.decodeString(new byte[]{}, 142), message);
        return HttpClientManager.getInstance().post(url, body);
    }

    /**
     * Implemented by callers of the async methods in HttpClientManager; invoked at most once per
     * request, off the caller's thread.
     */
    public interface ResultCallback {
        void onResult(HttpResponse result);
    }
}
