/*
 * Builds a display form of an account name that keeps a few leading and trailing characters and
 * puts decoded mask text in place of the rest, choosing one of three layouts by what Validator
 * reports about the input.
 */
package com.vivo.sdkplugin.info;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import com.vivo.sdkplugin.validation.Validator;

public class MaskUtils {

    /**
     * Masks the middle of an account name for display. Separator-split names keep
     * the ends of the first part and the whole second part; names matching the
     * validator's pattern keep the first three characters and everything from index 7.
     */
    public static String maskNumber(String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            return "";
        }
        if (Validator.isValidFormat(accountName)) {
            // Relies on a format-valid name splitting into at least two parts; only the first part
            // is shortened, and the second is appended whole.
            String[] arr = accountName.split(XorStringDecoder.decode(new byte[]{-54}, 138));
            int length = arr[0].length();
            if (length > 3) {
                int remaining = length - 3;
                // start is the count of leading characters kept: length minus 3, capped at 4.
                // Example: length 6 keeps 3, length 10 keeps 4; the last character of the part is
                // kept after the mask.
                int start = remaining <= 4 ? remaining : 4;
                accountName = arr[0].substring(0, start) + StringDecoder.decode(new byte[]{}, 39) + arr[0].substring(arr[0].length() - 1) + StringDecoder.decode(new byte[]{}, 183) + arr[1];
            }
        } else if (Validator.matchesPattern(accountName)) {
            // substring(7) needs the name to have at least 7 characters; indices 3 to 6 are
            // replaced by the mask.
            accountName = accountName.substring(0, 3) + StringDecoder.decode(new byte[]{}, 11) + accountName.substring(7);
        } else {
            int length = accountName.length();
            if (length > 3) {
                int remaining = length - 3;
                int start = remaining <= 4 ? remaining : 4;
                accountName = accountName.substring(0, start) + XorStringDecoder.decode(new byte[]{-37, -15}, 241) + accountName.substring(accountName.length() - 1);
            } else if (length == 3) {
                accountName = accountName.substring(0, 1) + XorStringDecoder.decode(new byte[]{95}, 117) + accountName.substring(accountName.length() - 1);
            } else if (length == 2) {
                accountName = accountName.substring(0, 1) + XorStringDecoder.decode(new byte[]{-68}, 150);
            }
        }
        return accountName;
    }

}
