package com.vivo.ad.model;

/** The extra text of an ad that advertises no app: its title. */
public class AdExtraInfo {
    private final String title;

    public AdExtraInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
