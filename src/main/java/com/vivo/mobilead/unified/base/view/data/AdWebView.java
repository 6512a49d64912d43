/*
 * Hosts an H5 ad page in a web view and links the page and native code in both directions. bindAd
 * installs a page client that records page completion and load errors, registers a JsBridge, and
 * then loads the ad URL. The bridge's callbacks let the page send tracking reports, register
 * callback names for video and visibility events, fetch the ad's H5 data, and pause, play or
 * release the native video through VideoControl. Native video callbacks and visibility changes
 * become JsEvent objects aimed at those callback names and are sent through sendEvent, which runs
 * the script on the handler's thread.
 */
package com.vivo.mobilead.unified.base.view.data;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.report.AdModel;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.player.VideoCallback;
import com.vivo.mobilead.util.ErrorReporter;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;
import com.vivo.mobilead.web.AdWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWebView extends CommonWebView implements S2View, VideoCallback {

    /**
     * Set only by the page client's onPageFinished; isReady also needs dataReady.
     */
    private boolean pageFinished;
    /**
     * Set either by a page load error or by a JSON failure while answering the page's data
     * request.
     */
    private boolean loadError;
    /**
     * Set once the ad's H5 data has been sent to the page.
     */
    private boolean dataReady;

    /**
     * Supplied through setJSVideoBridge; while null, the page's play, pause and close requests do
     * nothing.
     */
    private VideoControl jsVideoBridge;
    private AdsConvertListener adsConvertListener;
    /**
     * Last visibility sent to the page. It starts false, so the first time the view becomes
     * visible a notification is sent.
     */
    private boolean visibleState;
    /**
     * JS target that the page registered for video events; while null, no video event is sent.
     */
    private String videoCallback;
    private String visibilityCallback;
    private JsBridge jsBridge;
    /**
     * Created with the Looper of the thread that builds the view, so every posted script runs on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * Last position given to onVideoProgress. It stays -1 until the first progress report, so a
     * pause, completion or error before that reports -1.
     */
    private long currentPosition = -1;
    /**
     * Position at which endCallback fires once; zero or less turns the check off.
     */
    private long progressThreshold;
    private String endCallback;
    /**
     * Keeps endCallback to one call per page request; onRequestVideoCallback resets it.
     */
    private boolean endReported;
    private String decodedText = XorStringDecoder.decode(new byte[]{}, 212);
    private String secondDecodedText = StringDecoder.decodeString(new byte[]{}, 199);
    private String thirdDecodedText = XorStringDecoder.decode(new byte[]{}, 168);

    public AdWebView(Context context, boolean x5WebView) {
        super(context, x5WebView);
    }

    /**
     * Does nothing if the ad or its H5 info is null. The client and bridge are set up before
     * loadUrl, so callbacks during loading are already in place.
     */
    public void bindAd(final AdItem2 adItem, final String categoryId) {
        if (adItem == null || adItem.getH5Info() == null) {
            return;
        }
        // 设置是否开启cookie
        isCookieAccess = adItem.getAdConfig() != null && adItem.getAdConfig().isCookieAccessEnabled();
        // Cleared on each bind, so readiness and visibility notifications start fresh for the new
        // page.
        pageFinished = false;
        visibilityCallback = null;
        setBackgroundColor(Color.TRANSPARENT);
        // The client is given this view both as the web view and as the video callback.
        setWebViewClient(new AdWebViewClient(getContext(), this, this, adItem.getRatingInfo(),
                false) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                pageFinished = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadError = true;
                // Records the failure against this ad and category as well as setting loadError.
                ErrorReporter.report(adItem, categoryId, 4, 2);
            }
        });
        // A new bridge is made on each bind; its listener holds on to this adItem and categoryId.
        jsBridge = new JsBridge();
        jsBridge.setListener(new JsBridge.JsCallback() {
            @Override
            public void onSendTrack(WebInfo webInfo) {
                JSONObject payload = webInfo.getPayload();
                // Reads the event name from the payload; the nested stat object is sent as its
                // JSON text, or an empty string if absent.
                String event = JsonParserUtil.getString(XorStringDecoder.decode(new byte[]{}, 183), payload);
                JSONObject statPayload = webInfo.getPayload();
                JSONObject stat = JsonParserUtil.getObject(StringDecoder.decodeString(new byte[]{}, 44), statPayload);
                String extraTrack = stat != null ? stat.toString() : "";
                ReportHelper.report(adItem, AdModel.REPORT_TYPE, categoryId, event, extraTrack,
                        null, null);
            }

            @Override
            public void onRegisterVideoStateChange(WebInfo webInfo) {
                videoCallback = webInfo.getValue();
            }

            @Override
            public void onRequestVideoCallback(WebInfo webInfo) {
                // Each request re-arms the one-shot end event. For example, a threshold of 5000
                // fires on the first progress report at or past 5000.
                endReported = false;
                JSONObject extra = webInfo.getPayload();
                progressThreshold = JsonParserUtil.getLong(XorStringDecoder.decode(new byte[]{}, 164), extra);
                endCallback = webInfo.getValue();
            }

            @Override
            public void onGetAdsData(WebInfo webInfo) {
                // Answers the page with the ad's H5 data wrapped under one key, sent to the target
                // named by the request. If the data is missing or not a JSON object, the
                // constructor throws, and the page gets an ERROR-channel event instead.
                try {
                    String h5Data = "";
                    if (adItem.getH5Info() != null) {
                        h5Data = adItem.getH5Info().getData();
                    }
                    JSONObject params = new JSONObject();
                    params.put(StringDecoder.decodeString(new byte[]{}, 178), new JSONObject(h5Data));
                    JsEvent event = new JsEvent().setPayload(new JsEvent.EventPayload(
                            JsEvent.EventChannel.DEFAULT, params)).setType(JsEvent.EventType.EVENT)
                            .setTarget(webInfo.getValue());
                    sendEvent(event);
                    dataReady = true;
                } catch (JSONException e) {
                    JsEvent event = new JsEvent().setPayload(new JsEvent.EventPayload(
                            JsEvent.EventChannel.ERROR, null)).setType(JsEvent.EventType.EVENT)
                            .setTarget(webInfo.getValue());
                    sendEvent(event);
                    loadError = true;
                }
            }

            @Override
            public void onSetVideoState(WebInfo webInfo) {
                // Runs through TaskExecutor rather than on the bridge's calling thread. Type 0
                // pauses and 1 plays; any other value, including -1 when the key is missing, is
                // ignored.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject extra = webInfo.getPayload();
                        int type = JsonParserUtil.getInt(XorStringDecoder.decode(new byte[]{}, 214), extra, -1);
                        if (type == 0) {
                            if (jsVideoBridge != null) {
                                jsVideoBridge.pause();
                            }
                        } else if (type == 1) {
                            if (jsVideoBridge != null) {
                                jsVideoBridge.play();
                            }
                        }
                    }
                });
            }

            @Override
            public void onCloseWebview(WebInfo webInfo) {
                // Releases the native video when the page asks to close.
                TaskExecutor.execute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (jsVideoBridge != null) {
                            jsVideoBridge.release();
                        }
                    }
                });
            }

            @Override
            public void onRegisterVisibilityChange(WebInfo webInfo) {
                visibilityCallback = webInfo.getValue();
            }

            @Override
            public void onAdsConvert(WebInfo webInfo) {
                TaskExecutor.execute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        JSONObject extra = webInfo.getPayload();
                        // A type of 0 is passed to the listener as a true state, and every other
                        // value as false.
                        int type = JsonParserUtil.getInt(XorStringDecoder.decode(new byte[]{}, 23), extra);
                        if (adsConvertListener != null) {
                            adsConvertListener.onAdsConvertResult(type == 0, new AdClickEvent()
                                    .setView(AdWebView.this));
                        }
                    }
                });
            }
        });
        // Registered before loadUrl so that page scripts can call the bridge from the start.
        addJavascriptInterface(jsBridge, StringDecoder.decodeString(new byte[]{}, 220));
        loadUrl(adItem.getH5Info().getUrl());
    }

    public boolean hasLoadError() {
        return loadError;
    }

    /**
     * True only when the page has finished loading and has received its data.
     */
    public boolean isReady() {
        return pageFinished && dataReady;
    }

    /**
     * Detaches the view from its parent and clears the bridge listener, so later page calls are
     * dropped. It also drops the video and convert references; the web view itself is not
     * destroyed here.
     */
    public void releaseView() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (jsBridge != null) {
            jsBridge.setListener(null);
        }
        jsVideoBridge = null;
        adsConvertListener = null;
    }

    public void setJSVideoBridge(VideoControl videoControl) {
        jsVideoBridge = videoControl;
    }

    public void setOnAdsConvertListener(AdsConvertListener listener) {
        adsConvertListener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // All five visibility hooks compute the same condition: shown, window focused, window
        // visible and attached. The page is told only when this condition changes.
        boolean s = (getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow());
        if (s != visibleState) {
            visibleState = s;
            notifyVisibility(s);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detachment isAttachedToWindow() is false, so a visible state turns to hidden here.
        boolean s = (getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow());
        if (s != visibleState) {
            visibleState = s;
            notifyVisibility(s);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Uses the visibility passed to the hook instead of getVisibility().
        boolean s = (visibility == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow());
        if (s != visibleState) {
            visibleState = s;
            notifyVisibility(s);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        boolean s = (getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow());
        if (s != visibleState) {
            visibleState = s;
            notifyVisibility(s);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean s = (getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow());
        if (s != visibleState) {
            visibleState = s;
            notifyVisibility(s);
        }
    }

    /**
     * Does nothing until the page has registered a visibility callback. Changes before then still
     * update visibleState, so they are not sent later.
     */
    private void notifyVisibility(boolean visible) {
        if (visibilityCallback != null) {
            JsEvent event = new JsEvent();
            event.setTarget(visibilityCallback);
            event.setPayload(new JsEvent.EventPayload(JsEvent.EventChannel.DEFAULT,
                    new JsEvent.ToggleArgs(
                            visible ? JsEvent.ToggleState.VISIBLE : JsEvent.ToggleState.HIDDEN)
                            .toJson()));
            event.setType(JsEvent.EventType.EVENT);
            sendEvent(event);
        }
    }

    /**
     * Null events are ignored. The script is posted to the handler so that it runs on the view's
     * thread and never on the calling worker thread. The event's script text is placed between a
     * fixed prefix and suffix before being run.
     */
    public void sendEvent(final JsEvent event) {
        // this method can be invoked in worker thread
        if (event != null) {
            handler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    String js = XorStringDecoder.decode(new byte[]{}, 247) + event.toJsString()
                            + XorStringDecoder.decode(new byte[]{}, 98);
                    evaluateJavascript(js, null);
                }
            });
        }
    }

    /**
     * A start always reports position 0, while a resume reports the last known position.
     */
    @Override
    public void onVideoStart() {
        if (videoCallback != null) {
            JsEvent event = new JsEvent().setType(JsEvent.EventType.EVENT).setPayload(
                    new JsEvent.EventPayload(JsEvent.EventChannel.DEFAULT,
                            new JsEvent.EventArgs(JsEvent.VideoEventKind.PLAY, 0).toJson()))
                    .setTarget(videoCallback);
            sendEvent(event);
        }
    }

    /**
     * No event is sent to the page when the video is prepared.
     */
    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onVideoCompletion() {
        if (videoCallback != null) {
            JsEvent event = new JsEvent().setType(JsEvent.EventType.EVENT).setPayload(
                    new JsEvent.EventPayload(JsEvent.EventChannel.DEFAULT,
                            new JsEvent.EventArgs(JsEvent.VideoEventKind.COMPLETE,
                                    currentPosition).toJson())).setTarget(videoCallback);
            sendEvent(event);
        }
    }

    @Override
    public void onVideoPause() {
        if (videoCallback != null) {
            JsEvent event = new JsEvent().setType(JsEvent.EventType.EVENT).setPayload(
                    new JsEvent.EventPayload(JsEvent.EventChannel.DEFAULT,
                            new JsEvent.EventArgs(JsEvent.VideoEventKind.PAUSE,
                                    currentPosition).toJson())).setTarget(videoCallback);
            sendEvent(event);
        }
    }

    @Override
    public void onVideoResume() {
        if (videoCallback != null) {
            JsEvent event = new JsEvent().setType(JsEvent.EventType.EVENT).setPayload(
                    new JsEvent.EventPayload(JsEvent.EventChannel.DEFAULT,
                            new JsEvent.EventArgs(JsEvent.VideoEventKind.PLAY,
                                    currentPosition).toJson())).setTarget(videoCallback);
            sendEvent(event);
        }
    }

    @Override
    public void onVideoStop() {
        // A stop reports position 0, like a start.
        if (videoCallback != null) {
            JsEvent event = new JsEvent().setType(JsEvent.EventType.EVENT).setPayload(
                    new JsEvent.EventPayload(JsEvent.EventChannel.DEFAULT,
                            new JsEvent.EventArgs(JsEvent.VideoEventKind.STOP, 0).toJson()))
                    .setTarget(videoCallback);
            sendEvent(event);
        }
    }

    @Override
    public void onVideoError(int what, int extra, String msg) {
        if (videoCallback != null) {
            JsEvent event = new JsEvent().setType(JsEvent.EventType.EVENT).setPayload(
                    new JsEvent.EventPayload(JsEvent.EventChannel.DEFAULT,
                            new JsEvent.EventArgs(JsEvent.VideoEventKind.ERROR,
                                    currentPosition).toJson())).setTarget(videoCallback);
            sendEvent(event);
        }
    }

    /**
     * Buffering progress is not passed on to the page.
     */
    @Override
    public void onVideoBuffering(int progress) {
    }

    @Override
    public void onVideoProgress(long currentPosition, long totalDuration) {
        this.currentPosition = currentPosition;
        if (videoCallback != null) {
            JsEvent event = new JsEvent().setType(JsEvent.EventType.EVENT).setPayload(
                    new JsEvent.EventPayload(JsEvent.EventChannel.DEFAULT,
                            new JsEvent.EventArgs(JsEvent.VideoEventKind.PLAY,
                                    currentPosition).toJson())).setTarget(videoCallback);
            sendEvent(event);
        }

        // Fires once per request when the position first reaches the threshold. With a threshold
        // of 3000, reports at 2900 and then 3100 send the end event only on the 3100 report.
        if (!endReported && endCallback != null && progressThreshold > 0) {
            if (currentPosition >= progressThreshold) {
                endReported = true;
                JsEvent event = new JsEvent().setPayload(new JsEvent.EventPayload(
                        JsEvent.EventChannel.DEFAULT, null)).setTarget(endCallback).setType(
                        JsEvent.EventType.EVENT);
                sendEvent(event);
            }
        }
    }

    /**
     * Native player controls that the page drives through setVideoState and closeWebview.
     */
    public interface VideoControl {
        void play();

        void pause();

        void release();
    }

    /**
     * Receives the page's conversion result, with this view attached to the click event.
     */
    public interface AdsConvertListener {
        void onAdsConvertResult(boolean state, AdClickEvent data);
    }

}
