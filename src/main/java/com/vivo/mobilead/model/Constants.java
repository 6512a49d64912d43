package com.vivo.mobilead.model;

/**
 * The ad server's addresses. Its real address is not in the first commit: the address is the server that the setting
 * {@code vivo.ad.server} names (a system property, e.g. http://127.0.0.1:8080) plus a path; without the setting
 * there is no server and each request fails.
 */
public final class Constants {
    public static final String AD_SERVER = System.getProperty("vivo.ad.server", "");
    public static final String AD_URL = AD_SERVER + "/ad/list";

    private Constants() {
    }
}
