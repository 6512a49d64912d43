package com.vivo.mobilead.antifraud.net;

import com.vivo.mobilead.antifraud.net.http.ResponseHandler;
import com.vivo.mobilead.request.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/** Posts the anti-fraud uploads to the server (10 s limits) and hands the answer to the upload's handler. */
public class HttpClient implements ResponseHandler.Sender {
    private RequestConfig config;

    public HttpClient setConfig(RequestConfig config) {
        this.config = config;
        return this;
    }

    /** Sends the body, gzipped where asked, to the path under the configured address (the address itself for null). */
    public void send(byte[] body, boolean compress, String path, ResponseHandler<?> handler) {
        handler.start(body, path == null ? config.url : RequestConfig.SERVER + path, compress, this);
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
            connection.setRequestProperty("X-App-Id", String.valueOf(config.appId));
            connection.setRequestProperty("X-App-Key", String.valueOf(config.appKey));
            connection.setRequestProperty("X-Session-Key", String.valueOf(config.sessionKey));
            byte[] payload = request.body;
            if (request.retryFlag) {
                connection.setRequestProperty("Content-Encoding", "gzip");
                payload = gzip(payload);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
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
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }
}
