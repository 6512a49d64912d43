package com.vivo.ad.model;

/** A failed ad request: its code and message, and the request and material it concerned. */
public class AdError {
    private final int code;
    private final String msg;
    private final String requestId;
    private final String materialId;

    public AdError(int code, String msg, String requestId, String materialId) {
        this.code = code;
        this.msg = msg;
        this.requestId = requestId;
        this.materialId = materialId;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }
}
