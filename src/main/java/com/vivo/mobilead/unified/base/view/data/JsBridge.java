/*
 * Exposes the methods that page JavaScript can call. Each method parses its string argument as a
 * JSON object, wraps it in a WebInfo and passes it to the registered JsCallback. When no listener
 * is set the call is dropped. A malformed argument is logged and never thrown back to the page.
 * reduceTime accepts its argument and does nothing.
 */
package com.vivo.mobilead.unified.base.view.data;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.webkit.JavascriptInterface;

import com.vivo.mobilead.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    /**
     * Null until setListener is called. AdWebView clears it on release, so calls from the page
     * after that are ignored.
     */
    private JsCallback listener;

    public void setListener(JsCallback listener) {
        this.listener = listener;
    }

    /**
     * Methods marked JavascriptInterface are called on a WebView background thread rather than the
     * main thread. Listeners must therefore hand UI work to another thread, as AdWebView does with
     * its handler and TaskExecutor.
     */
    @JavascriptInterface
    public void registerVisibilityStateChange(String data) {
        try {
            if (listener != null) {
                listener.onRegisterVisibilityChange(new WebInfo(new JSONObject(data)));
            }
        } catch (JSONException e) {
            LogUtils.error(StringDecoder.decodeString(new byte[]{
            }, 113), StringDecoder.decodeString(new byte[]{
            }, 205), e);
        }
    }

    /**
     * The listener records the callback name sent here as the target for video events.
     */
    @JavascriptInterface
    public void registerVideoStateChange(String data) {
        try {
            if (listener != null) {
                listener.onRegisterVideoStateChange(new WebInfo(new JSONObject(data)));
            }
        } catch (JSONException e) {
            LogUtils.error(XorStringDecoder.decode(new byte[]{
            }, 230), XorStringDecoder.decode(new byte[]{
            }, 6), e);
        }
    }

    /**
     * Forwards a tracking request. The listener reads the event name and stat data from the
     * payload.
     */
    @JavascriptInterface
    public void sendTrack(String data) {
        try {
            if (listener != null) {
                listener.onSendTrack(new WebInfo(new JSONObject(data)));
            }
        } catch (JSONException e) {
            LogUtils.error(StringDecoder.decodeString(new byte[]{
            }, 211), XorStringDecoder.decode(new byte[]{
            }, 97), e);
        }
    }

    @JavascriptInterface
    public void adsConvert(String data) {
        try {
            if (listener != null) {
                listener.onAdsConvert(new WebInfo(new JSONObject(data)));
            }
        } catch (JSONException e) {
            LogUtils.error(StringDecoder.decodeString(new byte[]{
            }, 224), StringDecoder.decodeString(new byte[]{
            }, 121), e);
        }
    }

    /**
     * Unlike the other methods, this catches any Exception, so a failure inside the listener is
     * also logged instead of reaching the page.
     */
    @JavascriptInterface
    public void getAdsData(String data) {
        try {
            if (listener != null) {
                listener.onGetAdsData(new WebInfo(new JSONObject(data)));
            }
        } catch (Exception e) {
            LogUtils.error(XorStringDecoder.decode(new byte[]{
            }, 85), StringDecoder.decodeString(new byte[]{
            }, 104), e);
        }
    }

    /**
     * Accepted so the page can call it, but the argument is ignored.
     */
    @JavascriptInterface
    public void reduceTime(String data) {

    }

    /**
     * Forwards a close request, which the listener uses to release the native video.
     */
    @JavascriptInterface
    public void closeWebview(String data) {
        try {
            if (listener != null) {
                listener.onCloseWebview(new WebInfo(new JSONObject(data)));
            }
        } catch (JSONException e) {
            LogUtils.error(XorStringDecoder.decode(new byte[]{
            }, 246), StringDecoder.decodeString(new byte[]{
            }, 67), e);
        }
    }

    /**
     * The payload sets the progress threshold, and the value names the callback for the end event.
     */
    @JavascriptInterface
    public void requestVideoCallback(String data) {
        try {
            if (listener != null) {
                listener.onRequestVideoCallback(new WebInfo(new JSONObject(data)));
            }
        } catch (JSONException e) {
            LogUtils.error(XorStringDecoder.decode(new byte[]{
            }, 16), StringDecoder.decodeString(new byte[]{
            }, 158), e);
        }
    }

    /**
     * The listener reads a type from the payload: 0 pauses, 1 plays.
     */
    @JavascriptInterface
    public void setVideoState(String data) {
        try {
            if (listener != null) {
                listener.onSetVideoState(new WebInfo(new JSONObject(data)));
            }
        } catch (JSONException e) {
            LogUtils.error(XorStringDecoder.decode(new byte[]{
            }, 113), XorStringDecoder.decode(new byte[]{
            }, 200), e);
        }
    }

    /**
     * One method for each bridge call except reduceTime. Each receives the parsed argument of that
     * call.
     */
    public interface JsCallback {

        public void onAdsConvert(WebInfo webInfo);

        public void onRegisterVideoStateChange(WebInfo webInfo);

        public void onCloseWebview(WebInfo webInfo);

        public void onGetAdsData(WebInfo webInfo);

        public void onRegisterVisibilityChange(WebInfo webInfo);

        public void onRequestVideoCallback(WebInfo webInfo);

        public void onSendTrack(WebInfo webInfo);

        public void onSetVideoState(WebInfo webInfo);

    }
}
