/*
 * Base for typed network requests: subclasses supply request parameters through buildParams and
 * turn a NetworkResponse into a result through parse, and execute wraps this object in an
 * HttpRequest and returns what it produces. The url and type are fixed at construction. The
 * loading and cancelled flags are volatile, so a change made on one thread is visible to threads
 * that poll them.
 */
package com.vivo.mobilead.request;

import app.crypto.XorStringDecoder;

import java.util.Map;

public abstract class AbstractRequest<T> extends BaseTask {
    private final String url;
    private final int type;

    protected ResponseListener listener;
    private volatile boolean loading = false;
    private volatile boolean cancelled = false;

    public AbstractRequest(int type, String url, ResponseListener listener) {
        this.type = type;
        this.url = url;
        this.listener = listener;
    }

    /**
     * Implementations signal a bad response by throwing RequestException instead of returning a
     * partial result.
     */
    public abstract T parse(NetworkResponse response) throws RequestException;

    /**
     * With no listener the parsed result is dropped silently.
     */
    public void deliver(T t) {
        if (listener != null) {
            listener.onResponse(t);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
    public int getType() {
        return type;
    }
    public String getMethod() {
        return XorStringDecoder.decode(new byte[]{},7);
    }

    public String getUrl() {
        return url;
    }

    public void setCancelled(boolean value) {
        cancelled = value;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isLoading() {
        return loading;
    }

    public abstract Map<String, String> buildParams();

    /**
     * Subclasses override this to use a different charset.
     */
    public String getCharset() {
        return "UTF-8";
    }

    @Override
    public Object execute() throws RequestException {
        return new HttpRequest(this).execute();
    }
}
