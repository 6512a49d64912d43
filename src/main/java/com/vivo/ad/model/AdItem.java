package com.vivo.ad.model;

import java.util.List;

/** A row of an ad list (com.vivo.ad.list.AdListAdapter): its title, subtitle, icon and the rows under it. */
public class AdItem {
    private final String title;
    private final String subtitle;
    private final String iconUrl;
    private final List<AdItem> subItems;

    public AdItem(String title, String subtitle, String iconUrl, List<AdItem> subItems) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        this.subItems = subItems;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<AdItem> getSubItems() {
        return subItems;
    }
}
