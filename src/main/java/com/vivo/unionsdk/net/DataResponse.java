package com.vivo.unionsdk.net;

/** A parsed answer: its result code and its data. */
public class DataResponse {
    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
