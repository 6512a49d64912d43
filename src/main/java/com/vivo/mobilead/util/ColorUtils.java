package com.vivo.mobilead.util;

import android.graphics.Color;

/** Parses a colour text; one that does not parse is transparent. */
public class ColorUtils {
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }
}
