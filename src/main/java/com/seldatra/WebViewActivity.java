/*
 * Hosts a WebView screen that shows either HTML text found through ConfigManager and
 * ResourceLoader or a URL from the launching Intent, and reports outcomes to the caller through
 * setResult. onCreate configures the settings and picks the content source. Only when no HTML was
 * found does it install the page client, chrome client, download listener and JavaScript bridge,
 * so inline HTML runs without any of these callbacks. The nested handlers share the activity's
 * fields. errorState, set by the page error callback and cleared by a tap on the title, decides
 * whether loadingLayout stays visible after a page finishes. filePathCallback carries a pending
 * file chooser request from onShowFileChooser to onActivityResult.
 */
package com.seldatra;

import app.parcel.ItemParcel;

import app.styleable.LayoutIds;
import app.styleable.ViewIds;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import app.download.DownloadManager2;

import app.lifecycle2.SdkManager;

import app.util.ConfigManager;
import app.util.Logger;
import app.util.ResourceLoader;
import app.util.StringCodec;

/**
 * 网页展示
 */
public class WebViewActivity extends Activity {
    public WebView webView;
    public RelativeLayout loadingLayout;
    public View progressView = null;
    public TextView titleText;
    /**
     * 1 once a main-frame load error has been reported and 0 otherwise; only the title tap retry
     * in onCreate sets it back to 0.
     */
    public int errorState = 0;
    /**
     * Latest progress value passed to onProgressChanged, written by the chrome handler.
     */
    public int progress;
    /**
     * Pending reply for the page's file input; onActivityResult answers it and then sets it back
     * to null.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Stays empty unless onCreate finds a resource; its emptiness chooses between inline HTML and
     * URL loading, and whether the handlers are installed.
     */
    public String htmlContent = "";


    /**
     * Drives the two indicators from page lifecycle callbacks: progressView while a page loads,
     * and loadingLayout once a load has failed.
     */
    public class PageViewClient extends WebViewClient{

