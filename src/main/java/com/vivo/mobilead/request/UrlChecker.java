/*
 * Probes whether a URL is reachable by sending one request with the SDK access key as a header and
 * counting any 2xx or 3xx status as available. It refuses without touching the network when
 * CacheCleaner reports the app context as restricted. Every failure, whether a bad URL, a timeout
 * or an I/O error, yields false, and the connection is disconnected in every case.
 */
package com.vivo.mobilead.request;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.CacheCleaner;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.StreamUtils;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class UrlChecker extends BaseTask {

  /**
   * HTTPS connections get the SDK's SSL socket factory before use; plain HTTP connections are
   * returned unchanged.
   */
  private HttpURLConnection openConnection(URL url) throws IOException {
    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
    if (httpURLConnection instanceof HttpsURLConnection) {
      HttpUtils.applySslSocketFactory((HttpsURLConnection) httpURLConnection);
    }
    return httpURLConnection;
  }

  /**
   * 检查url的可用性
   */
  public boolean checkUrl(String url) {
    // A null context skips the restriction check and the probe goes ahead.
    Context mContext = AdManager2.getInstance().getContext();
    if (mContext != null) {
      if (CacheCleaner.isRestricted(AdManager2.getInstance().getContext())) {
        return false;
      }
    }
    // Starts false so every exception path returns false.
    boolean result = false;

    HttpURLConnection urlConnection = null;
    try {
      URL mUrl = new URL(url);
      urlConnection = openConnection(mUrl);
      // Each timeout is 10000 ms, so a stalled probe can block the caller for about 20 seconds in
      // total.
      urlConnection.setConnectTimeout(10000);
      urlConnection.setReadTimeout(10000);
      urlConnection.setDoOutput(false);
      urlConnection.setUseCaches(false);
      urlConnection.setRequestMethod(StringDecoder.decodeString(new byte[]{},0));
      urlConnection.setRequestProperty(StringDecoder.decodeString(new byte[]{},92),
          ConfigManager.getInstance().getAccessKey());
      // getResponseCode is what actually connects and sends the request.
      int responseCode = urlConnection.getResponseCode();
      LogUtils.debug(XorStringDecoder.decode(new byte[]{},202), StringDecoder.decodeString(new byte[]{},136) + responseCode);
      //可用
      result = responseCode >= 200 && responseCode <= 399;
    } catch (EOFException e) {
      LogUtils.error(XorStringDecoder.decode(new byte[]{},75), StringDecoder.decodeString(new byte[]{},8), e);
    } catch (IOException e) {
      LogUtils.error(XorStringDecoder.decode(new byte[]{},83), StringDecoder.decodeString(new byte[]{},227), e);
    } catch (Exception e) {
      LogUtils.error(StringDecoder.decodeString(new byte[]{},48), XorStringDecoder.decode(new byte[]{},219), e);
    } finally {
      // Cleanup failures are logged and swallowed, so the computed result is still returned.
      try {
        StreamUtils.closeQuietly(new Closeable[]{null});
        StreamUtils.closeQuietly(new Closeable[]{null});
        if (urlConnection != null) {
          urlConnection.disconnect();
        }
      } catch (Exception e) {
        LogUtils.error(StringDecoder.decodeString(new byte[]{},152), XorStringDecoder.decode(new byte[]{},111) + e);
      }
    }
    return result;
  }

}
