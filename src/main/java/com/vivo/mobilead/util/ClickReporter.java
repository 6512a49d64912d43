package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.mobilead.model.AdClickEvent;

/** Reports an ad click to the ad server: where it fell, its source, the area it hit and whether that area opens the ad. */
public class ClickReporter {
    public static void report(View view, AdClickEvent event) {
        ReportHelper.send("/click", "rx", String.valueOf(event.getRawX()), "ry", String.valueOf(event.getRawY()),
                "x", String.valueOf(event.getX()), "y", String.valueOf(event.getY()),
                "source", String.valueOf(event.getClickSourceType()), "area", String.valueOf(event.getArea()),
                "jump", String.valueOf(event.isHandlerJump()), "mode", String.valueOf(event.getClickMode()));
    }
}