        /**
         * 网页加载完成后调用
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // The finish callback also fires for the page loaded after an error, so errorState
            // keeps loadingLayout visible after onPageStarted has hidden it.
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 228),StringDecoder.decodeString(new byte[]{}, 44));
            if(progressView != null){
                progressView.setVisibility(View.GONE);
            }
            if(WebViewActivity.this.errorState == 1){
                if(WebViewActivity.this.loadingLayout != null){
                    WebViewActivity.this.loadingLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 网页加载开始时调用
         *
         * @param view webview
         * @param url  连接
         * @param favicon favicon
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 236),StringDecoder.decodeString(new byte[]{}, 166));
            // Hidden at every start; onPageFinished shows it again if errorState is still 1.
            WebViewActivity.this.loadingLayout.setVisibility(View.GONE);
            if(progressView != null){
                progressView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 网页加载错误时调用，参数对应的分别为错误码，描述，发生错误的url。
         * @param view 对应的webView
         * @param errorCode 错误码
         * @param description 描述
         * @param failingUrl 失败的url
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 88),StringDecoder.decodeString(new byte[]{}, 74) + description);
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 243),XorStringDecoder.decode(new byte[]{}, 157) + failingUrl);
            // Read by onPageFinished; stays 1 until the title tap retry clears it.
            WebViewActivity.this.errorState = 1;
            if(progressView != null){
                progressView.setVisibility(View.GONE);
            }
            if(view != null){
                // Replaces the failed page, first through the callback's view and then through the
                // activity's webView.
                view.loadUrl(XorStringDecoder.decode(new byte[]{}, 82));
                WebViewActivity.this.webView.loadUrl(XorStringDecoder.decode(new byte[]{}, 178) + XorStringDecoder.decode(new byte[]{}, 125));
            }
            if(WebViewActivity.this.loadingLayout != null){
                WebViewActivity.this.loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 网页加载错误时调用，参数中new WebResourceRequest()，new WebResourceError()用于描述详细错误信息
         * @param view 对应的webview
         * @param request webResourceRequest
         * @param error webResourceError
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Logs the code and description; this overload changes no UI state by itself.
            if(error != null){
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 139),XorStringDecoder.decode(new byte[]{}, 66) + error.getErrorCode() + StringDecoder.decodeString(new byte[]{}, 84) + error.getDescription());
            }
            if(request != null){
                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 227),StringDecoder.decodeString(new byte[]{}, 145) + request.getUrl());
                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 222),StringDecoder.decodeString(new byte[]{}, 125) + request.getMethod());
                // Each request header is logged as a separate key and value line.
                for(Map.Entry<String, String> stringEntry: request.getRequestHeaders().entrySet()){
                    Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 119),StringDecoder.decodeString(new byte[]{}, 219) + stringEntry.getKey() + XorStringDecoder.decode(new byte[]{}, 159) + stringEntry.getValue());
                }
            }
            // The default WebViewClient implementation forwards main-frame errors to the
            // four-argument overload, which is where errorState and the layouts are updated.
            super.onReceivedError(view, request, error);
        }

        /**
         * 网页加载错误时调用，参数中new WebResourceResponse()用于描述详细错误信息
         * @param view 对应的webview
         * @param request webResourceRequest
         * @param errorResponse webResourceResponse
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // errorState and the layouts are left unchanged, so an HTTP error status is only
            // logged and the response still loads as a normal page.
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 246),XorStringDecoder.decode(new byte[]{}, 27));
            if(errorResponse != null){
                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 102),StringDecoder.decodeString(new byte[]{}, 184) + errorResponse.getStatusCode());
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 137),XorStringDecoder.decode(new byte[]{}, 21) + errorResponse.getReasonPhrase());
            }
            if(request != null){
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 213),StringDecoder.decodeString(new byte[]{}, 212) + request.getUrl());
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * 只记录SSL错误，不继续加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 251),StringDecoder.decodeString(new byte[]{}, 52) + error.getPrimaryError());
        }


        /**
         * 不以指定前缀开头的链接交给外部应用打开
         *
         * @param view 对应的webview
         * @param url  需要加载的网页url
         * @return 是否已由外部应用处理
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 73),StringDecoder.decodeString(new byte[]{}, 34) + url);
            // Each navigation hides the error layout before the URL is routed.
            WebViewActivity.this.loadingLayout.setVisibility(View.GONE);
            // URLs that start with either of the two prefixes return false, so the WebView loads
            // them itself.
            if(url.startsWith(StringDecoder.decodeString(new byte[]{}, 181)) || url.startsWith(XorStringDecoder.decode(new byte[]{}, 176))){
                return false;
            }
            // Any other URL is handed to another app as an Intent. If parsing or startActivity
            // throws, for example because no activity handles it, returning false lets the WebView
            // try the URL itself.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(XorStringDecoder.decode(new byte[]{}, 38), uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Request code 36864 + 1 = 36865 is the value onActivityResult checks, so the two must change
     * together or the page never gets its file.
     */
    public final void openFileChooser() {
        Intent i = new Intent(StringDecoder.decodeString(new byte[]{}, 127));
        i.addCategory(StringDecoder.decodeString(new byte[]{}, 162));
        i.setType(XorStringDecoder.decode(new byte[]{}, 180));
        startActivityForResult(Intent.createChooser(i, StringDecoder.decodeString(new byte[]{}, 88)), 36864 + 1);
    }

