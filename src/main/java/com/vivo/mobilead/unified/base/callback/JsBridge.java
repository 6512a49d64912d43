package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * The JS bridge of a light component's page, which hands the page's calls to its listener; no file names the page's
 * calls, so it exposes none (the page can reach nothing through it yet).
 */
public class JsBridge {
    private final LightComponentsListener listener;

    public JsBridge(Context context, WebView webView, LightComponentsListener listener) {
        this.listener = listener;
    }
}
