/*
 * Runs one HTTP exchange for an AbstractRequest, with retries. requestWithRetry calls execute up
 * to retryCount times and treats each RequestException as a failed attempt. execute refuses to
 * start when the cleaner reports the context blocked, or when the request is loading and not
 * cancelled. Otherwise it opens a connection and, for type 2, writes the request's params as a
 * URL-encoded body. On a 200 response it hands the stream to the request's parse and deliver.
 * Other outcomes close whatever was opened, disconnect, and end in a RequestException; Errors are
 * rethrown after the same cleanup.
 */
package com.vivo.mobilead.request;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.net.Uri;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.CacheCleaner;
import com.vivo.mobilead.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Task that sends the wrapped request over HttpURLConnection and returns the value the request
 * parses from the response.
 */
public class HttpRequest extends BaseTask {
    /**
     * Source of the URL, type, params, charset and state flags, and also the parser and receiver
     * of the response; execute reads it on every attempt.
     */
    private AbstractRequest request;

    public HttpRequest(AbstractRequest abstractRequest) {
        this.request = abstractRequest;
    }

    @Override
    public Object requestWithRetry(int retryCount) throws RequestException {
        for (int attempt = 0; attempt < retryCount; attempt++) {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 98), XorStringDecoder.decode(new byte[]{}, 55) + attempt);
            try {
                // Any RequestException from execute, including the blocked and already-loading
                // checks, counts as one failed attempt and the loop moves on.
                return execute();
            } catch (RequestException unused) {
                LogUtils.error(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 90));
            }
        }
        // Reached only after every attempt has thrown, and uses the same code 40216 as execute's
        // blocked and generic failures.
        throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 60));
    }

    @Override
    public Object execute() throws RequestException {
        // The blocked check runs only when AdManager2 holds a context; with a null context the
        // request proceeds unchecked.
        if (AdManager2.getInstance().getContext() != null && CacheCleaner.isBlocked(AdManager2.getInstance().getContext())) {
            throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 204));
        }
        String url = this.request.getUrl();
        // A request that is still loading is rejected with its own code 402127, unless it has been
        // cancelled.
        if (this.request.isLoading() && !this.request.isCancelled()) {
            throw new RequestException(402127, XorStringDecoder.decode(new byte[]{}, 196));
        }
        LogUtils.debug(XorStringDecoder.decode(new byte[]{}, 63), XorStringDecoder.decode(new byte[]{}, 175) + url + StringDecoder.decode(new byte[]{}, 46));
        int type = this.request.getType();
        Uri.Builder builder = new Uri.Builder();
        // Only type 2 collects params, and a null map counts as empty, so the builder may hold no
        // query at all.
        if (type == 2) {
            Map<String, String> params = this.request.buildParams();
            if (params == null) {
                params = new HashMap<>();
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Params are percent-encoded key=value pairs joined by '&'; for type 2 this string becomes
        // the request body, not part of the URL.
        String encodedQuery = builder.build().getEncodedQuery();
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 8), XorStringDecoder.decode(new byte[]{}, 7) + url);
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        InputStream inputStream = null;
        Object result = null;
        boolean parsed = false;
        Exception failure = null;
        try {
            try {
                connection = openConnection(url);
                // The connect and read timeouts are each 10000 ms, i.e. 10 seconds.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (type == 2) {
                    connection.setDoOutput(true);
                    // Declaring the body length up front streams the body without buffering it and
                    // must come before getOutputStream.
                    connection.setFixedLengthStreamingMode(encodedQuery.getBytes().length);
                    connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 109));
                    outputStream = connection.getOutputStream();
                    bufferedOutputStream = new BufferedOutputStream(outputStream);
                    bufferedOutputStream.write(encodedQuery.getBytes(this.request.getCharset()));
                    bufferedOutputStream.flush();
                    // Closing here, before the response is read, completes the body; nulling the
                    // fields stops the cleanup paths from closing the streams a second time.
                    bufferedOutputStream.close();
                    // Already closed, so the cleanup below leaves these streams alone
                    bufferedOutputStream = null;
                    outputStream.close();
                    outputStream = null;
                } else if (type == 1) {
                    // Type 1 only sets a method and sends no body; any other type keeps the
                    // connection's default method.
                    connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 50));
                }
                // Reading the header fields makes HttpURLConnection connect and send the request.
                // Only the first value of each header is kept for the NetworkResponse.
                Map<String, String> firstHeaderValues = HttpUtils.firstHeaderValues(connection.getHeaderFields());
                LogUtils.debug(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 62) + connection.getResponseCode());
                // Only status 200 is parsed; any other code, including other 2xx codes, leaves
                // parsed false and ends in the final exception.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();
                    // parse may return null. In that case deliver is skipped, but parsed is still
                    // set, so execute returns null instead of throwing.
                    result = this.request.parse(new NetworkResponse(inputStream, firstHeaderValues));
                    if (result != null) {
                        this.request.deliver(result);
                    }
                    parsed = true;
                } else {
                    LogUtils.debug(XorStringDecoder.decode(new byte[]{}, 147), XorStringDecoder.decode(new byte[]{}, 112) + "false");
                }
            } catch (EOFException e) {
                failure = e;
                LogUtils.error(XorStringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 38), e);
            } catch (IOException e) {
                failure = e;
                LogUtils.error(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 32), e);
            } catch (Exception e) {
                failure = e;
                LogUtils.error(XorStringDecoder.decode(new byte[]{}, 9), XorStringDecoder.decode(new byte[]{}, 74), e);
            }
        } catch (Throwable th) {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    LogUtils.error(StringDecoder.decode(new byte[]{}, 242), XorStringDecoder.decode(new byte[]{}, 241) + e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogUtils.error(XorStringDecoder.decode(new byte[]{}, 243), XorStringDecoder.decode(new byte[]{}, 182) + e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtils.error(XorStringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 99) + e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            throw th;
        }
        // The three failure branches do the same work: close whatever streams are still open, then
        // fall through to disconnect and throw. bufferedOutputStream is non-null only if the
        // failure came after it was created and before it was closed.
        if (failure instanceof EOFException) {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    LogUtils.error(XorStringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 225) + e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogUtils.error(StringDecoder.decode(new byte[]{}, 233), XorStringDecoder.decode(new byte[]{}, 18) + e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtils.error(XorStringDecoder.decode(new byte[]{}, 120), XorStringDecoder.decode(new byte[]{}, 153) + e);
                }
            }
        } else if (failure instanceof IOException) {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    LogUtils.error(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 110) + e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogUtils.error(StringDecoder.decode(new byte[]{}, 54), XorStringDecoder.decode(new byte[]{}, 216) + e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtils.error(XorStringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 239) + e);
                }
            }
        } else if (failure != null) {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    LogUtils.error(XorStringDecoder.decode(new byte[]{}, 32), XorStringDecoder.decode(new byte[]{}, 47) + e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogUtils.error(StringDecoder.decode(new byte[]{}, 134), XorStringDecoder.decode(new byte[]{}, 229) + e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtils.error(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 207) + e);
                }
            }
        } else if (parsed) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtils.error(StringDecoder.decode(new byte[]{}, 210), XorStringDecoder.decode(new byte[]{}, 202) + e);
                }
            }
            connection.disconnect();
            return result;
        }
        if (connection != null) {
            connection.disconnect();
        }
        // Reached on a non-200 status or on a caught exception; the original cause is logged above
        // but not attached to this exception.
        throw new RequestException(40216, XorStringDecoder.decode(new byte[]{}, 187));
    }

    private HttpURLConnection openConnection(String url) throws IOException {
        // No network traffic happens yet; the request is sent later, when execute reads the
        // headers.
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        if (httpURLConnection instanceof HttpsURLConnection) {
            // HTTPS connections go through HttpUtils.applySslSocketFactory before use; plain HTTP
            // connections are returned untouched.
            HttpUtils.applySslSocketFactory((HttpsURLConnection) httpURLConnection);
        }
        return httpURLConnection;
    }
}
