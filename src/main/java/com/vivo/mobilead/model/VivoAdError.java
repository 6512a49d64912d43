/*
 * Holds an ad failure's message and numeric code, both set once in the constructor and only read
 * back afterwards.
 */
package com.vivo.mobilead.model;

/** An ad failure: its message and code. */
public class VivoAdError {
    private final String errorMsg;
    private final int code;

    public VivoAdError(String errorMsg, int code) {
        this.errorMsg = errorMsg;
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getCode() {
        return code;
    }
}
