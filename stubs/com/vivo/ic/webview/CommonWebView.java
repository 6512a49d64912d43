// Stand-in for vivo's web-view library (com.vivo.ic.webview), which no registry serves: a WebView with JavaScript on,
// the text size left at 100 % when asked, and cookies (third-party ones too) allowed as isCookieAccess says at each load.
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

public class CommonWebView extends WebView {
    protected boolean isCookieAccess;

    public CommonWebView(Context context, boolean isResetFontSize) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        if (isResetFontSize) {
            getSettings().setTextZoom(100);
        }
    }

    @Override
    public void loadUrl(String url) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, isCookieAccess);
        super.loadUrl(url);
    }
}
