package com.vivo.mobilead.util;

import android.text.TextUtils;

/**
 * Which union ad loads a position. No file gives the rule that tells primary from secondary positions, so every
 * position that has an id is read as primary (README).
 */
public class PosIdUtils {
    public static boolean isPrimaryPosId(String posId) {
        return !TextUtils.isEmpty(posId);
    }
}
