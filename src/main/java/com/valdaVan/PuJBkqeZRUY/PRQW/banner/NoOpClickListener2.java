/*
 * Click listener that keeps a NativeAdView reference but takes no action on a click.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import com.ad.render.banner.NativeAdView;
import android.view.View;

public class NoOpClickListener2 implements View.OnClickListener {
    public final NativeAdView host;

    public NoOpClickListener2(NativeAdView host) {
        this.host = host;
    }


    @Override
    public void onClick(View view) {
    }
}
