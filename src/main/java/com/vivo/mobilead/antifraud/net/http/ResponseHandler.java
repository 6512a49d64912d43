package com.vivo.mobilead.antifraud.net.http;

/** Handles an upload's answer; a failed upload is sent again until its tries run out. */
public abstract class ResponseHandler<T> {
    public final Request request;
    private final boolean retryOnError;
    private Sender sender;

    /** One upload: its body and address, whether it is a report (whose answer holds no id), which try of how many. */
    public static class Request {
        public byte[] body;
        public String url;
        public boolean retryFlag;
        public int retryIndex;
        public int maxRetry;
    }

    /** Sends a request again. */
    public interface Sender {
        void resend(Request request, ResponseHandler<?> handler);
    }

    public ResponseHandler(boolean retryOnError, int maxRetry) {
        this.retryOnError = retryOnError;
        this.request = new Request();
        this.request.maxRetry = maxRetry;
    }

    /** Binds the handler to an upload that starts now. */
    public void start(byte[] body, String url, boolean report, Sender sender) {
        request.body = body;
        request.url = url;
        request.retryFlag = report;
        request.retryIndex = 0;
        this.sender = sender;
    }

    public abstract void onSuccess(String response);

    /** Sends the upload again while tries are left and answers false; true once it failed for good. */
    public boolean onError(String response, int retCode) {
        if (retryOnError && sender != null && request.retryIndex + 1 < request.maxRetry) {
            request.retryIndex++;
            sender.resend(request, this);
            return false;
        }
        return true;
    }
}
