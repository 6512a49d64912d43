package com.vivo.ad.model;

/** An ad's H5 page: its address and the ad data that the page asks for through the JS bridge. */
public class H5Info {
    private final String url;
    private final String data;

    public H5Info(String url, String data) {
        this.url = url;
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }
}
