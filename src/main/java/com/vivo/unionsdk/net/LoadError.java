/*
 * Carries a numeric failure code for DataLoadTask, which uses 0, 1 and 2; only code 0 gets a
 * message, and the others leave it null.
 */
package com.vivo.unionsdk.net;

import app.crypto.StringDecoder;

public class LoadError {

    private int code = -1;
    private String message;

    public LoadError(int exCode) {
        code = exCode;
        if (exCode == 0) {
            message = StringDecoder.decodeString(new byte[]{}, 32);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
