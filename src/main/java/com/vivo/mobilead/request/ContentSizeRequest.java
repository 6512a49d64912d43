/*
 * A request whose parse step reports the size of the content and gives the response stream to
 * StreamCache under the request URL. The size starts as the stream's available byte count and is
 * replaced by the size header value when one is present. buildParams supplies null, so the request
 * has no parameters.
 */
package com.vivo.mobilead.request;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.cache.StreamCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 用这个请求实现素材大小查询和缓存
 *
 */
public class ContentSizeRequest extends AbstractRequest<ContentSizeRequest.SizeResult> {

    /**
     * Static, so parse runs one at a time across all instances of this request.
     */
    private static byte[] lock = new byte[0];

    public static class SizeResult {
        public long size;
    }

    private String url2;

    public ContentSizeRequest(String url, ResponseListener responseListener) {
        super(1, url, responseListener);
        this.url2 = url;
    }

    @Override
    public SizeResult parse(NetworkResponse response) {
        synchronized (lock) {
            SizeResult result = new SizeResult();
            try {
                if (response != null) {
                    InputStream stream = response.content;
                    if (stream != null) {
                        // available() counts only bytes readable without blocking, so it can be
                        // below the full size. An IOException leaves the size at 0.
                        result.size = stream.available();
                    }
                }
            } catch (IOException e) {
            }
            // A missing, empty or non-numeric header keeps the earlier value. For example, "abc"
            // makes parseLong throw, the exception is caught, and the available() count stays.
            try {
                // 响应头中有大小时以其为准：流只报告已缓冲的字节数
                if (response != null && response.headers != null && response.headers.containsKey(StringDecoder.decodeString(new byte[]{}, 4))) {
                    String sizeValue = response.headers.get(XorStringDecoder.decode(new byte[]{}, 193));
                    if (!TextUtils.isEmpty(sizeValue)) {
                        result.size = Long.parseLong(sizeValue);
                    }
                }
            } catch (Exception e) {
            }

            // Only available() has been called on the stream, and that reads no bytes, so
            // StreamCache gets the stream from its start.
            if (response != null && response.content != null) {
                StreamCache.getInstance().putFile(url2, response.content);
            }
            // The size is 0 when the response is null and no header supplied a value.
            return result;
        }
    }

    @Override
    public Map<String, String> buildParams() {
        return null;
    }
}
