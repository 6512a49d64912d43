/*
 * send binds the handler to the body and the full address, then posts once through resend. On
 * error the handler may call resend again with the same request, so retries run synchronously on
 * the calling thread. Each post carries the configured ids as headers, and the whole answer is
 * read as UTF-8 text.
 */
package com.vivo.mobilead.antifraud.net;

import com.vivo.mobilead.antifraud.net.http.ResponseHandler;
import com.vivo.mobilead.request.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Posts the anti-fraud uploads to the server (10 s limits) and hands the answer to the upload's handler. */
public class HttpClient implements ResponseHandler.Sender {
    private RequestConfig config;

    public HttpClient setConfig(RequestConfig config) {
        this.config = config;
        return this;
    }

    /** Sends the body to the path under the configured server (the id path for null); a report's answer holds no id. */
    public void send(byte[] body, boolean report, String path, ResponseHandler<?> handler) {
        handler.start(body, config.server + (path == null ? "/device/id" : path), report, this);
        resend(handler.request, handler);
    }

    @Override
    public void resend(ResponseHandler.Request request, ResponseHandler<?> handler) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // String.valueOf turns a null id or key into the text "null" rather than throwing.
            connection.setRequestProperty("X-App-Id", String.valueOf(config.appId));
            connection.setRequestProperty("X-App-Key", String.valueOf(config.appKey));
            connection.setRequestProperty("X-Session-Key", String.valueOf(config.sessionKey));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.body);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // A non-200 answer goes to onError with code 2, while I/O or runtime failures use
                // code 0; in both cases onError may resend before this call returns.
                handler.onError("HTTP " + status, 2);
                return;
            }
            String answer;
            try (InputStream in = connection.getInputStream()) {
                answer = new String(HttpUtils.readAllBytes(in), StandardCharsets.UTF_8);
            }
            handler.onSuccess(answer);
        } catch (IOException | RuntimeException e) {
            handler.onError(String.valueOf(e), 0);
        } finally {
            // Disconnect runs only after any nested retry that onError started has finished,
            // because that resend happens inside this call.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
