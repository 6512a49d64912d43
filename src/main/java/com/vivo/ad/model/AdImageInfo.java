/*
 * Holds a single image address, fixed at construction.
 */
package com.vivo.ad.model;

/** An ad's main image. */
public class AdImageInfo {
    private final String url;

    public AdImageInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
