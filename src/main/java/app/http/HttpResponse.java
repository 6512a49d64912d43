/*
 * Mutable result holder filled by HttpClientManager, carrying status code, reason message, body
 * text or raw bytes. Its defaults stand for an exchange that never completed.
 */
package app.http;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

/**
 * HTTP响应类
 * 封装HTTP请求的响应结果
 */
public class HttpResponse {
    
    /**
     * 500 remains when a blocking call fails before a status is read; async failures set -1
     * instead.
     */
    public int code = 500;
    
    public String message = "";
    
    public String body = "";
    
    /**
     * Null unless executePostForBytes filled it.
     */
    public byte[] bytes;

    public long duration = 0L;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Labels come from the string decoders; body and message are wrapped in single quotes.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(XorStringDecoder.decode(new byte[]{}, 130));
        sb.append(body);
        sb.append("'");
        sb.append(StringDecoder.decodeString(new byte[]{}, 13));
        sb.append(code);
        sb.append(StringDecoder.decodeString(new byte[]{}, 57));
        sb.append(duration);
        sb.append(StringDecoder.decodeString(new byte[]{}, 47));
        sb.append(message);
        sb.append("'}");
        return sb.toString();
    }
}
