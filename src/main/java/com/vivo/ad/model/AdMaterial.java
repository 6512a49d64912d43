package com.vivo.ad.model;

import java.util.List;

/** An ad's material: its image addresses. */
public class AdMaterial {
    private final List<String> imageUrls;

    public AdMaterial(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
