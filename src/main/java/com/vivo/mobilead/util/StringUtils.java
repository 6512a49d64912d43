package com.vivo.mobilead.util;

/** Text checks. */
public class StringUtils {
    /** The text holds a character beyond Latin-1 (such as CJK), which takes two columns. */
    public static boolean hasWideChars(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0xFF) {
                return true;
            }
        }
        return false;
    }
}
