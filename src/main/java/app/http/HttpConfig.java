/*
 * Holds the settings HttpClientManager reads when it builds its client: three timeouts, in
 * seconds, and a header map kept in insertion order. toString joins them with labels decoded at
 * run time.
 */
package app.http;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP配置类
 * 存储HTTP客户端的配置信息
 */
public class HttpConfig {
    
    /**
     * Each timeout defaults to 60 seconds.
     */
    public int connectTimeout = 60;
    
    public int readTimeout = 60;
    
    public int writeTimeout = 60;
    
    public Map<String, String> headers = new LinkedHashMap<>();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(XorStringDecoder.decode(new byte[]{}, 181));
        sb.append(connectTimeout);
        sb.append(XorStringDecoder.decode(new byte[]{}, 78));
        sb.append(headers);
        sb.append(StringDecoder.decodeString(new byte[]{}, 136));
        sb.append(readTimeout);
        sb.append(StringDecoder.decodeString(new byte[]{}, 175));
        sb.append(writeTimeout);
        sb.append("}");
        return sb.toString();
    }
}
