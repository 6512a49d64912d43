/*
 * Pairs a list of image addresses with a title that may be absent.
 */
package com.vivo.ad.model;

import java.util.List;

/** An ad's material: its image addresses and its title. */
public class AdMaterial {
    private final List<String> imageUrls;
    private final String title;

    public AdMaterial(List<String> imageUrls) {
        // Passes null for the title, so getTitle() returns null for material built this way.
        this(imageUrls, null);
    }

    public AdMaterial(List<String> imageUrls, String title) {
        this.imageUrls = imageUrls;
        this.title = title;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getTitle() {
        return title;
    }
}
