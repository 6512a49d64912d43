package com.vivo.mobilead.util;

import android.graphics.Color;

/** Colours given as text ("#RRGGBB", "#AARRGGBB" or a name); one that does not parse is black. */
public class ColorUtils {
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }
}
