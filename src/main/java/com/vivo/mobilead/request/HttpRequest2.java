package com.vivo.mobilead.request;

import com.vivo.mobilead.cache3.CacheManager;

import java.util.Map;

/** Fetches a url with a plain GET (type 0: the connection's own method) into the main disk cache. */
public class HttpRequest2 extends AbstractRequest<HttpRequest2.ResponseStatus> {

    public HttpRequest2(String url, ResponseListener listener) {
        super(0, url, listener);
    }

    @Override
    public ResponseStatus parse(NetworkResponse response) {
        ResponseStatus status = new ResponseStatus();
        status.success = CacheManager.getInstance().saveToMainCache(getUrl(), response.content);
        return status;
    }

    @Override
    public Map<String, String> buildParams() {
        return null;
    }

    public static class ResponseStatus {
        public boolean success;
    }
}
