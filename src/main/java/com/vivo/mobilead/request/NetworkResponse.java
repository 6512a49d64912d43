package com.vivo.mobilead.request;

import java.io.InputStream;
import java.util.Map;

/** A response's body and its headers (first value of each). */
public class NetworkResponse {
    public final InputStream content;
    public final Map<String, String> headers;

    public NetworkResponse(InputStream content, Map<String, String> headers) {
        this.content = content;
        this.headers = headers;
    }
}
