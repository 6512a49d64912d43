/*
 * Performs one HTTP request as a SafetyTask and reports the outcome to a DataLoadListener. doTask
 * opens the connection and picks the method from requestType. It adds a signature to the
 * parameters and writes them as a form-encoded or JSON body. It then either reads the body as text
 * and hands its JSON to the DataParser, or passes the raw stream to a streaming listener. Failures
 * map to LoadError codes: 0 for connection or I/O errors, 1 when parsing fails, and 2 for a non-OK
 * status or missing parser when the listener cannot take a stream. The stream and connection are
 * released in finally whatever the outcome.
 */
package com.vivo.unionsdk.net;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DataLoadTask extends SafetyTask {
    private static final Charset CHARSET = StandardCharsets.UTF_8;
    private String url;
    private DataLoadListener listener;
    private HashMap<String, String> params;
    private DataParser parser;
    private int requestType;
    /**
     * Switches both the content header and the body format; when false, the body is URL-encoded
     * form data.
     */
    private boolean useJson = false;

    public DataLoadTask(HashMap<String, String> params, int requestType, String url, DataLoadListener listener, DataParser parser) {
        this.params = params;
        this.url = url;
        this.listener = listener;
        this.parser = parser;
        this.requestType = requestType;
    }

    /**
     * Each pair becomes key=value followed by '&'. Keys and values are URL-encoded as UTF-8, and a
     * null value is written as empty, so {a: "1", b: null} gives "a=1&b=&" with a trailing
     * ampersand. Pair order follows the map's iteration order.
     */
    private String encodeParams(Map<String, String> params) {
        try {
            StringBuilder sb = new StringBuilder();
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> kvPair = iterator.next();
                sb.append(URLEncoder.encode(kvPair.getKey(), CHARSET.name()));
                sb.append('=');
                String value = kvPair.getValue();
                if (value == null) {
                    sb.append("");
                } else {
                    sb.append(URLEncoder.encode(value, CHARSET.name()));
                }
                sb.append('&');
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void doTask() {
        // While the Initializer is disabled, nothing is sent and the listener is never called.
        if (!com.vivo.unionsdk.account.Initializer.getInstance().isEnabled())
            return;
        HttpURLConnection connection = null;
        String signKey;
        String signValue;
        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // requestType 1 selects one request method, and every other value selects the other.
            if (this.requestType == 1) {
                connection.setRequestMethod(XorStringDecoder.decode(new byte[]{}, 80));
            } else {
                connection.setRequestMethod(XorStringDecoder.decode(new byte[]{}, 48));
            }
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            if (useJson) {
                connection.setRequestProperty(StringDecoder.decodeString(new byte[]{}, 35), StringDecoder.decodeString(new byte[]{}, 119));
            }
            if (params != null) {
                // The signing helper may return fewer than two entries, and then no signature is
                // added. When both parts are non-empty, they are put into the params map given to
                // the constructor, so the caller's map gains the entry.
                String[] outParam = UrlHelpers.getSignParamForPostRequest(params);
                if (outParam.length > 1) {
                    signKey = outParam[0];
                    signValue = outParam[1];
                } else {
                    signKey = null;
                    signValue = null;
                }
                if (!TextUtils.isEmpty(signKey) && !TextUtils.isEmpty(signValue)) {
                    params.put(signKey, signValue);
                }
                // Only a non-null params map produces a request body; with null, no output is
                // written.
                connection.setDoOutput(true);
                PrintWriter outputWriter = new PrintWriter(connection.getOutputStream());
                if (useJson) {
                    JSONObject jsonObject = new JSONObject(this.params);
                    outputWriter.write(jsonObject.toString());
                } else {
                    outputWriter.write(this.encodeParams(this.params));
                }
                outputWriter.flush();
                outputWriter.close();
            }
            // A non-OK status and a null parser both take this branch. A streaming listener still
            // gets the response stream here, while other listeners get error code 2.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK || this.parser == null) {
                if (this.listener instanceof StreamDataLoadListener) {
                    // The stream is closed in finally right after onStreamLoaded returns, so the
                    // listener must read it before returning.
                    inputStream = connection.getInputStream();
                    if (inputStream == null) {
                        this.listener.onDataLoadFailed(new LoadError(2));
                    } else {
                        ((StreamDataLoadListener) this.listener).onStreamLoaded(inputStream);
                    }
                } else {
                    LoadError error = new LoadError(2);
                    if (this.listener != null) {
                        this.listener.onDataLoadFailed(error);
                    }
                }
            } else {
                inputStream = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, CHARSET));
                StringBuilder sb = new StringBuilder();
                String itemLine;
                // readLine strips the original line endings, so a fixed separator is appended
                // after each line before the text is parsed as one JSON object.
                while ((itemLine = br.readLine()) != null) {
                    sb.append(itemLine);
                    sb.append(StringDecoder.decodeString(new byte[]{}, 10));
                }
                try {
                    DataResponse resp = this.parser.parseData(new JSONObject(sb.toString()));
                    if (this.listener != null) {
                        this.listener.onDataLoadSucceeded(resp);
                    }
                } catch (Exception e) {
                    if (this.listener != null) {
                        this.listener.onDataLoadFailed(new LoadError(1));
                    }
                    LOG.e(XorStringDecoder.decode(new byte[]{}, 114), StringDecoder.decodeString(new byte[]{}, 12), e);
                }
            }
        } catch (Exception e) {
            if (this.listener != null) {
                this.listener.onDataLoadFailed(new LoadError(0));
            }
            LOG.e(StringDecoder.decodeString(new byte[]{}, 143), StringDecoder.decodeString(new byte[]{}, 223), e);
        } finally {
            // A failure to close the stream is logged and reported to the listener with a null
            // error instead of a LoadError.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LOG.e(StringDecoder.decodeString(new byte[]{}, 211), StringDecoder.decodeString(new byte[]{}, 111), e);
                    if (this.listener != null) {
                        this.listener.onDataLoadFailed(null);
                    }
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
