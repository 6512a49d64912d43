package com.vivo.mobilead.model;

/** The ad server's address for a single ad model, on the server that {@link Constants#AD_SERVER} names. */
public final class ServerConfig {
    public static final String AD_REQUEST_URL = Constants.AD_SERVER + "/ad/model";

    private ServerConfig() {
    }
}
