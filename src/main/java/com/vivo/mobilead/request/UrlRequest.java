/*
 * Builds a request whose parameter map starts with device info, turns it into a final URL once and
 * caches it, and parses the response body as JSON. The constructor fills params. For type 1,
 * getUrl puts the params into the URL itself. For any other type, it encrypts a chosen subset of
 * params and writes the result back into that same map. buildParams returns that map, so it
 * reflects whatever getUrl has added or removed by the time it is called.
 */
package com.vivo.mobilead.request;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.manager.TaskManager;
import com.vivo.mobilead.parser.BaseJsonParser;
import com.vivo.mobilead.util.EncryptUtils;
import com.vivo.mobilead.util.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlRequest extends com.vivo.mobilead.request.AbstractRequest {
    /**
     * Set to a non-null map by the constructor; getUrl later adds encrypted entries to it and
     * removes plain keys from it.
     */
    protected HashMap<String, String> params;
    private com.vivo.mobilead.parser.BaseJsonParser parser;
    /**
     * Empty until the first getUrl; once set, later calls return it without building or encrypting
     * again, so later changes to params do not reach the URL.
     */
    private String cachedUrl;

    public UrlRequest(int method, String url, HashMap<String, String> params, com.vivo.mobilead.request.ResponseListener listener, com.vivo.mobilead.parser.BaseJsonParser parser) {
        super(method, url, listener);
        this.params = params;
        this.parser = parser;
        // Loading starts on, which sends getUrl down its encrypting branches.
        setLoading(true);
        if (this.params == null) {
            this.params = new HashMap<String, String>();
        }
        // Runs after the null check, so device info always has a map to go into, even when the
        // caller passed null.
        RequestParams.addDeviceInfo(this.params);
    }

    @Override
    public Object parse(NetworkResponse response) throws com.vivo.mobilead.request.RequestException {
        try {
            byte[] responseData = new byte[0];
            try {
                // If reading fails, the array stays empty, so the body becomes an empty string,
                // JSONObject rejects it and parse ends with code 402120.
                responseData = HttpUtils.readAllBytes(response.content);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The charset comes from the response headers, with a decoded default; an unknown
            // charset throws UnsupportedEncodingException, which the outer catch logs.
            String string = new String(responseData,
                    HttpUtils.parseCharset(response.headers, StringDecoder.decodeString(new byte[]{}, 114)));

            String contentString;
            JSONObject o;
            try {
                contentString = HttpUtils.identity(string);
                o = new JSONObject(contentString);

                String tag = StringDecoder.decodeString(new byte[]{}, 111);
                LogUtils.debug(tag, StringDecoder.decodeString(new byte[]{}, 171) + contentString);
            } catch (JSONException e1) {
                LogUtils.error(
                        XorStringDecoder.decode(new byte[]{}, 130),
                        XorStringDecoder.decode(new byte[]{}, 61),
                        e1);
                // Code 402120 means the body was not valid JSON; any other failure in this block
                // becomes 402121.
                throw new com.vivo.mobilead.request.RequestException(402120, StringDecoder.decodeString(new byte[]{}, 63));
            } catch (Exception e2) {
                LogUtils.error(
                        XorStringDecoder.decode(new byte[]{}, 17),
                        StringDecoder.decodeString(new byte[]{}, 94),
                        e2);
                throw new com.vivo.mobilead.request.RequestException(402121, XorStringDecoder.decode(new byte[]{}, 197));
            }

            // With no parser the result is null; a JSONException from the parser reaches the outer
            // catch.
            return parser != null ? parser.parse(o) : null;
        } catch (UnsupportedEncodingException e) {
            LogUtils.error(
                    StringDecoder.decodeString(new byte[]{}, 249),
                    StringDecoder.decodeString(new byte[]{}, 207), e);
        } catch (JSONException e) {
            LogUtils.error(
                    XorStringDecoder.decode(new byte[]{}, 50), XorStringDecoder.decode(new byte[]{}, 186), e);
        }
        // Reached only after one of the outer catches has logged, so those failures surface as
        // 402121 too.
        throw new com.vivo.mobilead.request.RequestException(402121, StringDecoder.decodeString(new byte[]{}, 161));
    }

    @Override
    public Map<String, String> buildParams() {
        return params;
    }

    @Override
    public String getUrl() {
        // A null or empty cache means the URL is built now; if the base URL itself is empty, this
        // runs again on every call.
        if (TextUtils.isEmpty(cachedUrl)) {
            EncryptUtils la = EncryptUtils.getInstance();
            String url = super.getUrl();
            int type = getType();
            boolean isToken = true;
            if (type == 1) {
                // GET: parameters go into the query string, optionally encrypted
                String filledUrl = RequestParams.fillTemplate(url, params);
                String token;
                if (isLoading()) {
                    try {
                        // A fresh key is generated for every build.
                        token = la.encryptString(filledUrl, la.generateKey());
                        isToken = true;
                    } catch (Throwable e) {
                        String message = XorStringDecoder.decode(new byte[]{}, 247) + e.getMessage();
                        LogUtils.warn(StringDecoder.decodeString(new byte[]{}, 60), message);
                        // An empty token and false flag make the code below fall back to the plain
                        // filled URL.
                        token = "";
                        isToken = false;
                    }
                } else {
                    token = "";
                    isToken = true;
                }
                String finalUrl;
                // When loading is on and encryption succeeded, the token URL is used; when
                // encryption failed or loading is off, the filled URL is used.
                if (isLoading() && isToken) {
                    String signature = HttpUtils.requestWithParams(filledUrl, false, token, false);
                    finalUrl = HttpUtils.buildUrl(token, XorStringDecoder.decode(new byte[]{}, 192), signature);
                } else {
                    String signature = HttpUtils.requestWithParams(filledUrl, true, "", false);
                    finalUrl = HttpUtils.buildUrl(filledUrl, StringDecoder.decodeString(new byte[]{}, 62), signature);
                }
                String message = StringDecoder.decodeString(new byte[]{}, 219) + finalUrl;
                LogUtils.debug(XorStringDecoder.decode(new byte[]{}, 128),
                        message);
                cachedUrl = finalUrl;
            } else {
                cachedUrl = url;
                if (isLoading()) {
                    try {
                        byte[] key = la.generateKey();
                        // Only the keys listed by getKeys are picked and encrypted, and the
                        // encrypted entries are merged into params.
                        Map<String, String> encrypted = la.encryptParams(RequestParams.pickParams(params, RequestParams.getKeys()), key);
                        if (encrypted != null && encrypted.size() > 0) {
                            params.putAll(encrypted);
                        }
                    } catch (Throwable e) {
                        HashMap<String, String> currentParams = params;
                        String firstValue;
                        String secondValue;
                        String thirdValue;
                        if (currentParams != null) {
                            firstValue = currentParams.get(StringDecoder.decodeString(new byte[]{}, 1));
                            secondValue = params.get(XorStringDecoder.decode(new byte[]{}, 77));
                            thirdValue = params.get(XorStringDecoder.decode(new byte[]{},
                                    210));
                        } else {
                            firstValue = "";
                            secondValue = "";
                            thirdValue = "";
                        }
                        // The failure is reported along with three values read from params, or
                        // with empty strings when params is null.
                        TaskManager.getInstance().reportException(e, true, firstValue, secondValue, thirdValue);
                        String message = XorStringDecoder.decode(new byte[]{}, 148) + e.getMessage();
                        LogUtils.warn(XorStringDecoder.decode(new byte[]{}, 65),
                                message);
                        isToken = false;
                    }
                }
                // Runs after encryption, so any encrypted entries are already in params when they
                // go into this call.
                HttpUtils.requestIntoMap(cachedUrl, params);
                // the plain values were replaced by their encrypted form
                if (isLoading() && isToken) {
                    // Plain values are removed only when encryption succeeded, and only after the
                    // call above has used them.
                    for (String key : RequestParams.getKeys()) {
                        params.remove(key);
                    }
                }
            }
            // Receives true when encryption succeeded or was not tried, and false when it failed.
            setCancelled(isToken);
        }
        return cachedUrl;
    }
}
