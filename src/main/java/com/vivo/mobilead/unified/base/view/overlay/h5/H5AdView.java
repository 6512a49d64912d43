package com.vivo.mobilead.unified.base.view.overlay.h5;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.unified.base.view.data.AdWebView;
import com.vivo.mobilead.util.thread.TaskExecutor;

/**
 * An ad's H5 page: the SDK's web view with its JS bridge. startLoad loads the ad's page (its H5 info, else the given
 * address) and tells the callback whether it loaded; the page's conversion reaches the callback as a click with the
 * ad's click type; its play and pause requests pause and resume the page, and its close (the bridge's closeWebview)
 * reaches the callback's onClose.
 */
public class H5AdView extends FrameLayout implements AdWebView.VideoControl, AdWebView.AdsConvertListener {
    private final AdWebView webView;
    private AdItem2 adItem;
    private String url;
    private int from;
    private int clickType;
    private WebCallback webCallback;

    public H5AdView(Context context) {
        super(context);
        webView = new AdWebView(context, false);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100 && webCallback != null) {
                    if (webView.hasLoadError()) {
                        webCallback.onLoadError(url);
                    } else {
                        webCallback.onLoadSuccess();
                    }
                }
            }
        });
    }

    /** The overlay asks for the smart H5 form of the page; this view has only the one form. */
    public void setSmartH5(boolean smartH5) {
    }

    /** The back-to-app info and the show type are the callers' own; the page needs the ad, its address and click type. */
    public void setAdData(AdItem2 item, String url, BackUrlInfo backUrlInfo, int showType, int clickType) {
        this.adItem = item;
        this.url = url;
        this.clickType = clickType;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /** 0: the page loads now, shown, not ahead of time. */
    public void setPreloadFlag(int preloadFlag) {
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    public void startLoad() {
        webView.setJSVideoBridge(this);
        webView.setOnAdsConvertListener(this);
        if (adItem != null && adItem.getH5Info() != null) {
            webView.bindAd(adItem, String.valueOf(from));
        } else if (url != null) {
            webView.loadUrl(url);
        } else if (webCallback != null) {
            webCallback.onLoadError(null);
        }
    }

    public void pause() {
        TaskExecutor.runOnUiThread(webView::onPause);
    }

    public void resume() {
        TaskExecutor.runOnUiThread(webView::onResume);
    }

    public void destroy() {
        webView.releaseView();
        webView.destroy();
    }

    @Override
    public void play() {
        resume();
    }

    @Override
    public void release() {
        TaskExecutor.runOnUiThread(() -> {
            if (webCallback != null) {
                webCallback.onClose();
            }
        });
    }

    @Override
    public void onAdsConvertResult(boolean state, AdClickEvent data) {
        TaskExecutor.runOnUiThread(() -> {
            if (webCallback != null) {
                webCallback.onClick(clickType, state, ClickSourceType.NORMAL);
            }
        });
    }
}
