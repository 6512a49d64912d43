/*
 * Hosts a web page inside a BaseActivity controller and lets page scripts call back into the SDK's
 * account, payment and cookie code. onCreate builds a WebView with an error overlay and progress
 * bar, configures it, reads the action type, target URL and kill-on-back flag from params, and
 * calls loadPage. loadPage attaches JsBridge only when the URL passes isAllowedUrl, and every
 * bridge method except close re-checks currentUrl the same way before acting.
 * shouldOverrideUrlLoading keeps currentUrl in step with in-page navigation. onDestroy reports an
 * unfinished login or payment through handleActionType, then tears the WebView down.
 */
package com.vivo.unionsdk.cookie;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.info.PluginInfo;
import com.vivo.sdkplugin.info.PluginRegistry;
import com.vivo.sdkplugin.PluginUpdateManager;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.account.CookieSync;
import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseActivity;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * 用webkit方式加载网页
 */
public class WebPageActivity extends BaseActivity {
    /**
     * Holds the address after loadPage appended its parameter; the logout bridge reuses it to
     * report device info again.
     */
    private String            url;
    private WebView           webView;
    private TextView          errorView;
    private ProgressBar       progressBar;
    /**
     * Written by JsBridge.clearHistory on the JavaScript thread and consumed on the UI thread by
     * doUpdateVisitedHistory.
     */
    private boolean           clearHistoryPending;            // 导致当前页面不可以使用webview的回退功能
    /**
     * Set by the login bridge; if still false at destroy with actionType 0, a failed login is
     * reported.
     */
    private boolean           loginCompleted;
    /**
     * Volatile because loadPage and shouldOverrideUrlLoading write it on the UI thread while
     * bridge methods read it on the WebView's JavaScript thread.
     */
    private volatile String   currentUrl;
    /**
     * Stays -1 unless the action param parses as an int; -1 matches neither branch of
     * handleActionType.
     */
    private int               actionType                = -1;
    private boolean           killOnBack                = false;

