package com.vivo.mobilead.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdRatingInfo;
import com.vivo.mobilead.util.LogUtils;

/**
 * The web client of an ad's H5 page: web links load in the page's view; any other link (an app's deeplink, a market
 * page) is handed to the app that opens it, and stays unopened where none does.
 */
public class AdWebViewClient extends WebViewClient {
    private static final String TAG = "AdWebViewClient";
    private final Context context;

    /** The web view, the view the page is shown for, the advertised app, the flag and the ad are the callers' own, not read here. */
    public AdWebViewClient(Context context, WebView webView, View adView, AdRatingInfo appInfo, boolean flag) {
        this.context = context;
    }

    public AdWebViewClient(Context context, WebView webView, View adView, AdRatingInfo appInfo, boolean flag, AdItem2 ad) {
        this(context, webView, adView, appInfo, flag);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no app opens " + url);
        }
        return true;
    }
}
