/*
 * Turns each tap on an ad image into a call to the ad's click listener.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.unified.base.callback.AdClickListener;

/** An ad's image, which hands its clicks to the ad's click listener. */
public class AdWidgetView extends ImageView {
    public AdWidgetView(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(final AdClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click sends a new, empty AdClickEvent with no touch position, so the
                // listener passed in must not be null.
                listener.onAdClick(v, new AdClickEvent());
            }
        });
    }
}
