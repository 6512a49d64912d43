/*
 * Tests WebViewActivity under Robolectric's ShadowWebView. The activity is opened on a URL, and
 * the test checks the loaded URL and the mixed-content setting. It then drives the JavaScript
 * interface to set results 2 and 3 and to finish. It calls the web view client's error callback
 * for the main page. Finally it starts downloads through the download listener, to check that a
 * dialog closed with back does not block the next download from asking.
 */
package com.seldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.styleable.ViewIds;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    // The page's extras are read under hidden keys, which are "" in this build: one extra carries the url.
    private static WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("", url);
        // setup() runs the activity through onCreate to onResume, so the page has already been
        // loaded when this returns.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void thePageLoadsAndItsRewardComesBackAsResultTwo() {
        WebViewActivity activity = open("http://127.0.0.1:1/page.html");
        WebView webView = activity.findViewById(ViewIds.web_view);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://127.0.0.1:1/page.html", shadow.getLastLoadedUrl());
        // Mixed content is never allowed, so an https page cannot load http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // The bridge is read back from the shadow under the name it was registered with and cast
        // to JsBridge.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadow.getJavascriptInterface("");
        // giveReward sets result code 2 and puts the reward text in the result intent.
        bridge.giveReward("gems:10");
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("gems:10", shadowOf(activity).getResultIntent().getStringExtra(""));
        // jumpTo changes the result code to 3.
        bridge.jumpTo("level-3");
        assertEquals(3, shadowOf(activity).getResultCode());
        // goback finishes the activity.
        bridge.goback();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMainPageThatFailsToLoadShowsTheErrorState() {
        WebViewActivity activity = open("http://127.0.0.1:1/page.html");
        WebView webView = activity.findViewById(ViewIds.web_view);
        // A request for the page's own URL in the main frame, so the error concerns the page
        // itself rather than a sub-resource.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1:1/page.html"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        };
        // Calls the client that the activity set on the web view, as a refused connection would.
        // errorState 1 marks that the error state was entered.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, error);
        assertEquals(1, activity.errorState);
    }

    @Test
    public void aDownloadDialogClosedByBackLetsTheNextDownloadAskAgain() {
        WebViewActivity activity = open("http://127.0.0.1:1/page.html");
        WebView webView = activity.findViewById(ViewIds.web_view);
        DownloadListener downloads = shadowOf(webView).getDownloadListener();
        downloads.onDownloadStart("http://127.0.0.1:1/a.apk", "", "", "application/vnd.android.package-archive", 1L);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // cancel is what the back key does to a dialog. The looper step lets the dialog's posted
        // cancel and dismiss handling run.
        first.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart("http://127.0.0.1:1/b.apk", "", "", "application/vnd.android.package-archive", 1L);
        // A new dialog for the second download shows that the first dialog no longer blocks
        // asking.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }
}
