/*
 * Fills a template text node with the ad's text by joining its title and description with a space.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;

/** The template's ad-info node: the ad's title and description. */
public class AdInfoView extends NativeText {
    public AdInfoView(VafContext context, ViewCache cache) {
        super(context, cache);
    }

    public void bind(AdItem2 item) {
        String title = item.getTitle() == null ? "" : item.getTitle();
        // A null title becomes empty and a null description is left out. For example, title "Game"
        // with a null description gives "Game", and title "Game" with description "Free" gives
        // "Game Free", while a null title with "Free" gives " Free".
        setText(item.getDescription() == null ? title : title + " " + item.getDescription());
    }
}