    /**
     * The params map is read later in onCreate for the action type, the URL and the kill-on-back
     * flag.
     */
    public WebPageActivity(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    /**
     * Children of the RelativeLayout are drawn in add order, so the full-size errorView covers the
     * WebView when visible and the progress bar sits on top.
     */
    private void initViews() {
        // ADJUST_RESIZE shrinks the window for the soft keyboard so focused form fields in the
        // page stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RelativeLayout curView = new RelativeLayout(activity);
        webView = new WebView(activity);
        curView.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        errorView = new TextView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        curView.addView(errorView, lp);
        errorView.setText(StringDecoder.decode(new byte[]{}, 151));
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);

        // While the error overlay is shown, every touch is consumed so the WebView gets none;
        // lifting the finger hides the overlay and reloads the page.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (errorView.getVisibility() == View.VISIBLE) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        errorView.setVisibility(View.GONE);
                        if (webView != null) {
                            webView.reload();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // 加载网页时的进度条
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is full width and 2 dp high, converted to pixels through DensityUtil.dip2px for
        // the current screen.
        curView.addView(progressBar,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 2.0F)));
        activity.setContentView(curView);
    }

    /**
     * Must run after initViews, since it configures and attaches listeners to the webView created
     * there.
     */
    @SuppressWarnings("deprecation")
    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript has to be on for page scripts to reach JsBridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{}, 5));
        webSettings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAppCacheEnabled(true);
        // This second setCacheMode call replaces the LOAD_DEFAULT set above, so the mode in effect
        // is LOAD_NO_CACHE.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // These names are removed before any page loads, so scripts cannot reach objects
        // registered under them.
        webView.removeJavascriptInterface(XorStringDecoder.decode(new byte[]{}, 210));
        webView.removeJavascriptInterface(XorStringDecoder.decode(new byte[]{}, 106));
        webView.removeJavascriptInterface(XorStringDecoder.decode(new byte[]{}, 112));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (clearHistoryPending && webView != null) {
                    clearHistoryPending = false;
                    webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LOG.d(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 125) + url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // This overload is only called from API 23 on; it loads a replacement URL and shows
            // the overlay, which a tap then dismisses with a reload.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                view.loadUrl(StringDecoder.decode(new byte[]{}, 12));
                errorView.setVisibility(View.VISIBLE);
            }

            // 5.0 以后可以使用 shouldOverrideUrlLoading(WebView view, WebResourceRequest request) 代替
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL returns false, leaving the navigation to the WebView's default
                // handling.
                if (url == null) {
                    return false;
                }
                LOG.d(StringDecoder.decode(new byte[]{}, 13), XorStringDecoder.decode(new byte[]{}, 188) + url);
                if (URLUtil.isNetworkUrl(url)) {
                    // Returning true without loading cancels the navigation, so the page stays
                    // where it was.
                    if (!UrlWhitelist.isWhitelisted(url)) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 148));
                        return true;
                    }
                    // Updated before the load so bridge checks made by the next page see its
                    // address.
                    currentUrl = url;
                    String origin = view.getUrl();
                    LOG.d(XorStringDecoder.decode(new byte[]{}, 143), XorStringDecoder.decode(new byte[]{}, 204) + origin);
                    // With no current page, such as on the first navigation, there is no referrer
                    // to send and the URL is loaded plainly.
                    if (TextUtils.isEmpty(origin)) {
                        view.loadUrl(url);
                    } else {
                        HashMap<String, String> params = new HashMap<>();
                        try {
                            // The header value comes from the current page URL passed through
                            // UrlHelpers.getPureUrl; any exception while building it falls back to
                            // a plain load.
                            String referer = UrlHelpers.getPureUrl(view.getUrl());
                            params.put(XorStringDecoder.decode(new byte[]{}, 129), referer);
                            view.loadUrl(url, params);
                        } catch (Exception e) {
                            LOG.d(StringDecoder.decode(new byte[]{}, 255), XorStringDecoder.decode(new byte[]{}, 163), e);
                            view.loadUrl(url);
                        }
                    }
                    return true;
                } else {
                    // Non-network schemes are handed to the system as an Intent; a failure such as
                    // no app handling the URI is only logged, and true is still returned so the
                    // WebView does not try the scheme itself.
                    String action = XorStringDecoder.decode(new byte[]{}, 224);
                    try {
                        Uri data = Uri.parse(url);
                        Intent intent = new Intent(action, data);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        String message = e.getMessage();
                        LOG.d(StringDecoder.decode(new byte[]{}, 52), message);
                    }
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and feeds the horizontal bar directly.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            // Downloads open in an external browser; if the download URL is the page currently
            // shown, the WebView goes back so it is not left on that entry.
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Helpers.openByBrowser(activity, url);
                if (TextUtils.equals(url, webView.getUrl())) {
                    webView.goBack();
                }
            }
        });
    }

    /**
     * Called only from onDestroy: for actionType 0 it reports login code 1 when no login
     * completed, for 1 it finishes a payment that PayManager still reports as in progress.
     */
    private void handleActionType() {
        // 游戏取消后台登录
        if (actionType == 0) {
            if (!loginCompleted) {
                AccountManager.getInstance().notifyLoginResult(1, null, -1);
            }
        }
        // 支付取消支付
        else if (actionType == 1 && PayManager.getInstance().isPaying()) {
            PayManager.getInstance().onPayFinished(activity);
        }
    }

    /**
     * An empty URL does nothing; a URL failing isAllowedUrl removes a bridge name and loads
     * nothing.
     */
    public void loadPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isAllowedUrl(url)) { // 将webview里面的js桥接口都移除
            if (webView != null) {
                webView.removeJavascriptInterface(XorStringDecoder.decode(new byte[]{}, 218));
            }
            return;
        }

        if (webView != null) {
            // A JavaScript interface becomes visible to scripts from the next page load on, so it
            // is added before loadUrl.
            webView.addJavascriptInterface(new JsBridge(), XorStringDecoder.decode(new byte[]{}, 187));
            HashMap<String, String> params = new HashMap<>();
            params.put(XorStringDecoder.decode(new byte[]{}, 222), XorStringDecoder.decode(new byte[]{}, 235));
            // The URL with the appended parameter is stored in both url and currentUrl so bridge
            // checks compare against the address actually loaded.
            url = UrlHelpers.appendParams(url, params);
            this.url = url;
            CookieHelper.reportDeviceInfo(activity, this.url);
            currentUrl = this.url;
            webView.loadUrl(url);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Window features must be requested before content is set, so this has to precede
        // initViews, which calls setContentView; the other order throws.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        configureWebView();
        setActionType(params.get(StringDecoder.decode(new byte[]{}, 183)));
        loadPage(params.get(XorStringDecoder.decode(new byte[]{}, 222)));
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other value,
        // including null, sets the flag false.
        if (!TextUtils.isEmpty(params.get(XorStringDecoder.decode(new byte[]{}, 60)))) {
            killOnBack = Boolean.parseBoolean(params.get(StringDecoder.decode(new byte[]{}, 88)));
        }
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (killOnBack) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        // Runs first so a login or payment left open is reported however the screen closes,
        // including by back or the close bridge.
        handleActionType();
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Forces portrait on every resume; any exception from the orientation calls is only
        // logged.
        try {
            int orientationMode = activity.getRequestedOrientation();
            if (orientationMode != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            String errorLog = StringDecoder.decode(new byte[]{}, 142) + e.getMessage();
            LOG.e(XorStringDecoder.decode(new byte[]{}, 243), errorLog);
        }
    }

    /**
     * For example "1" sets actionType to 1, while "abc" throws NumberFormatException, is logged,
     * and leaves the previous value.
     */
    private void setActionType(String action) {
        try {
            if (!TextUtils.isEmpty(action)) {
                actionType = Integer.valueOf(action);
            }
        } catch (NumberFormatException e) {
            String error = e.toString();
            LOG.i(StringDecoder.decode(new byte[]{}, 194), error);
        }
    }

    /**
     * Rejects empty, non-HTTP(S), user-info and marker-containing hosts, then returns true only
     * when the host ends with one of the entries in domains.
     */
    private boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        String[] domains = {};
        Uri uri = Uri.parse(url);
        // 拒绝带 UserInfo 的地址，防止借此伪造域名
        if (uri.getUserInfo() != null) {
            return false;
        }
        String host = uri.getHost();
        String hint = XorStringDecoder.decode(new byte[]{}, 40) + host;
        LOG.d(XorStringDecoder.decode(new byte[]{}, 201), hint);
        // 输入合法性检测
        if (host.contains(StringDecoder.decode(new byte[]{}, 180))) {
            return false;
        }
        for (String domain : domains) {
            if (host.endsWith(domain)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    @SuppressWarnings("unused")
    public class JsBridge {

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(XorStringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 111));
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                CookieHelper.clearAllCookies();
            } catch (Throwable t) {
                CrashReporter.getInstance().reportCrash(t, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                Helpers.killCurrentProcess();
            } catch (Throwable t) {
                CrashReporter.getInstance().reportCrash(t, true);
            }
        }

        /**
         * 0 posts the clear to the UI thread, where WebView methods must run; any other value
         * defers it to the next history update.
         */
        @JavascriptInterface
        public void clearHistory(int at) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }

                if (at == 0) {// instant
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                            }
                        });
                    }
                } else { // cleared on the next history update
                    clearHistoryPending = true;
                }
            } catch (Throwable t) {
                CrashReporter.getInstance().reportCrash(t, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return "";
                }
                return UnionSdkCore.getInstance().getAccountToken();
            } catch (Throwable t) {
                CrashReporter.getInstance().reportCrash(t, true);
            }
            return "";
        }

        @JavascriptInterface
        public void doAntiAddiction(String json, boolean forceTo) {
            LOG.i(XorStringDecoder.decode(new byte[]{}, 254), XorStringDecoder.decode(new byte[]{}, 211));
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                PluginUpdateManager.getInstance().init(activity.getApplicationContext(), json, forceTo);
            } catch (Throwable t) {
                CrashReporter.getInstance().reportCrash(t, true);
            }
        }

        @JavascriptInterface
        public void onPayResult(int resultCode, String openId, String msg) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                PayManager.getInstance().setPayResult(resultCode, openId, msg);
            } catch (Throwable throwable) {
                CrashReporter.getInstance().reportCrash(throwable, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String extra) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                CookieHelper.refreshCookie(activity, extra);
            } catch (Throwable t) {
                CrashReporter.getInstance().reportCrash(t, true);
            }
        }

        @JavascriptInterface
        public void close() {
            WebPageActivity.this.finish();
        }

        @JavascriptInterface
        public void restartPay(String operator, String detail) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }

                String tag = XorStringDecoder.decode(new byte[]{}, 252);
                LOG.d(tag, StringDecoder.decode(new byte[]{}, 207) + operator + StringDecoder.decode(new byte[]{}, 205) + detail);
                PayManager.getInstance().restartPay(activity);
            } catch (Throwable t) {
                CrashReporter.getInstance().reportCrash(t, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int resultCode) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                if (resultCode == 1) {
                    clearAllCookie();
                    if (webView != null) {
                        CookieHelper.reportDeviceInfo(activity, WebPageActivity.this.url);
                    }
                }
            } catch (Throwable t) {
                CrashReporter.getInstance().reportCrash(t, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String data) {
            try {
                if (!isAllowedUrl(currentUrl)) {
                    return;
                }
                loginCompleted = true;
                final String cookie = CookieHelper.getCookie2(data);
                final PluginInfo pluginInfo = CookieHelper.parseAppInfo(data);

                AccountManager.getInstance().setLoginInfo(pluginInfo);
                PluginRegistry.getInstance().register(activity.getPackageName(), pluginInfo, null);
                ThreadUtils.runOnUiThread( new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountManager.getInstance().notifyLoginResult(0, pluginInfo, -1);
                        PayManager.getInstance().setOrderInfoFromJson(data);
                        WebPageActivity.this.finish();
                    }
                } );
                ThreadUtils.runOnWorkerThread( new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieSync.create(activity).saveCookies(pluginInfo, cookie);
                    }
                } );

            } catch (Throwable t) {
                CrashReporter.getInstance().reportCrash(t, true);
            }
        }
    }
}
