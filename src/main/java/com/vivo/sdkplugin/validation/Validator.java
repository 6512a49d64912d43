/*
 * Two static regex checks; each call compiles its pattern again.
 */
package com.vivo.sdkplugin.validation;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class Validator {

    public static boolean isValidFormat(String value) {
        // Null, empty or lacking the required substring returns false before any regex runs.
        if (TextUtils.isEmpty(value) || !value.contains(StringDecoder.decodeString(new byte[]{}, 77))) {
            return false;
        }
        return Pattern.compile(XorStringDecoder.decode(new byte[]{}, 209)).matcher(value).matches();
    }

    public static boolean matchesPattern(String value) {
        // There is no null check here, so a null value throws NullPointerException from matcher.
        return Pattern.compile(StringDecoder.decodeString(new byte[]{}, 139)).matcher(value).matches();
    }
}
