package com.vivo.mobilead.request;

/** Receives a request's parsed result. */
public interface ResponseListener {
    void onResponse(Object result);
}
