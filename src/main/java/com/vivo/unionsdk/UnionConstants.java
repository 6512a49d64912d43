package com.vivo.unionsdk;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's constants. vivo's server addresses are not in the first commit: each address is the server that the
 * setting {@code vivo.union.server} names (a system property, e.g. http://127.0.0.1:8080) plus a path; without the
 * setting there is no server and each request fails.
 */
public final class UnionConstants {
    public static final String SERVER = System.getProperty("vivo.union.server", "");
    public static final String UPDATE_URL = SERVER + "/config";
    public static final String UPDATE_CHECK_URL = SERVER + "/antiAddiction/check";
    public static final String UPDATE_TIMER_URL = SERVER + "/antiAddiction/timer";
    public static final String REPORT_ORDERS_URL = SERVER + "/order/complete";
    public static final String QUERY_ORDERS_URL = SERVER + "/order/query";
    public static final String payUrl = SERVER + "/pay/report";
    /** The cookie that carries the signed-in account's app info. */
    public static final String APP_INFO_KEY = "appInfo";
    /** The app info of the account signed in on the web pages, as the last page handed it over. */
    public static String sAppInfo;

    private UnionConstants() {
    }

    public static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** A text that the SDK shows; its texts are carried by their (hidden) keys, so the key is the text. */
    public static String getText(String key) {
        return key;
    }

    public static String getString(String key) {
        return getText(key);
    }
}