    /**
     * resultCode -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. Any other result code, or an
     * OK result with a different request code, leaves filePathCallback pending.
     */
    @Override
    public void onActivityResult (final int requestCode, final int resultCode, final Intent data) {
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 100), StringDecoder.decodeString(new byte[]{}, 6) + requestCode  + XorStringDecoder.decode(new byte[]{}, 197));
        if (resultCode == -1){
            if (requestCode == 36865) {
                if (null == this.filePathCallback)
                    return;
                Uri resultUri = null;
                if (null != data)
                    resultUri = data.getData();
                // A null data Intent still yields new Uri[]{null}, a one-element array, not an
                // empty one.
                this.filePathCallback.onReceiveValue(new Uri[]{resultUri});
                this.filePathCallback = null;
            }
        }
        else if (resultCode == 0){
            if (this.filePathCallback == null)
                return;
            // Passing null tells the WebView that the chooser was cancelled, so the page's file
            // input can be used again.
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }
    }
    /**
     * Methods exposed to page JavaScript under the name given to addJavascriptInterface in
     * onCreate. giveReward and jumpTo only set the result the caller receives when the activity
     * finishes; they do not finish it themselves.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void goback() {
            WebViewActivity.this.onBackPressed();
        }
        @JavascriptInterface
        public void giveReward(String param) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decodeString(new byte[]{}, 180), param);
            // Result code 2, the same code onFreegetButtonClick uses, but carrying the page's
            // string in an extra.
            setResult(2, intent);
        }
        @JavascriptInterface
        public void jumpTo(String param) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decodeString(new byte[]{}, 132), param);
            // Result code 3, carrying the string under a separate extra key.
            setResult(3, intent);
        }
        @JavascriptInterface
        public void openWeb(String url) {
            final String action = StringDecoder.decodeString(new byte[]{}, 56);
            // A malformed URI or a missing target app is swallowed here, so the calling script
            // gets no signal of failure.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(action, uri);
                startActivity(intent);
            } catch (Exception e) {

            }
        }
    }
    public class WebChromeHandler extends WebChromeClient{
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 245),XorStringDecoder.decode(new byte[]{}, 209));
            // Saved before launching the chooser; returning true tells the WebView that this
            // callback will be answered, which onActivityResult does.
            filePathCallback = valueCallback;
            WebViewActivity.this.openFileChooser();
            return true;
        }
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows the message in a dialog but confirms the JsResult at once rather than on a
            // button press, so the page's script resumes while the dialog is still open.
            final String text = XorStringDecoder.decode(new byte[]{}, 32) + message;
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 190), text);
            AlertDialog.Builder  builder = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder.decodeString(new byte[]{}, 174);
            String confirm = StringDecoder.decodeString(new byte[]{}, 234);
            // The first pair of strings is kept only when the locale language matches the
            // constant; any other language swaps both the title and the button text.
            if(!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 63))){
                title = XorStringDecoder.decode(new byte[]{}, 220);
                confirm = XorStringDecoder.decode(new byte[]{}, 29);
            }
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(confirm, null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String text = StringDecoder.decodeString(new byte[]{}, 231) + keyCode + StringDecoder.decodeString(new byte[]{}, 43) + event;
                    Logger.logVerbose(StringDecoder.decodeString(new byte[]{}, 9),text);
                    // Returning true consumes every key, back included, so together with
                    // setCancelable(false) only the positive button closes the dialog.
                    return true;
                }
            });
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            result.confirm();
            return true;
        }
        /**
         * 加载进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            String text = XorStringDecoder.decode(new byte[]{}, 108) + newProgress;
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 95),text);
            // Stores the value only; no view is updated from it here.
            WebViewActivity.this.progress = newProgress;
        }

        /**
         * 网页title 回调
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String titleStr = StringDecoder.decodeString(new byte[]{}, 199) + title;
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 163), titleStr);
            Intent intent = getIntent();
            // The page title replaces the header only when this Intent extra is missing or empty;
            // otherwise the text from the Intent stays.
            String text = intent.getStringExtra(XorStringDecoder.decode(new byte[]{}, 98));
            TextView tvHead = (TextView) findViewById(ViewIds.head_text);
            if(text == null || text.length() == 0){
                tvHead.setText(title);
            }
        }
    }
    /**
     * Asks for confirmation before downloading. dialog holds the open confirmation and is reset to
     * null by both buttons and by cancel, so a second one is not built while one is showing. path
     * holds the most recent URL.
     */
    public class DownloadHandler implements DownloadListener{
        public Dialog dialog;
        public String path;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showDownloadDialog(url);
        }

        /**
         * 弹出下载
         * @param url 下载地址
         */
        public final void showDownloadDialog(String url) {
            // Updated even while a dialog is already open, so a second download request only
            // replaces path, and confirming downloads the newer URL.
            this.path = url;
            if (this.dialog == null) {
                String title = XorStringDecoder.decode(new byte[]{}, 55);
                String message = XorStringDecoder.decode(new byte[]{}, 127);
                String positive = StringDecoder.decodeString(new byte[]{}, 187);
                String negative = XorStringDecoder.decode(new byte[]{}, 188);
                if(!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 123))){
                    title = XorStringDecoder.decode(new byte[]{}, 29);
                    message = XorStringDecoder.decode(new byte[]{}, 209);
                    positive = XorStringDecoder.decode(new byte[]{}, 226);
                    negative = StringDecoder.decodeString(new byte[]{}, 96);
                }
                this.dialog = new AlertDialog.Builder(WebViewActivity.this).setTitle(title).setMessage(message).setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the path field at click time rather than the url argument, which
                        // is why the newest request wins.
                        startDownload(path);
                        DownloadHandler.this.dialog = null;
                    }
                }).setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadHandler.this.dialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DownloadHandler.this.dialog = null;
                    }
                }).show();
                // Outside touches do not dismiss the dialog; the back key still cancels it, and
                // the OnCancelListener clears the field.
                this.dialog.setCanceledOnTouchOutside(false);
            }
        }
        /**
         * 执行下载
         */
        public final void startDownload(String url) {
            // Of the ItemParcel fields, only tag (the URL) and description (a locale-chosen file
            // name) are passed to the download request here.
            ItemParcel item = new ItemParcel();
            item.visibility = 0;
            item.flags = 0;
            item.layoutType = 1;
            item.description = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 83)) ? XorStringDecoder.decode(new byte[]{}, 255) : StringDecoder.decodeString(new byte[]{}, 48);
            item.tag = url;
            item.enabled = 0;
            DownloadManager2 manager = DownloadManager2.getInstance(WebViewActivity.this);
            DownloadManager2.DownloadRequest request = new DownloadManager2.DownloadRequest(item.tag);
            request.setFileName(item.description)
                    .setTag(StringDecoder.decodeString(new byte[]{}, 103) + System.currentTimeMillis());
            manager.enqueue(request);
        }
    }
    public void onCloseButtonClick(View view) {
        // Same exit path as the back key.
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back always finishes through onBackPressed and never walks the WebView history.
                onBackPressed();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes with whatever result JsBridge set earlier; if none was set, the caller receives
        // RESULT_CANCELED.
        finish();
    }
    public void onFreegetButtonClick(View view) {
        // Result code 2 with no data Intent, unlike giveReward, which attaches the page's string.
        setResult(2);
        finish();
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(LayoutIds.activity_web_view);
        this.progressView = findViewById(ViewIds.progress_view);
        this.loadingLayout = (RelativeLayout) findViewById(ViewIds.loading_layout);
        this.titleText = (TextView) findViewById(ViewIds.title_text);
        // Starts hidden; only the page error path shows it.
        this.loadingLayout.setVisibility(View.GONE);
        TextView tvError = (TextView)findViewById(ViewIds.error_text);
        // The error text is replaced only when the locale language differs from the constant.
        if(tvError != null && !this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 95))){
            tvError.setText(StringDecoder.decodeString(new byte[]{}, 182));
        }
        // 设置webView 的各种参数
        this.webView = (WebView)findViewById(ViewIds.web_view);
        this.webView.setBackgroundColor(0xFFFFFFFF);
        WebSettings webSettings = webView.getSettings();
        // 设置支持JavaScrip
        webSettings.setJavaScriptEnabled(true);
        // 设置内置缓存
        webSettings.setDomStorageEnabled(true);
        // 跨域问题设置
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Content and file URLs may be loaded, while lines nearby keep file pages from reading
        // other files or other origins.
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);

        // 设置自适应手机
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
       if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
           // HTTPS pages are not allowed to load HTTP subresources.
           int mixedContentModel = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
           webSettings.setMixedContentMode(mixedContentModel);
       }
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            webSettings.setSafeBrowsingEnabled(true);
        }

        Intent intent = getIntent();
        String url = intent.getStringExtra(XorStringDecoder.decode(new byte[]{}, 87));
        String appOrient = intent.getStringExtra(XorStringDecoder.decode(new byte[]{}, 211));
        String title = intent.getStringExtra(XorStringDecoder.decode(new byte[]{}, 62));

        // appOrient is dereferenced directly, so the launching Intent must include this extra.
        if (appOrient.equals(StringDecoder.decodeString(new byte[]{}, 203))) {
            try {
                WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {

            }
        }
        // Built-in zoom controls are enabled only for the two title values and disabled for every
        // other or empty title.
        if (!TextUtils.isEmpty(title) && (title.equals(XorStringDecoder.decode(new byte[]{}, 66)) || title.equals(XorStringDecoder.decode(new byte[]{}, 195)))) {
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
        }
        // Reference width for text scaling. For example, in portrait with the matching title, 720
        // px gives 720/860 ≈ 0.837, rounded to 0.84, so zoom is (int)(230 × 0.84) = 193. At 1080
        // px the scale of 1.26 is capped at 1, giving 230.
        int width = 860;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(title) && title.equals(StringDecoder.decodeString(new byte[]{}, 56))) {
                float w = getResources().getDisplayMetrics().widthPixels;
                // w is a float, so w / width is float division, not integer division.
                double scale = new BigDecimal(w / width).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                int zoom = (int) (230 * Math.min(scale, 1));
                webSettings.setTextZoom(zoom);
            }
        }

        // configKey is set only for the two appOrient values; for any other value no HTML lookup
        // happens and the URL path is used.
        String configKey = "";
        this.htmlContent = "";
        try{
            if (TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 178),appOrient)) {
                configKey = StringDecoder.decodeString(new byte[]{}, 140);
            } else if (TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 5),appOrient)) {
                configKey = StringDecoder.decodeString(new byte[]{}, 110);
            }
            final String tag = XorStringDecoder.decode(new byte[]{}, 156);
            Logger.logDebug(tag,StringDecoder.decodeString(new byte[]{}, 206) + configKey);
            if(!TextUtils.isEmpty(configKey)){
                ConfigManager config = ConfigManager.getInstance(this);
                String skinFoler = config.getValue(configKey);
                final String tag1 = StringDecoder.decodeString(new byte[]{}, 168);
                Logger.logDebug(tag1,XorStringDecoder.decode(new byte[]{}, 26) + skinFoler);
                // Only the first matching entry is used as the page content.
                List<String> skinFiles = ResourceLoader.listFilteredResources(SdkManager.sharedInstance().getContext(),"",skinFoler);
                if(skinFiles != null && skinFiles.size() > 0){
                    this.htmlContent = skinFiles.get(0);
                    // Outside mode 3 the entry is passed through StringCodec.decode twice; in mode
                    // 3 it is used exactly as listed.
                    if(ResourceLoader.getMode() != 3) {
                        this.htmlContent = StringCodec.decode(StringCodec.decode(skinFiles.get(0)));
                    }
                }
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

        final String taggg = StringDecoder.decodeString(new byte[]{}, 213);
        String logg = XorStringDecoder.decode(new byte[]{}, 102) + htmlContent.length();
        Logger.logDebug(taggg,logg);
        if (!TextUtils.isEmpty(htmlContent)) {
            if(progressView != null){
                progressView.setVisibility(View.GONE);
            }
            // Inline HTML has no page client to hide the progress view later, so it is hidden
            // before loading.
            this.webView.loadDataWithBaseURL("",htmlContent, StringDecoder.decodeString(new byte[]{}, 241),XorStringDecoder.decode(new byte[]{}, 189),null);
        }else{
            if (url != null) {
                this.webView.loadUrl(url);
            } else {
                // With neither HTML nor a URL the user sees a toast and the activity finishes;
                // finish only schedules closing, so the rest of onCreate still runs.
                Toast.makeText(this, getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 80)) ? XorStringDecoder.decode(new byte[]{}, 1) : XorStringDecoder.decode(new byte[]{}, 110), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        final String taginfo = StringDecoder.decodeString(new byte[]{}, 28);
        final String loginfo = StringDecoder.decodeString(new byte[]{}, 131) + url;
        Logger.logInfo(taginfo,loginfo);
        // Tapping the title retries the URL. It fades the title in over 300 ms, hides the error
        // layout, clears errorState and reloads, but does nothing when url is empty.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v,View.ALPHA,0.0f,1.0f);
                animator.setDuration(300);
                animator.start();
                if(WebViewActivity.this.webView != null){
                    WebViewActivity.this.loadingLayout.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(url)){
                        if(progressView != null){
                            progressView.setVisibility(View.VISIBLE);
                        }
                        WebViewActivity.this.errorState = 0;
                        WebViewActivity.this.webView.loadUrl(url);
                    }
                }
            }
        });

        // The clients and the bridge are installed only on the URL path, so inline HTML has no
        // JavaScript bridge, file chooser, download prompt or custom alert dialog.
        if(TextUtils.isEmpty(htmlContent)){
            this.webView.setWebViewClient(new PageViewClient());
            this.webView.setWebChromeClient(new WebChromeHandler());
            this.webView.setDownloadListener(new DownloadHandler());
            this.webView.addJavascriptInterface(new JsBridge(), StringDecoder.decodeString(new byte[]{}, 237));
        }
        // Sets the header from the Intent title; onReceivedTitle overwrites it later only under
        // its own empty-extra check.
        if (title != null) {
            ((TextView) findViewById(ViewIds.head_text)).setText(title);
        }
        // When the layout contains a close button, the button is removed and the WebView is laid
        // out again to fill the whole area below head_layout.
        View closeButton = (ImageButton) findViewById(ViewIds.close_button);
        if(closeButton != null){
            ViewGroup parent = (ViewGroup)closeButton.getParent();
            if (parent != null) {
                parent.removeView(closeButton);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, ViewIds.head_layout);
            layoutParams.setMargins(0, 0, 0, 0);
            this.webView.setLayoutParams(layoutParams);
        }
    }

}
